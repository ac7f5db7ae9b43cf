package com.normerio.domain.logic

import com.google.android.gms.maps.model.LatLng
import com.normerio.domain.model.BaseAddress
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.Restaurant

private const val METERS_PER_MILE = 1609.344

fun Float.metersToMiles(): Double = this / METERS_PER_MILE

/** The restaurant's position; missing coordinates count as 0.0. */
fun CompactRestaurant.getLatLng() = LatLng(latitude ?: 0.0, longitude ?: 0.0)

/** True when the restaurant takes orders for later days. */
fun Restaurant.supportsAdvanceOrders() = (advanceOrderDays ?: 0) > 0

fun CompactRestaurant.supportsAdvanceOrders() = (advanceOrderDays ?: 0) > 0

fun getBaseAddress(restaurant: Restaurant) =
    BaseAddress(restaurant.streetAddress, restaurant.city, restaurant.state, restaurant.zip)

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

/** Where the map centers with nothing better to go on: the middle of the contiguous US. */
val CENTER_US = LatLng(39.8283, -98.5795)

/** The location screens' entry point until one is set. */
val DEFAULT_ENTRY_POINT = com.normerio.domain.model.LocationEntryPoint.FIND_RESTAURANT

/** True when the store offers no curbside hand-off. */
fun isCurbsideUnavailable(restaurant: CompactRestaurant) = restaurant.supportsCurbside != true

/** The printable menu of the store at [streetAddress]. */
fun buildPdfMenuUrl(context: android.content.Context, streetAddress: String): String =
    context.getString(com.normerio.R.string.pdf_menu_url, android.net.Uri.encode(streetAddress))

/** The store's own wine dinner page where it has one, else the page for its [extRef]. */
fun buildWineDinnerUrl(context: android.content.Context, alternateUrl: com.normerio.domain.model.AlternateUrl?, extRef: String?): String =
    alternateUrl?.url ?: context.getString(com.normerio.R.string.wine_dinner_url, extRef.orEmpty())

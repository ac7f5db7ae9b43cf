package com.normerio.domain.model

import java.io.Serializable

/**
 * A restaurant as the location screens show and pass it on, with what this app knows about it
 * beyond the ordering back end.
 */
data class CompactRestaurant(
    val id: Long,
    val streetAddress: String?,
    val crossStreet: String?,
    val latitude: Double?,
    val longitude: Double?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val telephone: String?,
    val distance: Double?,
    val extRef: String?,
    val storeName: String?,
    val isCurrentlyOpen: Boolean?,
    val canPickup: Boolean?,
    val supportsCurbside: Boolean?,
    val canDeliver: Boolean?,
    val hasOnlineOrderingSupport: Boolean?,
    val advanceOrderDays: Int?,
    val utcOffset: Double?,
    var calendars: List<RestaurantCalendar>?,
    val isFavorite: Boolean = false,
    val isAvailable: Boolean? = null,
    val isReservationSupported: Boolean = false,
    val isWineDinnerSupported: Boolean = false,
    val isAlternateUrl: AlternateUrl? = null,
    val isPrivateRestaurant: Boolean = false,
) : Serializable

fun Restaurant.toCompactRestaurant(
    isReservationSupported: Boolean = false,
    isWineDinnerSupported: Boolean = false,
    alternateUrl: AlternateUrl? = null,
    isPrivateRestaurant: Boolean = false,
) = CompactRestaurant(
    id, streetAddress, crossStreet, latitude, longitude, city, state, zip, telephone, distance,
    extRef, name, isCurrentlyOpen, canPickup, supportsCurbside, canDeliver, supportsOnlineOrdering,
    advanceOrderDays, utcOffset, calendars,
    isAvailable = isAvailable,
    isReservationSupported = isReservationSupported,
    isWineDinnerSupported = isWineDinnerSupported,
    isAlternateUrl = alternateUrl,
    isPrivateRestaurant = isPrivateRestaurant,
)

/** "100 Main St, Springfield, IL 62701"; missing parts are left out. */
fun CompactRestaurant.toAddressComplete(): String =
    listOfNotNull(
        streetAddress,
        city,
        listOfNotNull(state, zip).filter { it.isNotBlank() }.joinToString(" "),
    ).filter { it.isNotBlank() }.joinToString(", ")

/** True when the name and every part of the address are there to be shown. */
fun isValidAddressAndStoreName(restaurant: CompactRestaurant) =
    listOf(restaurant.storeName, restaurant.streetAddress, restaurant.city, restaurant.state, restaurant.zip)
        .none { it.isNullOrBlank() }

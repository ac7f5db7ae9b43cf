/*
 * Moshi reads ordering-side restaurants into these classes. id, name, coordinates and the
 * availability, pickup, delivery and tip flags are non-null. Address parts, phone and the other
 * fields may be null, and calendars reuse the basket package's RestaurantCalendarsDto.
 */
package com.normerio.network.dto

import com.normerio.network.dto.basket.RestaurantCalendarsDto
import com.squareup.moshi.Json

/**
 * Wraps a restaurants array; the property is non-null and has no default.
 */
data class RestaurantsDtos(val restaurants: List<RestaurantDto>)

/** distance (miles) and calendars come only with the restaurants-near reply. */
data class RestaurantDto(
    val id: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    @Json(name = "streetaddress") val streetAddress: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val telephone: String?,
    @Json(name = "isavailable") val isAvailable: Boolean,
    @Json(name = "canpickup") val canPickup: Boolean,
    @Json(name = "candeliver") val canDeliver: Boolean,
    @Json(name = "supportstip") val supportsTip: Boolean,
    @Json(name = "extref") val extRef: String? = null,
    @Json(name = "supportscurbside") val supportsCurbside: Boolean? = null,
    @Json(name = "advanceorderdays") val advanceOrderDays: Int? = null,
    @Json(name = "utcoffset") val utcOffset: Double? = null,
    val distance: Double? = null,
    @Json(name = "iscurrentlyopen") val isCurrentlyOpen: Boolean? = null,
    val calendars: RestaurantCalendarsDto? = null
)

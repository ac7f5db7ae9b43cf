package com.normerio.domain.model

import java.io.Serializable
import java.time.LocalDateTime

data class Restaurant(
    val id: Long,
    val name: String?,
    val streetAddress: String?,
    val crossStreet: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val telephone: String?,
    val latitude: Double?,
    val longitude: Double?,
    var distance: Double?,
    val extRef: String?,
    val isAvailable: Boolean?,
    val isCurrentlyOpen: Boolean?,
    val canPickup: Boolean?,
    val supportsCurbside: Boolean?,
    val canDeliver: Boolean?,
    val supportsOnlineOrdering: Boolean?,
    val advanceOrderDays: Int?,
    val utcOffset: Double?,
    var calendars: List<RestaurantCalendar>? = null,
)

/** The opening ranges of one kind of service, e.g. type "business" or "curbsidepickup". */
data class RestaurantCalendar(val type: String, val ranges: List<CalendarRange>) : Serializable

data class CalendarRange(val start: LocalDateTime, val end: LocalDateTime, val weekday: String?) : Serializable

/** A restaurant's own special-reservation page, with the date its events start from. */
data class AlternateUrl(val url: String, val defaultDate: String?) : Serializable

/*
 * Finds restaurants near a point or by id, and reads their calendars, from the ordering back end.
 * The private extensions below convert the DTOs. Calendars come both from getCalendars and
 * embedded in each restaurant DTO, and both paths go through toCalendars, so they are parsed the
 * same way.
 */
package com.normerio.repo

import com.normerio.domain.model.CalendarRange
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.network.dto.RestaurantDto
import com.normerio.network.dto.basket.RestaurantCalendarsDto
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.map
import com.normerio.network.retrofit.safeApiCall
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Dates sent are "yyyyMMdd". */
class RestaurantRepo(private val oloApiClient: OloApiClient) {

    /** Nearest first, as the back end orders them, each with its distance in miles. */
    suspend fun getNearByRestaurants(
        latitude: Double,
        longitude: Double,
        radius: Float,
        limit: Int,
        start: String,
        end: String,
    ): ApiResult<List<Restaurant>> =
        safeApiCall { oloApiClient.getNearByRestaurants(latitude, longitude, radius, limit, start, end) }
            .map { dto -> dto.restaurants.map { it.toRestaurant() } }

    suspend fun getRestaurant(id: Long): ApiResult<Restaurant> =
        safeApiCall { oloApiClient.getRestaurant(id) }.map { it.toRestaurant() }

    /**
     * from and to are date strings in the class's "yyyyMMdd" form.
     */
    suspend fun getCalendars(id: Long, from: String, to: String): ApiResult<List<RestaurantCalendar>> =
        safeApiCall { oloApiClient.getCalendars(id, from, to) }.map { it.toCalendars() }
}

/**
 * Calendar range strings must be a date, a space and a 24-hour time in this pattern. Any other
 * form makes LocalDateTime.parse throw DateTimeParseException.
 */
private val rangeFormat = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")

/**
 * A range missing its start or its end is dropped rather than failing the whole calendar. The
 * calendar's type and each range's weekday are copied as they are.
 */
private fun RestaurantCalendarsDto.toCalendars() = calendar.map { dto ->
    RestaurantCalendar(dto.type, dto.ranges.mapNotNull { range ->
        val start = range.start ?: return@mapNotNull null
        val end = range.end ?: return@mapNotNull null
        CalendarRange(LocalDateTime.parse(start, rangeFormat), LocalDateTime.parse(end, rangeFormat), range.weekday)
    })
}

/**
 * crossStreet is always null. supportsOnlineOrdering is taken from isAvailable, not from a field
 * of its own. calendars is null when the DTO has none.
 */
private fun RestaurantDto.toRestaurant() = Restaurant(
    id = id,
    name = name,
    streetAddress = streetAddress,
    crossStreet = null,
    city = city,
    state = state,
    zip = zip,
    telephone = telephone,
    latitude = latitude,
    longitude = longitude,
    distance = distance,
    extRef = extRef,
    isAvailable = isAvailable,
    isCurrentlyOpen = isCurrentlyOpen,
    canPickup = canPickup,
    supportsCurbside = supportsCurbside,
    canDeliver = canDeliver,
    supportsOnlineOrdering = isAvailable,
    advanceOrderDays = advanceOrderDays,
    utcOffset = utcOffset,
    calendars = calendars?.toCalendars(),
)

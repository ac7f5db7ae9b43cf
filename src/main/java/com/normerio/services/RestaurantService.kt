package com.normerio.services

import com.google.android.gms.maps.model.LatLng
import com.normerio.domain.model.AlternateUrl
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.network.retrofit.ApiResult
import java.time.LocalDate

interface RestaurantService {
    /**
     * Restaurants around [latLng], nearest first with their distance in miles and their calendars
     * from [startDate] to [endDate]; [onlyAvailable] leaves out those not taking orders.
     */
    suspend fun fetchNearbyRestaurants(
        latLng: LatLng,
        onlyAvailable: Boolean,
        startDate: LocalDate,
        endDate: LocalDate,
    ): ApiResult<List<Restaurant>>

    suspend fun fetchRestaurant(id: Long): ApiResult<Restaurant>

    suspend fun fetchRestaurantCalendarForToday(id: Long): ApiResult<List<RestaurantCalendar>>

    /** The restaurant's calendars for the coming week, today included. */
    suspend fun fetchCalendarByRestaurant(id: Long): ApiResult<List<RestaurantCalendar>>

    /** False for the restaurants remote config lists as taking no reservations. */
    fun isReservationSupportedRestaurant(extRef: String): Boolean

    fun isWineDinnerSupportedRestaurant(extRef: String): Boolean

    /** The store's own wine dinner page, where remote config gives it one. */
    fun alternateUrl(extRef: String): AlternateUrl?

    /** True for the vendors remote config lists as not ordering through the back end. */
    fun isPrivateRestaurant(id: Long): Boolean
}

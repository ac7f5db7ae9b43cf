/*
 * Looks up restaurants through RestaurantRepo and answers feature checks from FirebaseService's
 * remote config flows. Dates go to the repo as eight-digit day strings built with DAY. The nearby
 * search always asks for at most NEARBY_LIMIT restaurants within NEARBY_RADIUS_MILES. The config
 * checks read each flow's current value, so they answer with whatever config has loaded so far.
 */
package com.normerio.services

import com.google.android.gms.maps.model.LatLng
import com.normerio.domain.model.AlternateUrl
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.map
import com.normerio.repo.RestaurantRepo
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class RestaurantServiceImpl(
    private val restaurantRepo: RestaurantRepo,
    private val firebaseService: FirebaseService,
) : RestaurantService {

    override suspend fun fetchNearbyRestaurants(
        latLng: LatLng,
        onlyAvailable: Boolean,
        startDate: LocalDate,
        endDate: LocalDate,
    ): ApiResult<List<Restaurant>> =
        restaurantRepo.getNearByRestaurants(
            latLng.latitude, latLng.longitude, NEARBY_RADIUS_MILES, NEARBY_LIMIT, startDate.format(DAY), endDate.format(DAY)
        ).map { list -> if (onlyAvailable) list.filter { it.isAvailable == true } else list }

    override suspend fun fetchRestaurant(id: Long): ApiResult<Restaurant> = restaurantRepo.getRestaurant(id)

    override suspend fun fetchRestaurantCalendarForToday(id: Long): ApiResult<List<RestaurantCalendar>> =
        LocalDate.now().format(DAY).let { today -> restaurantRepo.getCalendars(id, today, today) }

    override suspend fun fetchCalendarByRestaurant(id: Long): ApiResult<List<RestaurantCalendar>> =
        restaurantRepo.getCalendars(id, LocalDate.now().format(DAY), LocalDate.now().plusDays(6).format(DAY))

    override fun isReservationSupportedRestaurant(extRef: String): Boolean =
        extRef !in firebaseService.nonReservationExtRefs.value.orEmpty()

    override fun isWineDinnerSupportedRestaurant(extRef: String): Boolean =
        extRef !in firebaseService.nonWineDinnerExtRefs.value.orEmpty()

    // Remote config lists no store pages here, so every store uses the common one.
    override fun alternateUrl(extRef: String): AlternateUrl? = null

    override fun isPrivateRestaurant(id: Long): Boolean =
        firebaseService.nonOloVendorIDFlow.value?.contains(id) == true

    private companion object {
        val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        const val NEARBY_RADIUS_MILES = 50f
        const val NEARBY_LIMIT = 20
    }
}

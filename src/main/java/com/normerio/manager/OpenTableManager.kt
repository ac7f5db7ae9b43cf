package com.normerio.manager

import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.dto.loyalty.AvailabilityDto
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.flow.StateFlow

/** The booking-system reservation being made, from the restaurant picked to the booking. */
interface OpenTableManager {
    val stagingReservation: StateFlow<Reservation>

    /** The free times last fetched for the staged reservation; null until fetched. */
    val availableTimesSlots: StateFlow<AvailabilityDto?>

    /** Stages a new reservation at the restaurant for the party size given, for today. */
    fun startReservationFlow(restaurant: CompactRestaurant, partySize: String)
    fun updateReservation(reservation: Reservation)
    suspend fun fetchAvailableTimes(): ApiResult<AvailabilityDto>
    suspend fun bookReservation(): ApiResult<Reservation>
    suspend fun fetchReservation(reservation: Reservation): ApiResult<Reservation>
}

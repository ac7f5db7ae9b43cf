/*
 * Stages a booking-system reservation in a state flow and sends it to the service.
 * startReservationFlow builds it from a restaurant and clears the old times, updateReservation
 * replaces it, fetchAvailableTimes publishes the free times, and bookReservation keeps the booked
 * copy and stages it.
 */
package com.normerio.manager

import com.normerio.domain.logic.toConceptIdByExtRef
import com.normerio.domain.logic.toUnitIdByExtRef
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.domain.model.toAddressComplete
import com.normerio.network.dto.loyalty.AvailabilityDto
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.OpenTableService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.time.LocalDate

/** A booked reservation is kept on the device (keep), where home reads it. */
class OpenTableManagerImpl(
    private val openTableService: OpenTableService,
    private val keep: (Reservation, Boolean) -> Unit = NormerioSharedPrefs::keepReservation
) : OpenTableManager {
    /**
     * Every field is empty until startReservationFlow, so a fetch made before then sends these
     * empty values.
     */
    private val staging = MutableStateFlow(Reservation(conceptId = "", firstName = "", lastName = "", partySize = "", reservationDate = "", unitId = ""))
    private val times = MutableStateFlow<AvailabilityDto?>(null)

    override val stagingReservation = staging.asStateFlow()
    override val availableTimesSlots = times.asStateFlow()

    override fun startReservationFlow(restaurant: CompactRestaurant, partySize: String) {
        // Cleared first so that times fetched for another restaurant or party size are not shown
        // for the new staging.
        times.value = null
        staging.value = Reservation(
            conceptId = restaurant.extRef?.toConceptIdByExtRef() ?: "",
            unitId = restaurant.extRef?.toUnitIdByExtRef() ?: "",
            firstName = "",
            lastName = "",
            partySize = partySize,
            reservationDate = LocalDate.now().toString(),
            restaurantName = restaurant.storeName ?: "",
            restaurantAddress = restaurant.toAddressComplete(),
            restaurantTelephone = restaurant.telephone,
            isOpenTable = true
        )
    }

    override fun updateReservation(reservation: Reservation) { staging.value = reservation }

    override suspend fun fetchAvailableTimes() = openTableService.getAvailability(staging.value).onSuccess { times.value = it }

    /**
     * The booked reservation is kept with true and then replaces the staged one; a failure leaves
     * the device copy and the staging as they were.
     */
    override suspend fun bookReservation() = openTableService.bookReservation(staging.value).onSuccess { keep(it, true); updateReservation(it) }

    override suspend fun fetchReservation(reservation: Reservation) = openTableService.getReservation(reservation)
}

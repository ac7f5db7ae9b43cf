package com.normerio.manager

import com.normerio.domain.model.loyalty.TimeSlots
import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.bodyhelpers.ShareWaitlistBody
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.flow.StateFlow

/** The flow that sent the user to sign in, so sign-in can return to it. */
enum class ReservationEntryPoint { RESERVATION, WAITLIST, DORVETO, CHECKOUT }

/** The waitlist entry being made or shown, and the flow that led to it. */
interface ReservationManager {
    val reservation: StateFlow<Reservation?>
    fun setReservation(reservation: Reservation?)
    fun setEntryPointFlow(entryPoint: ReservationEntryPoint?)
    fun isReservationFlow(): Boolean
    fun isWaitlistFlow(): Boolean
    fun isDorveToFlow(): Boolean
    fun isCheckoutFlow(): Boolean
    suspend fun getTimeSlots(conceptId: String, unitId: String, partySize: Int): ApiResult<TimeSlots>

    /** Join, modify and share make the returned entry the current one; cancel clears it. */
    suspend fun joinWaitlist(reservation: Reservation): ApiResult<Reservation>
    suspend fun modifyWaitlist(reservation: Reservation): ApiResult<Reservation>
    suspend fun cancelWaitlist(reservation: Reservation): ApiResult<Reservation>
    suspend fun shareWaitlist(body: ShareWaitlistBody): ApiResult<Reservation>
}

package com.normerio.repo.reservation

import com.normerio.domain.model.loyalty.TimeSlots
import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.bodyhelpers.ShareWaitlistBody
import com.normerio.network.dto.loyalty.ReservationDto
import com.normerio.network.retrofit.ApiResult

/** The waitlist: time slots for a party, and joining, modifying, cancelling and sharing an entry. */
interface ReservationRepo {
    suspend fun getTimeSlots(conceptId: String, unitId: String, partySize: Int): ApiResult<TimeSlots>
    suspend fun joinWaitlist(reservation: Reservation): ApiResult<Reservation>
    suspend fun modifyWaitlist(reservation: Reservation): ApiResult<Reservation>
    suspend fun cancelWaitlist(reservation: Reservation): ApiResult<Reservation>
    suspend fun shareWaitlist(body: ShareWaitlistBody): ApiResult<Reservation>
}

fun Reservation.toReservationDto() = ReservationDto(
    addReservationNow = addReservationNow,
    conceptId = conceptId,
    unitId = unitId,
    email = email,
    firstName = firstName,
    lastName = lastName,
    locationCode = locationCode,
    mobileNumber = mobileNumber,
    occasion = occasion,
    partyKey = partyKey.ifEmpty { null },
    partySize = partySize,
    postalCode = postalCode,
    receivePromotions = receivePromotions,
    reservationDate = reservationDate,
    saveInfo = saveInfo,
    specialOccasion = specialOccasion
)

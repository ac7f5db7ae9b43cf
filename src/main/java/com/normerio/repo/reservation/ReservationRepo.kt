/*
 * Declares the waitlist contract and two helpers that the reservation repositories share.
 * toReservationDto turns a domain reservation into the request DTO, and OpenTableRepo uses it for
 * booking. keeping fills the blank fields of a reply with the values that were sent.
 */
package com.normerio.repo.reservation

import com.normerio.domain.model.loyalty.TimeSlots
import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.bodyhelpers.ShareWaitlistBody
import com.normerio.network.dto.loyalty.ReservationDto
import com.normerio.network.retrofit.ApiResult

/** The waitlist: time slots for a party, and joining, modifying, cancelling and sharing an entry. */
interface ReservationRepo {
    /**
     * Time slots for a party of partySize at the restaurant named by conceptId and unitId.
     */
    suspend fun getTimeSlots(conceptId: String, unitId: String, partySize: Int): ApiResult<TimeSlots>
    suspend fun joinWaitlist(reservation: Reservation): ApiResult<Reservation>
    suspend fun modifyWaitlist(reservation: Reservation): ApiResult<Reservation>
    suspend fun cancelWaitlist(reservation: Reservation): ApiResult<Reservation>
    /**
     * Takes a share body instead of a reservation, so implementations have no sent reservation to
     * merge into the reply.
     */
    suspend fun shareWaitlist(body: ShareWaitlistBody): ApiResult<Reservation>
}

/**
 * Only the booking fields are sent. Restaurant name, address, telephone, area and schedule id stay
 * on the client side and are restored from the sent reservation after the reply.
 */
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

/** The back end's reply with what was sent kept where the reply has nothing (it holds no restaurant, area or schedule). */
fun Reservation.keeping(sent: Reservation?) = if (sent == null) this else copy(
    firstName = firstName.ifEmpty { sent.firstName }, lastName = lastName.ifEmpty { sent.lastName },
    email = email ?: sent.email, mobileNumber = mobileNumber ?: sent.mobileNumber, specialOccasion = specialOccasion ?: sent.specialOccasion,
    restaurantName = restaurantName.ifEmpty { sent.restaurantName }, restaurantAddress = restaurantAddress.ifEmpty { sent.restaurantAddress },
    restaurantTelephone = restaurantTelephone ?: sent.restaurantTelephone, area = area.ifEmpty { sent.area },
    brazeScheduleId = brazeScheduleId ?: sent.brazeScheduleId
)

/*
 * Checks table availability, and books or looks up reservations, through the loyalty API. Booking
 * sends the reservation converted by toReservationDto, while a lookup uses only its partyKey. Both
 * pass the reply through mergeInto. mergeInto builds a domain Reservation and takes the restaurant
 * name, address, telephone, area and schedule id from the reservation the caller passed in.
 */
package com.normerio.repo

import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.dto.loyalty.AvailabilityDto
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.LoyaltyApiClient
import com.normerio.network.retrofit.map
import com.normerio.network.retrofit.safeLoyaltyApiCall
import com.normerio.network.transform.transformReservation
import com.normerio.repo.reservation.toReservationDto

/** Booking-system reservations. A fetched or booked one comes back marked isOpenTable, with the restaurant fields of the one sent. */
class OpenTableRepo(private val loyaltyApiClient: LoyaltyApiClient) {
    /**
     * Availability comes back as the raw DTO, with no conversion to a domain model.
     */
    suspend fun getAvailability(reservation: Reservation): ApiResult<AvailabilityDto> = safeLoyaltyApiCall {
        loyaltyApiClient.getAvailability(reservation.conceptId, reservation.unitId, reservation.partySize, reservation.reservationDate)
    }

    suspend fun bookReservation(reservation: Reservation): ApiResult<Reservation> =
        safeLoyaltyApiCall { loyaltyApiClient.bookReservation(reservation.toReservationDto()) }.map { it.mergeInto(reservation) }

    /**
     * Only partyKey is sent. The other fields of the argument are used only when the reply is
     * merged.
     */
    suspend fun getReservation(reservation: Reservation): ApiResult<Reservation> =
        safeLoyaltyApiCall { loyaltyApiClient.getReservation(reservation.partyKey) }.map { it.mergeInto(reservation) }

    /**
     * Unlike keeping, which fills only blank fields, this overwrites the five copied fields with
     * the sent values, even when the reply has its own. It also always sets isOpenTable to true.
     */
    private fun com.normerio.network.dto.loyalty.ReservationDto.mergeInto(reservation: Reservation) =
        transformReservation(this).copy(
            restaurantName = reservation.restaurantName,
            restaurantAddress = reservation.restaurantAddress,
            restaurantTelephone = reservation.restaurantTelephone,
            area = reservation.area,
            brazeScheduleId = reservation.brazeScheduleId,
            isOpenTable = true
        )
}

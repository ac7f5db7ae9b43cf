/*
 * Implements ReservationRepo against the loyalty API. The system name is the first argument of
 * every call, so one class serves both services, and ReservationRepoTMSImpl only changes that
 * name. Every returned entry goes through toWaitlistEntry. Join, modify and cancel then fill blank
 * fields from the reservation sent, using keeping. Share has no sent reservation, so its reply is
 * used as it comes.
 */
package com.normerio.repo.reservation

import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.bodyhelpers.ShareWaitlistBody
import com.normerio.network.retrofit.LoyaltyApiClient
import com.normerio.network.retrofit.safeLoyaltyApiCall
import com.normerio.network.transform.transformReservation
import com.normerio.network.transform.transformTimeSlots
import com.normerio.network.retrofit.map

/** The waitlist on the waitlist service (system "tws"); entries come back marked isTWS. */
open class ReservationRepoImpl(
    private val loyaltyApiClient: LoyaltyApiClient,
    private val system: String = "tws"
) : ReservationRepo {
    override suspend fun getTimeSlots(conceptId: String, unitId: String, partySize: Int) =
        safeLoyaltyApiCall { loyaltyApiClient.getTimeSlots(system, conceptId, unitId, partySize) }.map(::transformTimeSlots)

    override suspend fun joinWaitlist(reservation: Reservation) =
        safeLoyaltyApiCall { loyaltyApiClient.joinWaitlist(system, reservation.toReservationDto()) }.map { toWaitlistEntry(it).keeping(reservation) }

    override suspend fun modifyWaitlist(reservation: Reservation) = safeLoyaltyApiCall {
        // The entry is identified by partyKey in the path, and the whole reservation is sent as
        // the new body.
        loyaltyApiClient.modifyWaitlist(system, reservation.partyKey, reservation.toReservationDto())
    }.map { toWaitlistEntry(it).keeping(reservation) }

    override suspend fun cancelWaitlist(reservation: Reservation) =
        safeLoyaltyApiCall { loyaltyApiClient.cancelWaitlist(system, reservation.partyKey) }.map { toWaitlistEntry(it).keeping(reservation) }

    override suspend fun shareWaitlist(body: ShareWaitlistBody) =
        safeLoyaltyApiCall { loyaltyApiClient.shareWaitlist(system, body) }.map(::toWaitlistEntry)

    /**
     * Both flags are set to true on every entry, including on an instance whose system is "tms".
     */
    private fun toWaitlistEntry(dto: com.normerio.network.dto.loyalty.ReservationDto) =
        transformReservation(dto).copy(isTWS = true, hasWaitlist = true)
}

/*
 * Holds the current waitlist entry and the flow that led to sign-in. Waitlist calls go to the
 * repository, and on success kept stores the returned entry with true and makes it current, while
 * cancel stores the sent entry with false and clears it. The entry point is a plain field rather
 * than a flow, so its readers only see its value at the moment they call.
 */
package com.normerio.manager

import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.network.bodyhelpers.ShareWaitlistBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.map
import com.normerio.network.retrofit.onSuccess
import com.normerio.repo.reservation.keeping
import com.normerio.repo.reservation.ReservationRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Joined and changed entries are kept on the device (keep), a cancelled one dropped, where home reads them. */
class ReservationManagerImpl(
    private val reservationRepo: ReservationRepo,
    private val keep: (Reservation, Boolean) -> Unit = NormerioSharedPrefs::keepReservation
) : ReservationManager {
    private val current = MutableStateFlow<Reservation?>(null)
    private var entryPoint: ReservationEntryPoint? = null

    override val reservation = current.asStateFlow()
    override fun setReservation(reservation: Reservation?) { current.value = reservation }
    override fun setEntryPointFlow(entryPoint: ReservationEntryPoint?) { this.entryPoint = entryPoint }
    override fun isReservationFlow() = entryPoint == ReservationEntryPoint.RESERVATION
    override fun isWaitlistFlow() = entryPoint == ReservationEntryPoint.WAITLIST
    override fun isDorveToFlow() = entryPoint == ReservationEntryPoint.DORVETO
    override fun isCheckoutFlow() = entryPoint == ReservationEntryPoint.CHECKOUT

    override suspend fun getTimeSlots(conceptId: String, unitId: String, partySize: Int) =
        reservationRepo.getTimeSlots(conceptId, unitId, partySize)

    override suspend fun joinWaitlist(reservation: Reservation) = reservationRepo.joinWaitlist(reservation).onSuccess(::kept)
    override suspend fun modifyWaitlist(reservation: Reservation) = reservationRepo.modifyWaitlist(reservation).onSuccess(::kept)
    /**
     * The entry passed in is kept with false, not the reply, and the current entry is then
     * cleared.
     */
    override suspend fun cancelWaitlist(reservation: Reservation) = reservationRepo.cancelWaitlist(reservation).onSuccess { keep(reservation, false); setReservation(null) }
    /**
     * The reply first goes through keeping with the current entry, which may be null, before it is
     * kept and made current; a failure changes nothing.
     */
    override suspend fun shareWaitlist(body: ShareWaitlistBody): ApiResult<Reservation> = reservationRepo.shareWaitlist(body).map { it.keeping(current.value) }.onSuccess(::kept)

    private fun kept(reservation: Reservation) { keep(reservation, true); setReservation(reservation) }
}

package com.normerio.manager

import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.bodyhelpers.ShareWaitlistBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onSuccess
import com.normerio.repo.reservation.ReservationRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ReservationManagerImpl(private val reservationRepo: ReservationRepo) : ReservationManager {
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

    override suspend fun joinWaitlist(reservation: Reservation) = reservationRepo.joinWaitlist(reservation).onSuccess(::setReservation)
    override suspend fun modifyWaitlist(reservation: Reservation) = reservationRepo.modifyWaitlist(reservation).onSuccess(::setReservation)
    override suspend fun cancelWaitlist(reservation: Reservation) = reservationRepo.cancelWaitlist(reservation).onSuccess { setReservation(null) }
    override suspend fun shareWaitlist(body: ShareWaitlistBody): ApiResult<Reservation> = reservationRepo.shareWaitlist(body).onSuccess(::setReservation)
}

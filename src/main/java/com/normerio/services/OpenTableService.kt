/*
 * Handles reservation calls for the booking system. Each method of the implementation passes the
 * staged reservation straight to OpenTableRepo and returns the repo's result unchanged, so any
 * mapping or error handling happens in the repo.
 */
package com.normerio.services

import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.dto.loyalty.AvailabilityDto
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.OpenTableRepo

/** Booking-system reservations: the free times for a staged reservation, booking it and reading it back. */
interface OpenTableService {
    suspend fun getAvailability(reservation: Reservation): ApiResult<AvailabilityDto>
    suspend fun bookReservation(reservation: Reservation): ApiResult<Reservation>
    suspend fun getReservation(reservation: Reservation): ApiResult<Reservation>
}

/**
 * Holds no state, so its calls can be made in any order and repeated.
 */
class OpenTableServiceImpl(private val openTableRepo: OpenTableRepo) : OpenTableService {
    override suspend fun getAvailability(reservation: Reservation) = openTableRepo.getAvailability(reservation)
    override suspend fun bookReservation(reservation: Reservation) = openTableRepo.bookReservation(reservation)
    override suspend fun getReservation(reservation: Reservation) = openTableRepo.getReservation(reservation)
}

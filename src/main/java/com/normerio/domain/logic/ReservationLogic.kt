package com.normerio.domain.logic

import com.normerio.domain.model.reservation.Reservation
import java.time.LocalDate

/** A reservation for today or later (a waitlist entry joined with no time chosen holds its date alone); one whose date does not parse is not current. */
fun Reservation.isCurrentReservation(): Boolean =
    runCatching { !LocalDate.parse(reservationDate.take(10)).isBefore(LocalDate.now()) }.getOrDefault(false)

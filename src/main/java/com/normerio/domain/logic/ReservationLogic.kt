package com.normerio.domain.logic

import com.normerio.domain.model.reservation.Reservation
import java.time.LocalDate

/** A reservation for today or later; one whose date does not parse is not current. */
fun Reservation.isCurrentReservation(): Boolean =
    runCatching { !reservationDate.dateStringToLocalDateTime().toLocalDate().isBefore(LocalDate.now()) }.getOrDefault(false)

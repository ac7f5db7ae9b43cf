package com.normerio.domain.logic

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Parses an ISO date-time such as 2025-05-01T18:30:00; fractions of a second and an offset are
 * accepted, and the offset is ignored.
 */
fun String.dateStringToLocalDateTime(): LocalDateTime =
    LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)

/**
 * Formats an ISO date-time string as its full date, e.g. "Thursday, May 1, 2025".
 */
fun String.formatDateAllComplete(): String =
    dateStringToLocalDateTime().format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))

/**
 * Formats an ISO time such as 18:30:00 as 12-hour time, e.g. "6:30 PM".
 */
fun toLocalTimeString(time: String): String =
    LocalTime.parse(time, DateTimeFormatter.ISO_TIME).format(DateTimeFormatter.ofPattern("h:mm a", Locale.US))

/** Reads a date-time written by toCustomDateTimeString, e.g. 2025-05-01T18:30. */
fun toCustomLocalDateTime(date: String): LocalDateTime = LocalDateTime.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm", Locale.US))

/** Formats a date-time the way the booking system takes it, e.g. 2025-05-01T18:30. */
fun LocalDateTime.toCustomDateTimeString(): String = format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm", Locale.US))

/** An ISO time such as 18:30 as 12-hour time, e.g. "6:30 PM". */
fun String.toLocalTime(): String = toLocalTimeString(this)

/** A reservation's date and time for display, e.g. "Thu, May 1 at 6:30 PM", or in the pattern given. */
fun formatDateReservationOpenTable(date: LocalDateTime, pattern: String = "EEE, MMM d 'at' h:mm a"): String =
    date.format(DateTimeFormatter.ofPattern(pattern, Locale.US))

/** A waitlist entry's or reservation's ISO date as the special-reservation confirmation shows it, e.g. "5/1/25 at 6:30 PM"; "5/1/25" when it holds no time. */
fun String.formatReservationDate(): String =
    if ('T' in this) formatDateReservationOpenTable(dateStringToLocalDateTime(), "M/d/yy 'at' h:mm a")
    else LocalDate.parse(this).format(DateTimeFormatter.ofPattern("M/d/yy", Locale.US))

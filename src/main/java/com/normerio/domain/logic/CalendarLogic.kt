package com.normerio.domain.logic

import com.normerio.domain.model.HandOffStatus
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.domain.model.areSame
import com.normerio.domain.model.toDeliveryMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

private const val BUSINESS_CALENDAR = "business"

/** The closing time assumed when no calendar says otherwise. */
private val DEFAULT_CLOSE_TIME: LocalTime = LocalTime.of(22, 0)

/** The restaurant's business-hours calendar. */
fun List<RestaurantCalendar>.getDefaultCalendar(): RestaurantCalendar? = firstOrNull { it.type == BUSINESS_CALENDAR }

private fun RestaurantCalendar?.todayRange() = this?.ranges?.firstOrNull { it.start.toLocalDate() == LocalDate.now() }

fun RestaurantCalendar?.getTodayStartTime(): LocalDateTime? = todayRange()?.start

fun RestaurantCalendar?.getTodayEndTime(): LocalDateTime? = todayRange()?.end

fun RestaurantCalendar?.getTodayEndTimeOrDefault(): LocalDateTime = getTodayEndTime() ?: defaultCloseTime()

fun defaultCloseTime(): LocalDateTime = LocalDate.now().atTime(DEFAULT_CLOSE_TIME)

/** Minutes before closing from which a hand-off mode is closing soon. */
private const val CLOSING_SOON_MINUTES = 30L

/** Today's hours of a hand-off mode and whether it takes orders now. */
data class HandOffHoursAndStatus(val start: LocalDateTime?, val end: LocalDateTime?, val status: HandOffStatus)

/**
 * Today's hours of [deliveryMode] from its calendar, or the business calendar when it has none.
 * Delivery from a restaurant that does not deliver is unavailable; outside today's hours a
 * restaurant taking advance orders takes orders ahead, others are closed.
 */
fun List<RestaurantCalendar>.getHandOffHoursAndStatus(
    deliveryMode: String,
    canDeliver: Boolean?,
    advanceOrdersEnabled: Boolean,
): HandOffHoursAndStatus {
    val handOffType = HandOffType.entries.firstOrNull { it.toDeliveryMode() == deliveryMode }
    val calendar = firstOrNull { handOffType != null && it.type.areSame(handOffType) } ?: getDefaultCalendar()
    val start = calendar.getTodayStartTime()
    val end = calendar.getTodayEndTime()
    val now = LocalDateTime.now()
    val status = when {
        handOffType == HandOffType.DELIVERY && canDeliver != true -> HandOffStatus.UNAVAILABLE
        start == null || end == null || now.isBefore(start) || !now.isBefore(end) ->
            if (advanceOrdersEnabled) HandOffStatus.ORDER_AHEAD else HandOffStatus.CLOSED
        now.isAfter(end.minusMinutes(CLOSING_SOON_MINUTES)) -> HandOffStatus.CLOSING_SOON
        else -> HandOffStatus.OPEN
    }
    return HandOffHoursAndStatus(start, end, status)
}

private const val TIME_SLOT_MINUTES = 15L

/** Ready-time slots every quarter hour, from [start] (rounded up to a quarter hour) to [end]. */
fun calculateTimeIntervals(start: LocalDateTime, end: LocalDateTime): MutableList<LocalDateTime?> {
    val late = start.minute % TIME_SLOT_MINUTES
    var slot = start.withSecond(0).withNano(0).let { if (late == 0L && start.second == 0 && start.nano == 0) it else it.plusMinutes(TIME_SLOT_MINUTES - late) }
    val slots = mutableListOf<LocalDateTime?>()
    while (!slot.isAfter(end)) {
        slots.add(slot)
        slot = slot.plusMinutes(TIME_SLOT_MINUTES)
    }
    return slots
}

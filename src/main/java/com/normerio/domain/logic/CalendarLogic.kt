package com.normerio.domain.logic

import com.normerio.domain.model.RestaurantCalendar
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

package com.normerio.domain.model

/**
 * How an order is handed over: [get] is the mode the ordering back end names, [calendarType] the
 * type of the restaurant calendar that holds its hours.
 */
enum class HandOffType(private val mode: String, val calendarType: String) {
    PICKUP("pickup", "pickup"),
    CURBSIDE("curbside", "curbsidepickup"),
    DELIVERY("delivery", "delivery"),
    DINEIN("dinein", "dinein");

    fun get(): String = mode
}

fun HandOffType.toDeliveryMode(): String = get()

/** True when a calendar of this type holds the hours of [handOffType]. */
fun String?.areSame(handOffType: HandOffType) = equals(handOffType.calendarType, ignoreCase = true)

enum class HandOffStatus {
    OPEN,
    CLOSING_SOON,
    ORDER_AHEAD,
    CLOSED,
    UNAVAILABLE,
    CLOSED_FOR_DINE_IN,
}

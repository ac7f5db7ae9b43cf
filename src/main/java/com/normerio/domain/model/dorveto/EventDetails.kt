package com.normerio.domain.model.dorveto

data class Event(
    val eventId: String?,
    val eventName: String?,
    val isActive: Boolean,
    val eventDescription: String?
)

/**
 * sessions maps a date label to time labels, each to its session; labels of full dates and
 * times end in "  (Sold Out)".
 */
data class EventDetails(
    val conceptId: String?,
    val unitId: String?,
    val eventId: String?,
    val errorMessage: String?,
    val isActive: Boolean,
    val source: String?,
    val sessions: Map<String, Map<String, Session>>
)

data class Session(
    val sessionId: String?,
    val sessionDateTime: String,
    val hasCapReached: Boolean,
    val isActive: Boolean,
    val errorMessage: String?,
    val guests: List<Guests>
)

data class Guests(
    val numberOfGuests: Int?,
    val option: String?
)

package com.normerio.network.dto.loyalty

/**
 * A special event and its sessions. Property names are the JSON keys, except that the event list
 * item spells its id eventID as the back end does.
 */
data class EventDetailsDto(
    val conceptId: String? = null,
    val unitId: String? = null,
    val eventId: String? = null,
    val errorMessage: String? = null,
    val isActive: Boolean = false,
    val source: String? = null,
    val sessions: List<SessionDto> = emptyList()
)

/**
 * sessionDateTime is a local date-time such as 2025-05-01T18:30:00.
 */
data class SessionDto(
    val sessionId: String? = null,
    val sessionDateTime: String,
    val hasCapReached: Boolean = false,
    val isActive: Boolean = false,
    val errorMessage: String? = null,
    val numberOfGuestList: List<GuestsDto> = emptyList()
)

data class GuestsDto(
    val value: Int? = null,
    val option: String? = null
)

data class SpecialEvent(
    val eventID: String? = null,
    val eventName: String? = null,
    val isActive: Boolean = false,
    val eventDescription: String? = null
)

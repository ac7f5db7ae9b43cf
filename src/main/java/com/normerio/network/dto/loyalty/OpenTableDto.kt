package com.normerio.network.dto.loyalty

/** Booking-system availability: the free times of a day for a party, and how the room is laid out. */
data class AvailabilityDto(
    val times: List<String> = emptyList(),
    val metadata: AvailabilityMetadataDto? = null
)

data class AvailabilityMetadataDto(
    val multipleSeatingArea: Boolean = false
)

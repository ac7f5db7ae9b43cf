package com.normerio.domain.model

/** A restaurant as the location card shows it, with its calendars and current wait. */
data class RestaurantUiData(
    val compactRestaurant: CompactRestaurant,
    val calendars: List<RestaurantCalendar>?,
    val isPrivateRestaurant: Boolean,
    val currentWaitTime: String?,
)

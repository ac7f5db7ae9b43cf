package com.normerio.domain.model.dorveto

/** A special-event reservation being made: the restaurant it is at and what has been picked so far. */
data class DorveTo(
    val conceptId: String = "",
    val unitId: String = "",
    val restaurantName: String? = null,
    val restaurantAddress: String? = null,
    val restaurantTelephone: String? = null,
    val eventName: String = "",
    val partySize: Int = 0,
    val reservationDate: String = "",
    val reservationArea: String = "default"
)

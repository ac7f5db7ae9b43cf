/*
 * Moshi's generated adapter reads one calendar range; all three strings may be null.
 */
package com.normerio.network.dto.basket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DateRangeDto(
    val end: String? = null,
    val start: String? = null,
    val weekday: String? = null
)

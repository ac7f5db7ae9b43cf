/*
 * Moshi's generated adapter reads one basket fee; amount is a Float, unlike the Double totals.
 */
package com.normerio.network.dto.basket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeeDto(
    val amount: Float? = null,
    val description: String? = null,
    val note: String? = null
)

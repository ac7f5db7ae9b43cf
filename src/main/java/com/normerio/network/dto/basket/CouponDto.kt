/*
 * Moshi's generated adapter reads the basket's applied coupon; both fields may be null.
 */
package com.normerio.network.dto.basket

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponDto(
    val couponcode: String? = null,
    val description: String? = null
)

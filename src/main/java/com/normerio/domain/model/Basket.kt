package com.normerio.domain.model

import com.squareup.moshi.Json

data class Basket(
    val id: String?,
    @Json(name = "vendorid") val storeNumber: Long?,
    val products: List<BasketProduct>?,
    val subtotal: Double? = null,
    val tip: Double? = null,
    val total: Double? = null,
    val handoffType: HandOffType? = null,
    @Json(name = "timewanted") val timeWanted: String? = null,
    @Json(name = "couponcode") val couponCode: String? = null,
    /** The id the applied loyalty reward is removed by. */
    val appliedRewardId: Long? = null,
    /** The fields the basket asks for, e.g. the car for curbside, with what was sent for them. */
    val customFields: List<CustomField>? = null,
)

package com.normerio.domain.model

import com.squareup.moshi.Json

data class BasketProduct(
    @Json(name = "id") val basketProductId: Long,
    @Json(name = "productid") val productId: Long,
    val name: String?,
    val quantity: Int,
    @Json(name = "basecost") val baseCost: Double,
    @Json(name = "totalcost") val totalCost: Double,
    @Json(name = "specialinstructions") val specialInstructions: String?,
    val choices: List<Choice> = emptyList(),
)

/** An option chosen for a basket product, with its own cost; indent 0 is an option of the product itself. */
data class Choice(@Json(name = "optionid") val optionId: Long, val name: String?, val cost: Double?, val indent: Int? = null)

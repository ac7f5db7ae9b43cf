package com.normerio.domain.model

import com.squareup.moshi.Json

data class BasketProduct(
    @Json(name = "id") val basketProductId: Long,
    @Json(name = "productid") val productId: Long,
    val name: String?,
    val quantity: Int,
    @Json(name = "basecost") val baseCost: Double?,
    @Json(name = "totalcost") val totalCost: Double?,
    @Json(name = "specialinstructions") val specialInstructions: String?
)

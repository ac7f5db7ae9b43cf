package com.normerio.domain.model

import com.squareup.moshi.Json

data class Basket(
    val id: String?,
    @Json(name = "vendorid") val storeNumber: Long?,
    val products: List<BasketProduct>?
)

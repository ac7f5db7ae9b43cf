package com.normerio.network.dto.basket

import Fa.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemDto(
    val id: Long, val name: String,
    val cost: String,
    @Json("shortdescription") val shortDescription: String,
    @Json("minquantity") val minQuantity: Int,
    @Json("maxquantity") val maxQuantity: Int
)

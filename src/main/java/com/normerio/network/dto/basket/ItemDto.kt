/*
 * A basket item whose @Json names map lowercase JSON keys such as minquantity onto camel-case
 * properties. Every property is required.
 */
package com.normerio.network.dto.basket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemDto(
    val id: Long, val name: String,
    val cost: String,
    @Json(name = "shortdescription") val shortDescription: String,
    @Json(name = "minquantity") val minQuantity: Int,
    @Json(name = "maxquantity") val maxQuantity: Int
)

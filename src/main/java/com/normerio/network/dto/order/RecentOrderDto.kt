/*
 * Moshi reads the user's recent orders, reusing the basket's product and custom-field classes.
 */
package com.normerio.network.dto.order

import com.normerio.network.dto.basket.BasketProductDto
import com.normerio.network.dto.basket.CustomFieldDto
import com.squareup.moshi.Json

data class RecentOrdersDto(val orders: List<RecentOrderDto>)

/**
 * status, timePlaced and readyTime stay plain strings with no parsing on read; customFields may be
 * null.
 */
data class RecentOrderDto(
    val id: String,
    @Json(name = "vendorid") val vendorId: Long,
    @Json(name = "vendorname") val vendorName: String?,
    val status: String,
    val subtotal: Double,
    @Json(name = "salestax") val salesTax: Double,
    val tip: Double,
    val total: Double,
    @Json(name = "deliverymode") val deliveryMode: String?,
    @Json(name = "timeplaced") val timePlaced: String?,
    @Json(name = "readytime") val readyTime: String?,
    val products: List<BasketProductDto>,
    @Json(name = "customfields") val customFields: List<CustomFieldDto>? = null
)

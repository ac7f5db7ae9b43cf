package com.normerio.domain.model

import java.io.Serializable
import java.time.LocalDateTime

/** A placed order as the ordering back end reports it; serializable, so a screen can be handed one. */
data class RecentOrder(
    val oloID: String?,
    val idOrderRef: String?,
    val vendorID: Long?,
    val vendorName: String?,
    val status: String?,
    val deliverymode: HandOffType?,
    val timePlaced: LocalDateTime?,
    val readyTime: LocalDateTime?,
    val subTotal: Double?,
    val salesTax: Double?,
    val tip: Double?,
    val customerHandoffCharge: Double?,
    val total: Double?,
    val discounts: List<Discount>?,
    val recentOrderProducts: List<RecentOrderProduct>?,
    val customFields: List<CustomField>?,
) : Serializable

data class RecentOrderProduct(
    val chainProductId: Long?,
    val name: String?,
    val quantity: Int?,
    val totalCost: Double?,
    val specialInstructions: String?,
    val choices: List<RecentOrderChoice>?,
) : Serializable

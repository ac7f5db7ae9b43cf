package com.normerio.domain.model

/** An upsell item offered for a basket; cost is the currency text the back end sends. */
data class Item(
    val id: Long,
    val name: String?,
    val cost: String?,
    val shortDescription: String? = null,
    val minimumQuantity: Int? = null,
    val maximumQuantity: Int? = null,
)

package com.normerio.domain.model.productdetail

import java.io.Serializable

/** A basket line handed to the product screen to edit: its choices, name and quantity. */
data class BasketProductDefaults(
    val basketProductId: Long,
    val name: String?,
    val specialInstructions: String?,
    val preSelectedQuantity: Int?,
    val selectedOptionIds: List<Long> = emptyList(),
) : Serializable

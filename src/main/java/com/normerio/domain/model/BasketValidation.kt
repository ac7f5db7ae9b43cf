package com.normerio.domain.model

/** The back end's check of a basket before it is submitted, with the totals it computed. */
data class BasketValidation(
    val basketId: String,
    val subtotal: Double,
    val tax: Double,
    val total: Double,
)

package com.normerio.domain.model

/** A gift card's balance check; success is false for a card the back end does not know. */
data class Balance(val success: Boolean, val balance: Double?, val message: String?)

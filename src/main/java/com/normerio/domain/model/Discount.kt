package com.normerio.domain.model

/** A discount on a basket or order: a coupon or a loyalty reward, told apart by type. */
data class Discount(val type: String?, val description: String?, val amount: Double) : java.io.Serializable

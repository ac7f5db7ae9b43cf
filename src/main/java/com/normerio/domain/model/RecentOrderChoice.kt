/*
 * An option chosen on a past order's product; toRecentOrder sets quantity 1.
 */
package com.normerio.domain.model

data class RecentOrderChoice(val name: String, val quantity: Int?, val cost: Double?) : java.io.Serializable

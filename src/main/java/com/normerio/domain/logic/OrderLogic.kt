package com.normerio.domain.logic

import com.normerio.domain.model.Discount
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RecentOrder
import java.math.BigDecimal

/** The sum of amounts, added as decimals so that cents don't drift. */
fun List<Number>.calculateTotal(): Float =
    fold(BigDecimal.ZERO) { total, amount -> total + BigDecimal(amount.toString()) }.toFloat()

fun Float.multiply(times: Int): Float = (BigDecimal(toString()) * BigDecimal(times)).toFloat()

private const val LOYALTY_REWARD = "LoyaltyReward"
private const val COUPON = "Coupon"

fun getLoyaltyRewardDiscount(discounts: List<Discount>?): Discount? =
    discounts?.firstOrNull { it.type.equals(LOYALTY_REWARD, ignoreCase = true) }

fun getCouponAppliedDiscount(discounts: List<Discount>?): Discount? =
    discounts?.firstOrNull { it.type.equals(COUPON, ignoreCase = true) }

/** Order statuses as the ordering back end names them. */
fun isCompleted(order: RecentOrder) = order.status.equals("Completed", ignoreCase = true)

fun isInProgress(order: RecentOrder) = order.status.equals("In Progress", ignoreCase = true)

/** The curbside check-in shows for a curbside order in progress once the user has reached the restaurant's geofence. */
fun showCurrentOrderCta(status: String?, geofenceEntered: Boolean?, handoff: HandOffType?) =
    status.equals("In Progress", ignoreCase = true) && geofenceEntered == true && handoff == HandOffType.CURBSIDE

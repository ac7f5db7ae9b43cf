package com.normerio.ui.confirmation

import android.os.Bundle
import com.normerio.domain.model.RecentOrder

/**
 * The confirmation's arguments, as the order-status action names them (orderRef, fromCheckout):
 * the checkout may add the placed order itself and whether the basket reached a reward.
 */
data class ConfirmationArguments(
    val orderId: String,
    val isComingFromCheckout: Boolean,
    val order: RecentOrder?,
    val isRewardsReached: Boolean,
    val insufficientRewards: Boolean,
) {
    companion object {
        @Suppress("DEPRECATION")
        fun from(args: Bundle) = ConfirmationArguments(
            orderId = args.getString("orderRef").orEmpty(),
            isComingFromCheckout = args.getBoolean("fromCheckout"),
            order = args.getSerializable("order") as RecentOrder?,
            isRewardsReached = args.getBoolean("isRewardsReached"),
            insufficientRewards = args.getBoolean("insufficientRewards"),
        )
    }
}

package com.normerio.domain.model.animation

import androidx.annotation.StringRes

/** What the order confirmation shows: the shimmer while loading, then the order with or without its tracker. */
sealed class OrderConfirmationScreenState {
    data object Loading : OrderConfirmationScreenState()

    /** The order without a tracker (one that is not followed here). */
    data object Complete : OrderConfirmationScreenState()

    data class CompleteWithAnimation(val frames: OrderTrackerAnimationFrames) : OrderConfirmationScreenState()
}

/** The tracker's segment to play (or, without animation, its end frame to show) and what it announces. */
data class OrderTrackerAnimationFrames(
    val startFrame: Int,
    val endFrame: Int,
    val requiresAnimation: Boolean,
    @StringRes val contentDescriptionRes: Int,
)

/** A tracker stage whose label pulses as the animation reaches it. */
enum class TextAnimation { PREP, COMPLETE }

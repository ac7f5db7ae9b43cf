package com.normerio.infrastructure

import com.normerio.R
import com.normerio.domain.model.animation.OrderTrackerAnimationFrames

/**
 * The order tracker's stages and which of them have already played for the order on screen, so a
 * stage animates once per order: coming back to the confirmation shows reached stages at once.
 */
object OrderTrackerAnimationManager {
    enum class Stage(val endFrame: Int, val descriptionRes: Int) {
        RECEIVED(30, R.string.tracker_received),
        PREP(60, R.string.tracker_prep),
        COMPLETE(90, R.string.tracker_complete),
    }

    private var orderId: String? = null
    private val animated = mutableSetOf<Stage>()

    fun isReceivedAnimated() = Stage.RECEIVED in animated
    fun isPrepAnimated() = Stage.PREP in animated
    fun isCompleteAnimated() = Stage.COMPLETE in animated

    fun markAnimated(stage: Stage) {
        animated += stage
    }

    /** The segment from the last stage played for [order] to [stage]; nothing to play when it has been reached already. */
    fun framesFor(order: String, stage: Stage): OrderTrackerAnimationFrames {
        if (order != orderId) {
            orderId = order
            animated.clear()
        }
        val start = animated.maxOfOrNull { it.endFrame } ?: 0
        return OrderTrackerAnimationFrames(minOf(start, stage.endFrame), stage.endFrame, start < stage.endFrame, stage.descriptionRes)
    }
}

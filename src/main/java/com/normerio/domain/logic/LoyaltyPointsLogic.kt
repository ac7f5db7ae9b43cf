package com.normerio.domain.logic

import android.content.Context
import com.normerio.R

object LoyaltyPointsLogic {
    /** The header over the points bar, e.g. "120 points". */
    fun formatProgressHeader(points: Int, context: () -> Context): String =
        context().resources.getQuantityString(R.plurals.loyalty_points, points, points)
}

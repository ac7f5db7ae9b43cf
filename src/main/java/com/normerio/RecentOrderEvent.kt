package com.normerio

import com.normerio.domain.model.RecentOrder

/** Opens the recent-orders sheet: on one order, or on the whole list. */
sealed class RecentOrderEvent {
    data class Selected(val order: RecentOrder?) : RecentOrderEvent()
    object ViewAll : RecentOrderEvent()
}

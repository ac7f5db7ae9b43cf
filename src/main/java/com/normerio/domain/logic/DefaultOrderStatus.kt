package com.normerio.domain.logic

import com.normerio.domain.model.RecentOrder

/** Whether the user's last order holds what a new basket with the same hand-off needs ([details]). */
sealed class DefaultOrderStatus(val details: RecentOrder?) {
    class HasCurbsideRequiredDetails(details: RecentOrder) : DefaultOrderStatus(details)
    class HasDeliveryRequiredDetails(details: RecentOrder) : DefaultOrderStatus(details)
    data object NoDefaults : DefaultOrderStatus(null)
}

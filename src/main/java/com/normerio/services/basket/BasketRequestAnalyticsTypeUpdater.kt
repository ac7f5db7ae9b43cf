/*
 * Basket callback that ignores its argument and publishes the analytics type it was built with to
 * the manager's basketAnalyticsType value.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket

internal class BasketRequestAnalyticsTypeUpdater(
    private val manager: BasketManagerImpl,
    private val basketAnalyticsType: BasketAnalyticsType
): (Basket) -> Unit {
    override fun invoke(it: Basket) { manager.updateValue(manager.basketAnalyticsType, basketAnalyticsType) }

}

/*
 * Basket callback that ignores the basket and resets the manager's product count to 0 and its
 * product list to null.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket

internal class ClearCurrentBasketResetter(private val manager: BasketManagerImpl): (Basket) -> Unit {
    override fun invoke(it: Basket) {
        manager.updateValue(manager.basketProductCount, 0)
        manager.updateValue(manager.basketProducts, null)
    }
}

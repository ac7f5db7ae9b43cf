/*
 * Delegates to the manager's removeBasketCoupon and returns its basket result unchanged.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket
import com.normerio.network.retrofit.ApiResult

internal suspend fun BasketManagerImpl.removeCouponWrongApplied(): ApiResult<Basket> {
    return removeBasketCoupon()
}

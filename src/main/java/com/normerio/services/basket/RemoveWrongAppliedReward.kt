package com.normerio.services.basket

import com.normerio.domain.model.Basket
import com.normerio.network.retrofit.ApiResult

/**
 * Delegates to removeUserAppliedReward and returns its result unchanged.
 */
internal suspend fun BasketManagerImpl.removeWrongAppliedReward(): ApiResult<Basket> {
    return removeUserAppliedReward()
}

/*
 * Delegates to the manager's removeUserAppliedReward and returns its basket result unchanged.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket
import com.normerio.network.retrofit.ApiResult

internal suspend fun BasketManagerImpl.removeRewardWrongApplied(): ApiResult<Basket> {
    return removeUserAppliedReward()
}

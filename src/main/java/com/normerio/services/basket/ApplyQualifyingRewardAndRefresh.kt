/*
 * Validates the user's basket; on a validation error it removes a wrongly applied reward and
 * publishes the message, then refreshes.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError

internal suspend fun BasketManagerImpl.applyQualifyingRewardAndRefresh(): ApiResult<Basket> {
    validateUserBasket().onError { message ->
        removeRewardWrongApplied()
        updateValue(basketValidationError, message)
    }

    // Reached on both outcomes of validation.
    return refreshBasket()
}

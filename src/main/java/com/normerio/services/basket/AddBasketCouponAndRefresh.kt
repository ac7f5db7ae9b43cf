/*
 * Validates the user's basket and, on a validation error, removes a wrongly applied coupon and
 * publishes the message; then refreshes.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError

internal suspend fun BasketManagerImpl.addBasketCouponAndRefresh(): ApiResult<Basket> {
    validateUserBasket().onError { message ->
        removeCouponWrongApplied()
        updateValue(basketValidationError, message)
    }
    // Reached on both outcomes of validation.
    return refreshBasket()
}

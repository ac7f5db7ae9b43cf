/*
 * Private counterpart of BasketRequestSwitchAndNotify: in the application scope it switches to the
 * result's basket, then runs the completion callback.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.launch

private class BasketRequestSwitchAndNotifySecond(
    private val manager: BasketManagerImpl,
    private val result: ApiResult<Basket>)
: (() -> Unit) -> Unit {
    override fun invoke(onUserCompletion: () -> Unit) {
        manager.applicationScope.launch {
            // Requires result to be an ApiResult.Success, or the cast throws before
            // onUserCompletion runs.
            manager.switchToBasket((result as ApiResult.Success<Basket>).data)
            onUserCompletion()
        }
    }
}

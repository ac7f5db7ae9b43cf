/*
 * Completion-taking callback that, in the manager's application scope, switches to the basket
 * carried by a result and then calls the completion.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.launch

private class BasketRequestSwitchAndNotify(
    private val manager: BasketManagerImpl,
    private val result: ApiResult<Basket>)
: (() -> Unit) -> Unit {
    override fun invoke(onUserCompletion: () -> Unit) {
        manager.applicationScope.launch {
            // result must be an ApiResult.Success; otherwise the cast throws.
            manager.switchToBasket((result as ApiResult.Success<Basket>).data)
            onUserCompletion()
        }
    }
}

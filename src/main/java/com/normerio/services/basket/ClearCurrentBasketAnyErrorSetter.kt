/*
 * Failure callback that ignores the failure's contents and only sets the manager's anyError flag
 * to true.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.network.retrofit.ApiResult

internal class ClearCurrentBasketAnyErrorSetter(private val manager: BasketManagerImpl) : (ApiResult.Failure) -> Unit {
    override fun invoke(failure: ApiResult.Failure) {
        manager.anyError = true
    }
}

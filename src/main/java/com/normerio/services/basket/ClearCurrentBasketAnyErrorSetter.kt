package com.normerio.services.basket

import com.normerio.network.retrofit.ApiResult

private class ClearCurrentBasketAnyErrorSetter(private val manager: BasketManagerImpl) : (ApiResult.Failure) -> Unit {
    override fun invoke(failure: ApiResult.Failure) {
        // Sets anyError and nothing else; the failure details are discarded.
        manager.anyError = true
    }
}

/*
 * Private failure callback that behaves like BasketRequestDeliveryFailureHandler: it stores each
 * received failure in setDeliveryError.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.network.retrofit.ApiResult

private class BasketRequestDeliveryFailureHandlerSecond(private val manager: BasketManagerImpl)
: (ApiResult.Failure) -> Unit {
    override fun invoke(it: ApiResult.Failure) { manager.updateValue(manager.setDeliveryError, it) }
}

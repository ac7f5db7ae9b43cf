/*
 * Failure callback that publishes the received ApiResult.Failure unchanged through the manager's
 * setDeliveryError value.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.network.retrofit.ApiResult

internal class BasketRequestDeliveryFailureHandler(private val manager: BasketManagerImpl)
: (ApiResult.Failure) -> Unit {
    override fun invoke(it: ApiResult.Failure) { manager.updateValue(manager.setDeliveryError, it) }
}

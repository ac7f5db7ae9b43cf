/*
 * Basket callback that ignores the basket it receives and stores a successful Unit result in the
 * shared reference.
 */
package com.normerio.services.basket

import com.normerio.domain.model.Basket
import com.normerio.network.retrofit.ApiResult
import kotlin.jvm.internal.Ref

private class AddCustomFieldResultSetter(
    private val result: Ref.ObjectRef<ApiResult<Unit>>
): (Basket) -> Unit {
    override fun invoke(it: Basket) {
        result.element = ApiResult.Success(Unit)
    }
}

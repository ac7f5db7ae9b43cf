/*
 * Load states for product detail: Loading, Ready, or Failure carrying the ApiResult.Failure that
 * ended loading.
 */
package app.productdetail

import com.normerio.network.retrofit.ApiResult

sealed class ProductDetailState {
    object Loading : ProductDetailState()
    object Ready : ProductDetailState()
    data class Failure(public val failure:ApiResult.Failure) : ProductDetailState()
}

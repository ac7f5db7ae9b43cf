/*
 * Singleton check run on an API failure, branching on whether it is an OloError; both branches
 * return Unit to the caller.
 */
package com.normerio.services.basket

import com.normerio.network.retrofit.ApiResult

internal object UnknownErrorFailureCheck : (ApiResult.Failure) -> Unit {
  override fun invoke(
      failure: ApiResult.Failure,
  ) {
    when (failure) {
      is ApiResult.Failure.OloError -> Unit

      else -> {
        ApiResult.Failure.GeneralFailure("An unknown error has occurred.")
      }
    }
  }
}

package com.normerio.services

import com.normerio.domain.model.RecentOrder
import com.normerio.network.retrofit.ApiResult

/** The signed-in user's recent orders as MenuService.getRecentOrdersFlow gives them. */
sealed class RecentOrdersState {
    data object Loading : RecentOrdersState()
    data class Success(val recentOrders: List<RecentOrder>) : RecentOrdersState()
    data class Failure(val failure: ApiResult.Failure) : RecentOrdersState()
}

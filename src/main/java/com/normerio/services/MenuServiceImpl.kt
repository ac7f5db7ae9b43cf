/*
 * Serves the menu, favorites and recent orders from the ordering back end. Each authenticated call
 * goes through signedIn, which reads the current authtoken from OloAuthorizationService. getMenu
 * keeps the last successful menu in categories for getAllCategories. The two flows are cold: each
 * collection emits Loading and then runs the request again. getUserDefaults reuses the recent
 * orders request and picks its defaults from the first order returned.
 */
package com.normerio.services

import com.normerio.domain.logic.DefaultOrderStatus
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.ProductCategories
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onSuccess
import com.normerio.repo.MenuRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MenuServiceImpl(
    private val menuRepo: MenuRepo,
    private val oloAuthorizationService: OloAuthorizationService,
) : MenuService {
    @Volatile
    private var categories: ProductCategories? = null

    /**
     * Only a success replaces categories; a failed load keeps the previous menu.
     */
    override suspend fun getMenu(vendorId: Long): ApiResult<ProductCategories> =
        menuRepo.getMenu(vendorId).onSuccess { categories = it }

    override fun getAllCategories(): ProductCategories? = categories

    override fun getUserFavorites(): Flow<FavoritesLoadState> = flow {
        emit(FavoritesLoadState.Loading)
        when (val result = signedIn { menuRepo.getUserFavorites(it) }) {
            is ApiResult.Success -> emit(FavoritesLoadState.Success(result.data))
            is ApiResult.Failure -> emit(FavoritesLoadState.Failure(result))
        }
    }

    override suspend fun deleteUserFavorite(favoriteId: Long) = signedIn { menuRepo.deleteUserFavorite(it, favoriteId) }

    /**
     * Each collector triggers its own request, so two screens collecting this flow make two calls.
     */
    override fun getRecentOrdersFlow(): Flow<RecentOrdersState> = flow {
        emit(RecentOrdersState.Loading)
        when (val result = signedIn { menuRepo.getRecentOrders(it) }) {
            is ApiResult.Success -> emit(RecentOrdersState.Success(result.data))
            is ApiResult.Failure -> emit(RecentOrdersState.Failure(result))
        }
    }

    override suspend fun getUserDefaults(): DefaultOrderStatus {
        // A failure, a signed-out user or an empty list all leave last null, which falls through
        // to NoDefaults.
        val last = (signedIn { menuRepo.getRecentOrders(it) } as? ApiResult.Success)?.data?.firstOrNull()
        return when (last?.deliverymode) {
            HandOffType.CURBSIDE -> DefaultOrderStatus.HasCurbsideRequiredDetails(last)
            HandOffType.DELIVERY -> DefaultOrderStatus.HasDeliveryRequiredDetails(last)
            else -> DefaultOrderStatus.NoDefaults
        }
    }

    /** [call] with the user's authtoken; a Failure when no user is signed in. */
    private suspend fun <T> signedIn(call: suspend (String) -> ApiResult<T>): ApiResult<T> =
        oloAuthorizationService.authToken.value?.let { call(it) } ?: ApiResult.Failure.GeneralFailure("Not signed in")
}

package com.normerio.services

import com.normerio.domain.logic.DefaultOrderStatus
import com.normerio.domain.model.Favorite
import com.normerio.domain.model.ProductCategories
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

interface MenuService {
    /** Loads a restaurant's menu; a loaded menu is kept as [getAllCategories]. */
    suspend fun getMenu(vendorId: Long): ApiResult<ProductCategories>

    /** The menu loaded last, or null before one is. */
    fun getAllCategories(): ProductCategories?

    /** The signed-in user's favorites: Loading, then Success or Failure; Failure when signed out. */
    fun getUserFavorites(): Flow<FavoritesLoadState>

    /** Deletes one of the signed-in user's favorites; Failure when signed out. */
    suspend fun deleteUserFavorite(favoriteId: Long): ApiResult<ResponseBody>

    /** The signed-in user's recent orders, newest first: Loading, then Success or Failure. */
    fun getRecentOrdersFlow(): Flow<RecentOrdersState>

    /** What the user's last order leaves for a new basket: its curbside or delivery details. */
    suspend fun getUserDefaults(): DefaultOrderStatus
}

sealed class FavoritesLoadState {
    data object Loading : FavoritesLoadState()
    data class Success(val favorites: List<Favorite>) : FavoritesLoadState()
    data class Failure(val failure: ApiResult.Failure) : FavoritesLoadState()
}

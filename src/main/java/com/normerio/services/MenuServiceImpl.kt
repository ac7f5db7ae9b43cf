package com.normerio.services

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

    override suspend fun getMenu(vendorIdToFeatch: Long): ApiResult<ProductCategories> =
        menuRepo.getMenu(vendorIdToFeatch).onSuccess { categories = it }

    override fun getAllCategories(): ProductCategories? = categories

    override fun getUserFavorites(): Flow<FavoritesLoadState> = flow {
        emit(FavoritesLoadState.Loading)
        val authToken = oloAuthorizationService.authToken.value
        if (authToken == null) {
            emit(FavoritesLoadState.Failure(ApiResult.Failure.GeneralFailure("Not signed in")))
            return@flow
        }
        when (val result = menuRepo.getUserFavorites(authToken)) {
            is ApiResult.Success -> emit(FavoritesLoadState.Success(result.data))
            is ApiResult.Failure -> emit(FavoritesLoadState.Failure(result))
        }
    }
}

/*
 * Reads the menu, the user's favourites and recent orders from the ordering back end, and deletes
 * favourites. Each call is wrapped in safeApiCall, and its DTO is mapped into domain models. The
 * menu conversion lives in the private toProductCategories extension at the end of the file. The
 * favourite and order calls take the user's authToken; the lookup of a single order takes only its
 * reference.
 */
package com.normerio.repo

import com.normerio.domain.logic.toRecentOrder
import com.normerio.domain.model.Favorite
import com.normerio.domain.model.FavoriteProduct
import com.normerio.domain.model.Image
import com.normerio.domain.model.RecentOrderChoice
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.Product
import com.normerio.domain.model.MetaData
import com.normerio.domain.model.ProductCategories
import com.normerio.domain.model.ProductCategory
import com.normerio.network.dto.CategoriesDto
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.map
import com.normerio.network.retrofit.safeApiCall

class MenuRepo(private val oloApiClient: OloApiClient) {

    suspend fun getMenu(restaurantId: Long): ApiResult<ProductCategories> =
        safeApiCall { oloApiClient.getMenu(restaurantId) }.map { it.toProductCategories() }

    suspend fun getUserFavorites(authToken: String): ApiResult<List<Favorite>> =
        safeApiCall { oloApiClient.retrieveUserFavorites(authToken) }.map { dto ->
            dto.faves.map { fave ->
                Favorite(fave.id, fave.name, fave.vendorId, fave.products.map {
                    // Every choice of a favourite product becomes a RecentOrderChoice with
                    // quantity fixed at 1, whatever the DTO holds. Only the choice's name and cost
                    // are copied.
                    FavoriteProduct(it.productId, it.name, it.quantity, it.specialInstructions, it.choices.map { c -> RecentOrderChoice(c.name, 1, c.cost) })
                })
            }
        }

    /**
     * There is no map step, so the result type is whatever safeApiCall gives for the client's
     * delete reply.
     */
    suspend fun deleteUserFavorite(authToken: String, favoriteId: Long) =
        safeApiCall { oloApiClient.deleteUserFavorite(authToken, favoriteId) }

    /** Newest first. */
    suspend fun getRecentOrders(authToken: String): ApiResult<List<RecentOrder>> =
        safeApiCall { oloApiClient.retrieveRecentOrders(authToken) }.map { dto -> dto.orders.map { it.toRecentOrder() } }

    /** A placed order by its reference. */
    suspend fun getRecentOrder(orderRef: String): ApiResult<RecentOrder> =
        safeApiCall { oloApiClient.retrieveRecentOrderByRef(orderRef) }.map { it.toRecentOrder() }
}

/**
 * Flattens the categories: each Product gets the name and id of its parent category, so a product
 * taken out of its list still knows where it belongs. imagePath is kept once, for the whole menu.
 */
private fun CategoriesDto.toProductCategories() = ProductCategories(
    categories = categories.map { category ->
        ProductCategory(
            id = category.id,
            name = category.name,
            description = category.description,
            products = category.products.map {
                Product(
                    id = it.id,
                    chainProductId = it.chainProductId ?: it.id,
                    name = it.name,
                    cost = it.cost,
                    description = it.description,
                    category = category.name,
                    categoryId = category.id,
                    images = it.images?.map { image -> Image(image.groupName, image.fileName) },
                )
            },
            metaData = category.metadata?.map { MetaData(it.key, it.value) },
        )
    },
    imagePath = imagePath,
)

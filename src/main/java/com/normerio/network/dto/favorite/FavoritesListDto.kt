/*
 * Moshi reads saved favorites and the basket returned when favorites are added to it.
 */
package com.normerio.network.dto.favorite

import com.normerio.network.dto.basket.BasketDto
import com.normerio.network.dto.basket.BasketProductDto
import com.squareup.moshi.Json

data class FavoritesListDto(val faves: List<FavoriteDto>)

/**
 * id is the number that CreateBasketFromFavoriteBody and AddFavoritesToBasketRequestBody send
 * back.
 */
data class FavoriteDto(
    val id: Long,
    val name: String,
    @Json(name = "vendorid") val vendorId: Long,
    @Json(name = "vendorname") val vendorName: String?,
    val products: List<BasketProductDto> = emptyList(),
)

data class AddFavoritesToBasketDto(val basket: BasketDto)

package com.normerio.domain.model

/** A basket the guest saved under a name to order again. */
data class Favorite(
    val id: Long,
    val name: String,
    val vendorId: Long?,
    val products: List<FavoriteProduct>,
)

data class FavoriteProduct(
    val productId: Long,
    val name: String?,
    val quantity: Int,
    val specialInstructions: String?,
    val choices: List<RecentOrderChoice>?,
)

/** What the favorites menu item shows. */
enum class FavoritesState { HAS_FAVS, NO_FAVS, HIDE_FAVS }

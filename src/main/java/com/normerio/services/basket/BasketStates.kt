package com.normerio.services.basket

import com.normerio.domain.model.Basket
import com.normerio.domain.model.BasketProduct
import com.normerio.network.retrofit.ApiResult

/** Where the basket manager is in fetching the active basket. */
sealed class BasketFetchState {
    object Fetching : BasketFetchState()
    object NoBasket : BasketFetchState()
    data class Fetched(val result: ApiResult<Basket>) : BasketFetchState()
}

/** How the active basket came about, for analytics. */
enum class BasketAnalyticsType { Created, ReOrder }

/** What is being reordered, with the products of the new basket. */
sealed class ReorderType {
    abstract val listProducts: List<BasketProduct>

    data class Recent(override val listProducts: List<BasketProduct>) : ReorderType()
    data class Favorite(override val listProducts: List<BasketProduct>) : ReorderType()
}

/**
 * What a reorder needs from the user. proceed switches to the new basket and then runs the
 * completion it is given.
 */
sealed class ReorderUserRequest {
    data class UserResponseRequired(
        val type: ReorderType,
        val oldBasket: Basket?,
        val newBasket: Basket,
        val unavailableItems: Boolean,
        val proceed: (() -> Unit) -> Unit,
    ) : ReorderUserRequest() {
        fun hasUnavailableItems() = unavailableItems
    }

    data class NotRequired(
        val type: ReorderType,
        val oldBasket: Basket?,
        val proceed: ((() -> Unit) -> Unit)?,
    ) : ReorderUserRequest()

    object Unavailable : ReorderUserRequest()
}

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

/**
 * What is being reordered, with the products of the new basket and, by name, whether each item of
 * the order or favorite made it into the new basket.
 */
sealed class ReorderType {
    abstract val listProducts: List<BasketProduct>
    abstract val availableItemsList: Map<String, Boolean>

    data class Recent(override val listProducts: List<BasketProduct>, override val availableItemsList: Map<String, Boolean>) :
        ReorderType()
    data class Favorite(override val listProducts: List<BasketProduct>, override val availableItemsList: Map<String, Boolean>) :
        ReorderType()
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

    /** No basket could be made from the order or favorite. */
    data class Unavailable(val type: ReorderType) : ReorderUserRequest()
}

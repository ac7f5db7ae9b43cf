package com.normerio.ui.home

import catalog.NamedItem
import products.ProductCardItem

/**
 * Of these events, HomeFragment acts only on LtoProducts.
 */
sealed class HomeUiEvent {
    object RefreshEvent : HomeUiEvent()

    object DismissEvent : HomeUiEvent()

    object EmptyEvent : HomeUiEvent()

    data class ProductsEvent(val products: List<ProductCardItem>) : HomeUiEvent()

    data class LtoProducts(val products: List<NamedItem>) : HomeUiEvent()
}

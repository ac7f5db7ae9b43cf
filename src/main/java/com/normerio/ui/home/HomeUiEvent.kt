/*
 * Closed set of home screen states; only LtoProducts carries data, a product list.
 */
package com.normerio.ui.home

import catalog.NamedItem

sealed class HomeUiEvent {
    object RefreshEvent : HomeUiEvent()

    object DismissEvent : HomeUiEvent()

    object EmptyEvent : HomeUiEvent()

    data class LtoProducts(val products: List<NamedItem>) : HomeUiEvent()
}

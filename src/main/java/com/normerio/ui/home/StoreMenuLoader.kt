/*
 * Turns the basket fetch state into a home menu: a fetched basket with a positive store number
 * loads that store's menu, while no basket or no usable store number falls back to nearby
 * restaurants or the recent-order route.
 */
package com.normerio.ui.home

import androidx.lifecycle.MutableLiveData
import com.normerio.domain.model.HomeMenuType
import com.normerio.domain.model.ProductCategories
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.basket.BasketFetchState

internal class StoreMenuLoader(
	private val fetchState: BasketFetchState?,
	private val viewModel: HomeViewModel,
	private val target: MutableLiveData<HomeUiEvent>,
) {
	suspend operator fun invoke() {
		// Fetching and null states, and a basket result that is not Success, leave target
		// untouched.
		when (fetchState) {
			is BasketFetchState.Fetched -> applyBasket(fetchState)
			is BasketFetchState.NoBasket -> applyNoBasket()
			is BasketFetchState.Fetching, null -> Unit
		}
	}

	private suspend fun applyBasket(fetchState: BasketFetchState.Fetched) {
		when (val apiResult = fetchState.result) {
			is ApiResult.Success -> {
				val storeNumber = apiResult.data.storeNumber
				// A null, zero or negative store number goes to the fallback; for example,
				// storeNumber 0 skips the menu fetch.
				if (storeNumber != null && storeNumber > 0) {
					// A failed menu fetch posts nothing.
					viewModel.menuService
						.getMenu(storeNumber)
						.onSuccess { menu -> applyStoreMenu(viewModel, storeNumber, target, menu) }
				} else {
					loadFallbackMenu()
				}
			}
			else -> Unit
		}
	}

	private suspend fun applyNoBasket() {
		// Null or empty recent orders lead to nearby restaurants; otherwise the recent-order route
		// is loaded.
		if (viewModel.recentOrders.value.isNullOrEmpty()) {
			viewModel.loadNearbyFor(target)
			return
		}

		viewModel.loadRecentOrderRoute(target)
	}

	private suspend fun loadFallbackMenu() {
		if (viewModel.recentOrders.value.isNullOrEmpty()) {
			viewModel.loadNearbyFor(target)
			return
		}

		viewModel.loadRecentOrderRoute(target)
	}
}

private fun applyStoreMenu(
	viewModel: HomeViewModel,
	storeNumber: Long?,
	target: MutableLiveData<HomeUiEvent>,
	menu: ProductCategories,
) {
	viewModel.updateHomeMenuType(HomeMenuType.SelectedRestaurant(storeNumber))
	target.value = viewModel.buildHomeMenu(menu)
}

/*
 * Loads the home menu for the closest restaurant, taken as the first in the list, unless the list
 * is empty, which posts RefreshEvent, or a basket is already active.
 */
package com.normerio.ui.home

import androidx.lifecycle.MutableLiveData
import com.normerio.domain.model.HomeMenuType
import com.normerio.domain.model.ProductCategories
import com.normerio.domain.model.Restaurant
import com.normerio.network.retrofit.onSuccess

internal class ClosestRestaurantMenuLoader(
	private val restaurants: List<Restaurant>,
	private val target: MutableLiveData<HomeUiEvent>,
	private val viewModel: HomeViewModel,
) {
	suspend operator fun invoke() {
		// Branches are tried in order, so an active basket skips the load, and a first id of 0 or
		// less does nothing.
		when {
			restaurants.firstOrNull() == null -> {
				target.value = HomeUiEvent.RefreshEvent
			}
			viewModel.basketManagerOf.hasActiveBasket() -> Unit
			restaurants.first().id > 0 -> {
				// A failed fetch leaves target unchanged.
				viewModel.menuService.getMenu(restaurants.first().id).onSuccess { menu ->
					applyClosestRestaurant(viewModel, restaurants, target, menu)
				}
			}
		}
	}
}

private fun applyClosestRestaurant(
	viewModel: HomeViewModel,
	restaurants: List<Restaurant>,
	target: MutableLiveData<HomeUiEvent>,
	menu: ProductCategories,
) {
	viewModel.updateHomeMenuType(HomeMenuType.ClosestRestaurant(restaurants.first().id))
	target.value = viewModel.buildHomeMenu(menu)
}

package favorites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reorder.sheetReorderHandler
import com.normerio.MainViewModel
import com.normerio.domain.model.Favorite
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.manager.BasketManager
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.FavoritesLoadState
import com.normerio.services.MenuService
import com.normerio.services.basket.ReorderUserRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

/** The favorites sheet: the user's favorites, or the one it was opened on, their reorder and removal. */
class FavoritesViewModel(
    private val menuService: MenuService,
    private val basketManager: BasketManager,
    private val mainViewModel: MainViewModel,
    private val analyticsManager: AnalyticsManager,
) : ViewModel() {
    val favorites = MutableLiveData<List<Favorite>>()
    val reorderRequest = SingleLiveEvent<ReorderUserRequest>()
    val closeEvent = SingleLiveEvent<Unit>()

    /** Whether the active bag held items when the reorder was asked. */
    var hasActiveBasketWithItems: Boolean? = null
        private set

    val callbackHandler = sheetReorderHandler(
        analyticsManager, basketManager, menuService, mainViewModel, AnalyticsManager.FindingMethod.FAVORITES,
        onMultipleItems = { onReordered() }, onComplete = { closeEvent.value = Unit },
    )

    /** The favorite's items are in the bag: the sheet closes on the bag. */
    fun onReordered() {
        closeEvent.value = Unit
        mainViewModel.openCart()
    }

    /** This favorite, or all of them when it is null. */
    fun load(favorite: Favorite?) {
        viewModelScope.launch {
            val all = (menuService.getUserFavorites().first { it !is FavoritesLoadState.Loading } as? FavoritesLoadState.Success)
                ?.favorites.orEmpty()
            favorites.value = if (favorite == null) all else all.filter { it.id == favorite.id }
        }
    }

    fun reorder(favorite: Favorite) {
        analyticsManager.favoritesOrderClickedFavoriteList(favorite.name, favorite.vendorId ?: 0L)
        mainViewModel.showLoading()
        hasActiveBasketWithItems = !basketManager.activeBasket.value?.products.isNullOrEmpty()
        viewModelScope.launch {
            val request = basketManager.basketRequest(favorite)
            mainViewModel.hideLoading()
            reorderRequest.value = request
        }
    }

    /** Deletes the favorite and drops its row; [onFailed] runs when the delete fails. */
    fun remove(favorite: Favorite, onFailed: () -> Unit) {
        analyticsManager.removeFavoriteHeartClicked(favorite.name, favorite.vendorId ?: 0L)
        viewModelScope.launch {
            if (menuService.deleteUserFavorite(favorite.id) !is ApiResult.Success) return@launch onFailed()
            favorites.value = favorites.value.orEmpty() - favorite
            mainViewModel.refreshUserState()
        }
    }
}

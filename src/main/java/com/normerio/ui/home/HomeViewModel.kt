package com.normerio.ui.home

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.normerio.domain.model.Favorite
import com.normerio.domain.model.HomeMenuType
import com.normerio.domain.model.ProductCategories
import com.normerio.domain.model.RecentOrder
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.FavoritesLoadState
import com.normerio.services.LoyaltyCallState
import com.normerio.services.MenuService
import com.normerio.services.RecentOrdersState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class HomeViewModel(
    homeUIDelegate: IHomeUIDelegate,
    private val cardAndRewardService: CardAndRewardService,
    val menuService: MenuService,
    private val recentOrdersHandler: RecentOrdersHandler,
    private val favoritesHandler: FavoritesHandler,
    private val removeFavoriteHandler: RemoveFavoriteHandler<HomeUiEvent>,
) : ViewModel(),
    IHomeUIDelegate by homeUIDelegate {

    /**
     * Read through the getter on each access, so it always reflects applicationSettingManager.
     */
    val isUserLoggedIn: StateFlow<Boolean> get() = applicationSettingManager.isUserLoggedIn

    val favoritesLoadState: Flow<List<Favorite>?> = FavoritesFlow(favoritesHandler.favoritesLoadFlow)

    val recentOrdersState: Flow<List<RecentOrder>?> = RecentOrdersFlow(recentOrdersHandler.recentOrdersLoadFlow)

    val loyaltyVisibility: Flow<Boolean> = LoyaltySuccessFlow(cardAndRewardService.loyaltyCallStateFlow)

    private val reOrderVisibility = MappedBooleanFlow(recentOrdersHandler.reorderStateLiveData)

    /**
     * Collection runs in viewModelScope's context while the LiveData has active observers.
     */
    val reOrderVisible: LiveData<Boolean> = reOrderVisibility.asLiveData(viewModelScope.coroutineContext)

    fun removeFavorite(favorite: Favorite) {
        removeFavoriteHandler.removeFromFavoriteIfLoggedIn(viewModelScope, favorite)
    }

    fun loadData(hasToRefreshBanners: Boolean) {
        // Recent orders load in a coroutine here; favorites get the scope and launch their own
        // work.
        viewModelScope.launch { recentOrdersHandler.loadRecentOrders() }
        favoritesHandler.loadFavorites(viewModelScope)
        loadHomePageData(hasToRefreshBanners)
    }

    @SuppressLint("NullSafeMutableLiveData")
    fun reOrder(uiEvent: MutableLiveData<HomeUiEvent>) {
        viewModelScope.launch {
            val handler = RecentOrderMenuAction(uiEvent, this@HomeViewModel)
            // first() takes the state current at tap time, or suspends until one arrives; it does
            // not wait for a running reload to finish.
            handler.invoke(recentOrdersHandler.recentOrdersLoadStateFlow.first())
        }

    }

    class LoyaltySuccessFlow(private val source: Flow<LoyaltyCallState>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(LoyaltySuccessCollector(collector))
        }

        class LoyaltySuccessCollector(private val collector: FlowCollector<Boolean>) :
            FlowCollector<LoyaltyCallState> {
            override suspend fun emit(value: LoyaltyCallState) {
                // Only SUCCESS shows loyalty; loading and failure states hide it.
                collector.emit(value is LoyaltyCallState.Success)
            }
        }
    }

    class FavoritesFlow(private val source: Flow<FavoritesLoadState?>) : Flow<List<Favorite>?> {
        override suspend fun collect(collector: FlowCollector<List<Favorite>?>) {
            source.collect(FavoritesCollector(collector))
        }

        class FavoritesCollector(private val collector: FlowCollector<List<Favorite>?>) :
            FlowCollector<FavoritesLoadState?> {
            override suspend fun emit(value: FavoritesLoadState?) {
                collector.emit(
                    when (value) {
                        // Loading maps to null so the UI can tell loading from an empty list;
                        // Failure and a null state both become empty.
                        FavoritesLoadState.Loading -> null
                        // Only the first five favorites are shown
                        is FavoritesLoadState.Success -> value.favorites.take(5)
                        is FavoritesLoadState.Failure -> listOf()
                        null -> listOf()
                    },
                )
            }
        }
    }

    class RecentOrdersFlow(private val source: Flow<RecentOrdersState?>) : Flow<List<RecentOrder>?> {
        override suspend fun collect(collector: FlowCollector<List<RecentOrder>?>) {
            source.collect(RecentOrdersCollector(collector))
        }

        class RecentOrdersCollector(private val collector: FlowCollector<List<RecentOrder>?>) :
            FlowCollector<RecentOrdersState?> {
            override suspend fun emit(value: RecentOrdersState?) {
                val recentOrders: List<RecentOrder>? = when (value) {
                    // Same mapping as favorites, except Success lists are passed through uncut.
                    RecentOrdersState.Loading -> null
                    is RecentOrdersState.Success -> value.recentOrders
                    is RecentOrdersState.Failure -> listOf()
                    null -> listOf()
                }
                collector.emit(recentOrders)
            }
        }
    }

    class MappedBooleanFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(NonEmptyListCollector(collector))
        }
    }

    // Opens the menu of the latest order's restaurant; posts a refresh event when that is not possible.
    class RecentOrderMenuAction(private val liveData: MutableLiveData<HomeUiEvent>, private val viewModel: HomeViewModel) {
        suspend fun invoke(state: RecentOrdersState?) {
            // Every step that cannot produce a vendor ends with RefreshEvent and returns, so a tap
            // always posts exactly one event.
            val success = state as? RecentOrdersState.Success ?: run {
                liveData.m(HomeUiEvent.RefreshEvent)
                return
            }
            val recentOrders = success.recentOrders ?: run {
                liveData.m(HomeUiEvent.RefreshEvent)
                return
            }
            // Only the first recent order is used for reorder.
            val order = recentOrders.firstOrNull() ?: run {
                liveData.m(HomeUiEvent.RefreshEvent)
                return
            }
            val vendorIdInt = order.vendorID ?: run {
                liveData.m(HomeUiEvent.RefreshEvent)
                return
            }
            // vendorID is widened to Long because getMenu and RecentRestaurant take a Long.
            val vendorId = vendorIdInt.toLong()
            // A vendor is not opened while a basket is active; ids of zero or below are rejected
            // before any network call.
            if (viewModel.basketManager.hasActiveBasket() || vendorId <= 0) {
                liveData.m(HomeUiEvent.RefreshEvent)
                return
            }
            val result = viewModel.menuService.getMenu(vendorIdToFeatch = vendorId)
                .onSuccess { categories ->
                    handleMenuLoaded(liveData, viewModel, vendorId, categories)
                }.onError { error ->
                    handleMenuError(liveData, error)
                }
            // A null result from the onSuccess/onError chain also falls back to RefreshEvent.
            if (result == null) {
                liveData.m(HomeUiEvent.RefreshEvent)
            }
        }

        private fun handleMenuLoaded(
            liveData: MutableLiveData<HomeUiEvent>,
            viewModel: HomeViewModel,
            vendorId: Long,
            categories: ProductCategories,
        ) {
            // The categories event is posted before navigating, so the menu screen's data is
            // queued first.
            liveData.m(viewModel.toMenuCategories(categories))
            viewModel.navigateToMenu(HomeMenuType.RecentRestaurant(vendorId))
        }

        private fun handleMenuError(liveData: MutableLiveData<HomeUiEvent>, error: ApiResult.Failure) {
            liveData.m(HomeUiEvent.RefreshEvent)
        }
    }
}

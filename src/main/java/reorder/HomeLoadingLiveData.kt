package reorder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.normerio.services.FavoritesLoadState
import com.normerio.services.RecentOrdersState
import com.normerio.ui.home.HomeUiEvent

/** True while the home is refreshing, its products are not built yet, or favorites or recent orders load. */
class HomeLoadingLiveData(
    refresh: LiveData<Boolean>,
    homeState: LiveData<HomeUiEvent>,
    favorites: LiveData<FavoritesLoadState>,
    recentOrders: LiveData<RecentOrdersState>,
) : MediatorLiveData<Boolean>() {
    init {
        val update = {
            value = refresh.value == true || homeState.value == null ||
                favorites.value is FavoritesLoadState.Loading || recentOrders.value is RecentOrdersState.Loading
        }
        addSource(refresh) { update() }
        addSource(homeState) { update() }
        addSource(favorites) { update() }
        addSource(recentOrders) { update() }
    }
}

package sheet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reorder.sheetReorderHandler
import com.normerio.MainViewModel
import com.normerio.domain.model.RecentOrder
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.manager.BasketManager
import com.normerio.services.MenuService
import com.normerio.services.RecentOrdersState
import com.normerio.services.basket.ReorderUserRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

/**
 * The recent-orders sheet: the user's recent orders, or the one it was opened on, and their
 * reorder. navigationEvent fires once a reorder has moved to the new bag, closeEvent once the
 * dialogs are done.
 */
class RecentViewModel(
    private val menuService: MenuService,
    private val basketManager: BasketManager,
    private val mainViewModel: MainViewModel,
    private val analyticsManager: AnalyticsManager,
) : ViewModel() {
    val orders = MutableLiveData<List<RecentOrder>>()
    val reorderRequest = MutableLiveData<ReorderUserRequest?>()
    val closeEvent = SingleLiveEvent<Unit>()
    val navigationEvent = SingleLiveEvent<Unit>()
    private var openedOutsideHome = false

    /** Whether the active bag held items when the reorder was asked: the dialogs then offer to replace it. */
    var hasActiveBasketWithItems: Boolean? = null
        private set

    val callbackHandler = sheetReorderHandler(
        analyticsManager, basketManager, menuService, mainViewModel, AnalyticsManager.FindingMethod.RECENTS,
        onMultipleItems = { navigationEvent.value = Unit }, onComplete = { closeEvent.value = Unit },
    )

    fun clearState() {
        reorderRequest.value = null
        hasActiveBasketWithItems = null
    }

    fun setOpenedOutsideHome(outsideHome: Boolean) {
        openedOutsideHome = outsideHome
    }

    fun onDialogCreated() = analyticsManager.viewRecentViewAllClicked()

    /** The order with this reference, or all recent orders when it is null. */
    fun loadOrder(orderRef: String?) {
        viewModelScope.launch {
            val all = (menuService.getRecentOrdersFlow().first { it !is RecentOrdersState.Loading } as? RecentOrdersState.Success)
                ?.recentOrders.orEmpty()
            orders.value = if (orderRef == null) all else all.filter { it.idOrderRef == orderRef }
        }
    }

    fun reorder(order: RecentOrder) {
        if (openedOutsideHome) analyticsManager.recentOrderClickedRecentList(order.vendorName, order.vendorID)
        else analyticsManager.recentsOrderClicked()
        mainViewModel.showLoading()
        hasActiveBasketWithItems = !basketManager.activeBasket.value?.products.isNullOrEmpty()
        viewModelScope.launch { reorderRequest.value = basketManager.basketRequest(order) }
    }

    fun hideLoading() = mainViewModel.hideLoading()
}

package app.reorder

import com.normerio.MainViewModel
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.manager.BasketManager
import com.normerio.services.MenuService

/**
 * The reorder callbacks of a sheet (recent orders, favorites): the new bag's products and the
 * dialogs' choices go to analytics under [findingMethod], "view menu" opens the menu.
 */
fun sheetReorderHandler(
    analyticsManager: AnalyticsManager,
    basketManager: BasketManager,
    menuService: MenuService,
    mainViewModel: MainViewModel,
    findingMethod: AnalyticsManager.FindingMethod,
    onMultipleItems: () -> Unit,
    onComplete: () -> Unit,
) = ReorderCallbackHandler(
    onMultipleItems = { onMultipleItems() },
    onListProducts = { _, products ->
        analyticsManager.addToCartFavoritesOrRecentsEvent(
            basketManager.activeBasket.value?.storeNumber ?: 0L, products, findingMethod, menuService.getAllCategories(),
        )
    },
    onAction = { category, action, type -> analyticsManager.confirmReorderModalClickEvent(category, action, type) },
    onCta = { category, method, type -> analyticsManager.reorderModalClosedEvent(category, method, type) },
    onViewMenu = { mainViewModel.openMenu() },
    onComplete = onComplete,
)

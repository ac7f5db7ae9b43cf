package app.reorder

import com.normerio.domain.model.Basket
import com.normerio.domain.model.BasketProduct
import com.normerio.domain.model.ProductCategories
import com.normerio.services.basket.ReorderType

/**
 * What the reorder dialogs and the dispatcher report to the screen that started the reorder.
 * onAction and onCta take the dialog's tag, the label or method ("cta", "modal close") and the
 * reorder type; onListProducts takes whether the list comes from a favorite and the new basket's
 * products; onOldBasket the basket being replaced and the menu's categories.
 */
class ReorderCallbackHandler(
    val onMultipleItems: (Boolean) -> Unit,
    val onListProducts: (Boolean, List<BasketProduct>) -> Unit,
    val onAction: (String, String, ReorderType) -> Unit,
    val onCta: (String, String, ReorderType) -> Unit,
    val onCancel: (() -> Unit)? = null,
    val onHome: (() -> Unit)? = null,
    val onViewMenu: (() -> Unit)? = null,
    val onAddToBag: (() -> Unit)? = null,
    val onComplete: (() -> Unit)? = null,
    val onRecentComplete: (() -> Unit)? = null,
    val categoriesProvider: (() -> ProductCategories?)? = null,
    val onOldBasket: ((Basket, ProductCategories?) -> Unit)? = null,
)

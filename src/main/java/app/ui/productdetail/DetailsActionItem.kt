package app.ui.productdetail

import app.productdetail.ProductDetailViewModel

/**
 * List item that opens the product details.
 */
class DetailsActionItem(
    private val detailsManager: ProductDetailViewModel
) : DetailListItem() {

    /**
     * Constant id, kept distinct from ImageItem (1) and DisclaimerItem (4).
     */
    override val itemId = 5L

    fun openDetails() = detailsManager.parent.showDetails()

}

package app.ui.productdetail

import app.productdetail.ProductDetailViewModel

/**
 * List item that opens the product details.
 */
class DetailsActionItem() : DetailListItem() {

    /**
     * Constant id, kept distinct from ImageItem (1) and DisclaimerItem (4).
     */
    override val itemId = 5L

    private lateinit var detailsManager: ProductDetailViewModel

    fun openDetails() = detailsManager.parent.showDetails()

}

package app.ui.productdetail

import androidx.databinding.BaseObservable

/**
 * Base class for the items of the product detail list, each with a fixed item id.
 */

abstract class DetailListItem(): BaseObservable() {

    /**
     * Each subclass returns a constant or derived id; ImageItem uses 1, DisclaimerItem 4 and
     * DetailsActionItem 5.
     */
    abstract val itemId: Long
}

package app.ui.productdetail

import androidx.lifecycle.o0_2

/**
 * Base class for the items of the product detail list, each with a fixed item id.
 */

abstract class DetailListItem(): o0_2() {

    /**
     * Each subclass returns a constant or derived id; ImageItem uses 1, DisclaimerItem 4 and
     * DetailsActionItem 5.
     */
    abstract val itemId: Long
}

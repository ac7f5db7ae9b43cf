/*
 * Shows one side category as a named list entry; a click on the category reports its name, while a
 * tap on one of its options stores the id as the group's pendingOptionId before calling
 * onSideOptionSelected.
 */
package app.ui.productdetail

import android.view.View
import app.productdetail.ProductDetailCallbacks
import adapter.NamedItem

class SideCategoryItem(
        private val optionGroup: OptionGroupUiModel,
        private val uiModel: SideCategoryUiModel,
        private val callbacks: ProductDetailCallbacks?
) : NamedItem<OptionView>(uiModel.sideCategory.name ?: "", uiModel.sideCategory.id) {

    override fun onClick(view: View) {
        callbacks?.onSideCategoryClicked(name)
    }

    override fun onItemClick(id: Long, position: Int) {
        optionGroup.pendingOptionId = id
        callbacks?.onSideOptionSelected(id)
    }

}

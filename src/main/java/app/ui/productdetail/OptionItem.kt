/*
 * Binds one OptionUiModel to a named, clickable list entry keyed by the option's name (empty if
 * null) and id. It looks up the option's NYCHighSodium menu label once, by exact case-sensitive
 * code match, exposing its name and large mobile image, and on a tap records the id on the parent
 * group before calling onOptionSelected.
 */
package app.ui.productdetail

import app.productdetail.ProductDetailCallbacks
import com.normerio.domain.logic.imageUrlFromMetaData
import com.normerio.domain.model.MenuItemLabel
import adapter.NamedItem

class OptionItem
(
    val optionUiModel: OptionUiModel,
    private val callbacks: ProductDetailCallbacks?
) : NamedItem<OptionView>(optionUiModel.option.name ?: "", optionUiModel.option.id) {

    val imageUrl = imageUrlFromMetaData(optionUiModel.option)

    // NYC High Sodium label support
    private val highSodiumLabel: MenuItemLabel? =
        optionUiModel.option.menuItemLabels?.firstOrNull { it.code == "NYCHighSodium" }

    val isHighSodium: Boolean = highSodiumLabel != null

    val labelName: String?
        get() = highSodiumLabel?.name

    val largeImageUrl: String?
        get() = highSodiumLabel?.images
            ?.firstOrNull { it.groupName?.contains("mobile-app-large") == true }
            ?.url

    override fun onItemClick(id: Long, position: Int) {
        optionUiModel.parentGroup.lastTappedOptionId = id
        callbacks?.onOptionSelected(id)
    }
}

/*
 * Wraps one upsell Item as a selectable named entry for the upsell list, exposing its image URL,
 * parsed price and whether that price is nonzero. addItem marks the entry as loading and hands the
 * item, together with its loading field, to the parent HandoffViewModel.
 */
package app.upsell

import catalog.NamedItem
import androidx.databinding.ObservableField
import app.bag.HandoffViewModel
import com.normerio.domain.logic.sanitizeCurrencyFromString
import com.normerio.domain.model.Image
import com.normerio.domain.model.Item
import com.normerio.domain.util.formatMoney
import image.ImageLoader

class UpsellItemViewModel(
    private val upsellItem: Item,
    private val parentViewModel: HandoffViewModel,
    productImages: List<Image>?,
    imagePath: String?
) : NamedItem(upsellItem.name.orEmpty(), upsellItem.id) {

    private val loading = ObservableField(false)

    /**
     * Resolves the URL from the product images, taken as empty when null, and the image path.
     */
    val imageUrl: String? = ImageLoader.getImageUrl(
        null,
        productImages.orEmpty(),
        imagePath
    )

    val price = sanitizeCurrencyFromString(upsellItem.cost)

    //false when the price formats as $0.00
    val hasPrice: Boolean = run {
        val priceDouble = sanitizeCurrencyFromString(upsellItem.cost)
        val formattedMoney = formatMoney(priceDouble)
        formattedMoney != "$0.00"
    }

    private fun refresh() {
    }

    override fun onItemSelected(itemId: Long, itemPosition: Int) {
        refresh()
    }

    fun addItem() {
        // Set to true before the call, so the parent view model receives the field already in its
        // loading state.
        loading.set(true)
        parentViewModel.onUpsellItemSelected(upsellItem, loading)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpsellItemViewModel) return false

        // Equality and hashCode both use these same three fields, so equal models always have
        // equal hashes.
        if (upsellItem != other.upsellItem) return false
        if (parentViewModel != other.parentViewModel) return false
        if (loading != other.loading) return false

        return true
    }

    override fun hashCode(): Int {
        var result = upsellItem.hashCode()
        result = 31 * result + parentViewModel.hashCode()
        result = 31 * result + loading.hashCode()
        return result
    }

}

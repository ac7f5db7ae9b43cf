package products

import android.content.res.Resources
import catalog.NamedItem
import com.normerio.domain.model.Product
import com.normerio.ui.home.HomeViewModel
import image.ImageLoader

/** A featured product card on the home screen. */
class ProductCardItem private constructor(
    val product: Product,
    val viewModel: HomeViewModel,
    val categoryId: Long,
    val imagePath: String?,
    val resources: Resources,
    val compact: Boolean,
) : NamedItem(product.name, product.id) {
    /** The product's image under the menu's image path. */
    val imageUrl: String? get() = ImageLoader.getImageUrl(null, product.images.orEmpty(), imagePath)

    /** The product opens as the home menu's type says (its screen, for the bag's restaurant). */
    override fun onItemSelected(itemId: Long, itemPosition: Int) {
        viewModel.setSelectedPosition(itemPosition)
        viewModel.onHomeMenuItemClick(itemId)
    }

    companion object {
        fun create(
            product: Product,
            viewModel: HomeViewModel,
            categoryId: Long,
            imagePath: String?,
            resources: Resources,
            compact: Boolean,
        ) = ProductCardItem(product, viewModel, categoryId, imagePath, resources, compact)
    }
}

package app.menu

import com.normerio.domain.logic.CategoryItemType
import com.normerio.domain.model.Product

/** A product's card on the menu: its name, image and tag; a tap opens the product. */
class ProductCardViewModel(
    private val product: Product,
    private val imageUrl: String?,
    private val onClick: (Product) -> Unit,
) {
    fun getProduct() = product
    fun getImageUrl() = imageUrl
    fun getCategoryItemType() = CategoryItemType.of(product)
    /** Cards on the full-size menu show the tag icon, not its inverse. */
    fun isSelected(): Boolean? = true
    fun onCardClick() = onClick(product)
}

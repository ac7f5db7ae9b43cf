/*
 * Holds an optional image source for the product image row; two items are equal exactly when their
 * imageSrc values match, and the hash mixes the constant itemId with imageSrc, a null source
 * hashing as 0.
 */
package app.ui.productdetail

/**
 * List item showing the product image.
 */
class ImageItem(
    val imageSrc: String?
) : DetailListItem() {

    override val itemId = 1L
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageItem) return false

        if (imageSrc != other.imageSrc) return false
        return true
    }

    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + (imageSrc?.hashCode() ?: 0)
        return result
    }

}

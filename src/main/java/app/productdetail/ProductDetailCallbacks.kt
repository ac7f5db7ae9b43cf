package app.productdetail

/** Taps on the rows of the product's option list. */
interface ProductDetailCallbacks {
    fun onOptionSelected(id: Long)
    fun onSideCategoryClicked(name: String)
    fun onSideOptionSelected(id: Long)
}

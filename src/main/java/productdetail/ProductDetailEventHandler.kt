package productdetail

/** What the product screen does for its view model: run work after a delay. */
interface ProductDetailEventHandler {
    fun postDelayed(delay: Long, callback: () -> Unit)
}

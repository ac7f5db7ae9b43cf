package productdetail

import android.os.Bundle
import androidx.navigation.NavArgs
import com.normerio.domain.model.productdetail.BasketProductDefaults

/** The product screen's arguments: the product, and the basket line when one is edited. */
data class ProductDetailFragmentArgs(val productId: Long, val basketProductData: BasketProductDefaults?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ProductDetailFragmentArgs(
            bundle.getLong("productId"), @Suppress("DEPRECATION") (bundle.getSerializable("basketProductData") as BasketProductDefaults?)
        )
    }
}

/*
 * Fills a confirmation product row from the RecentOrderProduct assigned to product: quantity and
 * name, a description built from choices and special instructions, and the formatted total cost.
 */
package app.checkout

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.bag.ChoicesFormatter
import com.normerio.R
import com.normerio.domain.model.RecentOrderProduct
import com.normerio.domain.util.formatMoney

/** A product row of the order confirmation. */
class ItemOrderConfirmationProductBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val productName: TextView = root.findViewById<TextView>(R.id.product_name)!!
    val productOptions: TextView = root.findViewById<TextView>(R.id.product_options)!!
    val productPrice: TextView = root.findViewById<TextView>(R.id.product_price)!!

    var product: RecentOrderProduct? = null
        set(value) {
            // Assigning null sets all three texts to null, which clears the row.
            field = value
            // A null quantity counts as 1 and a null name as empty, so quantity 2 and name Latte
            // give "2 × Latte".
            productName.text = value?.let { "${it.quantity ?: 1} × ${it.name.orEmpty()}" }
            productOptions.text = value?.let { ChoicesFormatter { root.context }.buildDescriptionFromRecent(it.choices, it.specialInstructions) }
            productPrice.text = value?.totalCost?.let(::formatMoney)
        }
}

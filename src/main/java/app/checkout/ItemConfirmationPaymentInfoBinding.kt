/*
 * Fills the confirmation's subtotal, tax, tip and total rows and shows or hides a rewards view
 * from the LiveData of the OrderConfirmationViewModel put in summary. Observation starts only when
 * summary is set while a lifecycle owner exists.
 */
package app.checkout

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingComponent
import com.normerio.R
import com.normerio.domain.util.formatMoney
import viewmodel.OrderConfirmationViewModel

/** The order's totals and the reward the basket reached. */
class ItemConfirmationPaymentInfoBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * The !! makes construction throw NullPointerException if the layout lacks any of these five
     * ids.
     */
    val subtotalText: TextView = root.findViewById<TextView>(R.id.subtotal_text)!!
    val taxText: TextView = root.findViewById<TextView>(R.id.tax_text)!!
    val tipText: TextView = root.findViewById<TextView>(R.id.tip_text)!!
    val totalText: TextView = root.findViewById<TextView>(R.id.total_text)!!
    val rewardsText: View = root.findViewById<View>(R.id.rewards_text)!!

    var summary: OrderConfirmationViewModel? = null
        set(value) {
            field = value
            // The value is stored before the checks, so the getter returns it even when nothing
            // gets observed.
            val owner = lifecycleOwner ?: return
            value ?: return
            value.orderListLiveData.observe(owner) { order ->
                val context = root.context
                // A null order or a null amount shows as formatMoney(0.0) rather than a blank row.
                subtotalText.text = context.getString(R.string.summary_subtotal, formatMoney(order?.subTotal ?: 0.0))
                taxText.text = context.getString(R.string.summary_tax, formatMoney(order?.salesTax ?: 0.0))
                tipText.text = context.getString(R.string.summary_tip, formatMoney(order?.tip ?: 0.0))
                totalText.text = context.getString(R.string.summary_total, formatMoney(order?.total ?: 0.0))
            }
            // false sets GONE, so the hidden graphic takes no space.
            value.showRewardsGraphic.observe(owner) { rewardsText.isVisible = it }
        }
}

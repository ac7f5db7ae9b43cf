/*
 * Binds the confirmation screen's order-details block to an OrderConfirmationViewModel through the
 * details setter. The setter observes the order, the hand-off text and the ready time, and wires
 * the directions button. The lifecycle owner must be set before details is assigned; otherwise the
 * value is stored but nothing is observed or wired.
 */
package app.checkout

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.normerio.R
import viewmodel.OrderConfirmationViewModel

/** The order's details: number, restaurant with directions, hand-off and ready time. */
class FragmentOrderConfirmationDetailsBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * !! makes a missing id fail at construction rather than later.
     */
    val orderNumber: TextView = root.findViewById<TextView>(R.id.order_number)!!
    val restaurantName: TextView = root.findViewById<TextView>(R.id.restaurant_name)!!
    val handoffText: TextView = root.findViewById<TextView>(R.id.handoff_text)!!
    val readyTimeText: TextView = root.findViewById<TextView>(R.id.ready_time_text)!!
    val directionsButton: View = root.findViewById<View>(R.id.directions_button)!!

    var details: OrderConfirmationViewModel? = null
        set(value) {
            field = value
            // Returns right after storing when no owner is set yet. Assigning before the owner
            // therefore skips all observation and the click handler.
            val owner = lifecycleOwner ?: return
            value ?: return
            value.orderListLiveData.observe(owner) { order ->
                orderNumber.text = order?.oloID?.let { root.context.getString(R.string.order_number, it) }
                restaurantName.text = order?.vendorName
            }
            value.handoffText.observe(owner) { handoffText.text = it }
            value.readyTimeText.observe(owner) { readyTimeText.text = it }
            directionsButton.setOnClickListener { value.onDirectionsClick() }
        }
}

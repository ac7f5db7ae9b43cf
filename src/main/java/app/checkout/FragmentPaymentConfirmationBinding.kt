/*
 * Binds the order-confirmation screen: its tracker, a product list and three nested bindings for
 * the check-in, order details and payment summary. setLifecycleOwner hands the owner down to the
 * nested bindings. The orderConfirmation setter passes the view model to the check-in and keeps
 * the product list's adapter fed from the order LiveData. Set the lifecycle owner first, because
 * the setter stops right after storing the value when no owner is known.
 */
package app.checkout

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import adapters.OrderProductsAdapter
import com.airbnb.lottie.LottieAnimationView
import com.normerio.R
import viewmodel.OrderConfirmationViewModel

/** The order confirmation (fragment_payment_confirmation): its tracker, check-in, products, details and summary. */
class FragmentPaymentConfirmationBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val scrollContent: View = root.findViewById<View>(R.id.scroll_content)!!
    val shimmerInclude: View = root.findViewById<View>(R.id.shimmer_include)!!
    val trackerContainer: View = root.findViewById<View>(R.id.tracker_container)!!
    val trackerLottieView: LottieAnimationView = root.findViewById<LottieAnimationView>(R.id.tracker_lottie_view)!!
    val receivedText: TextView = root.findViewById<TextView>(R.id.received_text)!!
    val prepText: TextView = root.findViewById<TextView>(R.id.prep_text)!!
    val completeText: TextView = root.findViewById<TextView>(R.id.complete_text)!!
    val orderProducts: RecyclerView = root.findViewById<RecyclerView>(R.id.order_products)!!
    val checkIn = LayoutOrderConfirmationCheckInBinding(component, root.findViewById<View>(R.id.check_in)!!)
    /**
     * A shortcut to the check-in binding's button, read again on each access.
     */
    val btnAction: ImageButton get() = checkIn.btnAction
    val orderDetails = FragmentOrderConfirmationDetailsBinding(component, root.findViewById<View>(R.id.order_details)!!)
    val orderSummary = ItemConfirmationPaymentInfoBinding(component, root.findViewById<View>(R.id.order_summary)!!)

    var orderConfirmation: OrderConfirmationViewModel? = null
        set(value) {
            field = value
            val owner = lifecycleOwner ?: return
            // The check-in binding receives the value even when it is null.
            checkIn.viewModel = value
            value?.orderListLiveData?.observe(owner) { order ->
                (orderProducts.adapter as? OrderProductsAdapter)?.submitList(order?.recentOrderProducts.orEmpty())
            }
        }

    override fun setLifecycleOwner(owner: LifecycleOwner?) {
        // The base call runs first, then each nested binding gets the same owner, null included.
        super.setLifecycleOwner(owner)
        checkIn.lifecycleOwner = owner
        orderDetails.lifecycleOwner = owner
        orderSummary.lifecycleOwner = owner
    }
}

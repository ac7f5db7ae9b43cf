package orders

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.normerio.R
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.ui.home.HomeViewModel
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A current order (with its restaurant) or a reservation (with its wait time) on the home list. */
class OrderUiModel(
    val recentOrder: RecentOrder?,
    val restaurant: Restaurant?,
    val reservation: Reservation?,
    val currentWaitTime: String?,
    val hasCurrentWaitTime: Boolean,
    val viewModel: HomeViewModel,
    val isEnhancedCurbside: Boolean,
    val analyticsManager: AnalyticsManager?,
    val context: () -> Context,
)

/** One row of the reservations and current orders list: its place, status and curbside check-in; a tap opens its details. */
class OrderSummary(val model: OrderUiModel) : Item<GroupieViewHolder>() {
    private val ctaVisible = MutableLiveData(false)

    fun orderStatus() = model.recentOrder?.status

    fun handoffMode() = model.recentOrder?.deliverymode

    fun ctaVisible(): LiveData<Boolean> = ctaVisible

    fun enableCurrentOrderCta(enabled: Boolean) {
        ctaVisible.value = enabled
    }

    override fun getLayout() = R.layout.layout_current_order_and_reservation

    override fun createViewHolder(itemView: View) = GroupieViewHolder(itemView)

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.setOnClickListener {
            model.reservation?.let { model.viewModel.openReservationDetails(it) }
                ?: model.recentOrder?.idOrderRef?.let { model.viewModel.navigateToOrderStatus(it, model.isEnhancedCurbside) }
        }
        view.requireViewById<TextView>(R.id.order_place).text =
            model.restaurant?.name ?: model.recentOrder?.vendorName ?: model.reservation?.restaurantName
        view.requireViewById<TextView>(R.id.order_status).text = orderStatus() ?: model.currentWaitTime
        view.requireViewById<Button>(R.id.check_in).apply {
            // Invisible, not gone, while hidden: HomeFragment puts back the carousel height measured before it shows.
            visibility = if (ctaVisible.value == true) View.VISIBLE else View.INVISIBLE
            setOnClickListener { model.viewModel.onCheckInClick() }
        }
    }
}

package orders

import android.content.Context
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.ui.home.HomeViewModel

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

/** One row of the reservations and current orders list. */
class OrderSummary(val model: OrderUiModel)

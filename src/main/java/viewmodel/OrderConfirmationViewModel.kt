package viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.normerio.R
import com.normerio.domain.logic.isCurrentOrder
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.animation.OrderConfirmationScreenState
import com.normerio.domain.model.animation.OrderTrackerAnimationFrames
import com.normerio.domain.model.animation.TextAnimation
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.infrastructure.OrderTrackerAnimationManager
import com.normerio.infrastructure.OrderTrackerAnimationManager.Stage
import com.normerio.manager.BasketManager
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.MenuRepo
import com.normerio.services.radar.RadarService
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The placed order on the confirmation: fetched from the ordering back end by its reference, its
 * tracker stage (received, in preparation, ready) from its status and ready time, and the curbside
 * check-in through the trip to the restaurant.
 */
class OrderConfirmationViewModel(
    private val app: Application,
    private val menuRepo: MenuRepo,
    private val basketManager: BasketManager,
    private val radarService: RadarService,
) : AndroidViewModel(app) {
    private var orderId: String? = null
    private var fetchRequested = false
    private var intentControllerBound = false
    private var argsApplied = false
    private var analytics: AnalyticsManager? = null
    private var calendarToday: LocalDate? = null
    private var stage: Stage? = null
    private var frames: OrderTrackerAnimationFrames? = null

    val orderListLiveData = MutableLiveData<RecentOrder?>()
    val intentFromResolver = SingleLiveEvent<Intent>()
    val orderConfirmationScreenStateLiveData = MutableLiveData<OrderConfirmationScreenState?>(OrderConfirmationScreenState.Loading)
    val noInternetDialogState = MutableLiveData<OrderConfirmationState?>()
    val noInternetDialogEvent = SingleLiveEvent<OrderConfirmationState>()
    val errorEvent = SingleLiveEvent<String>()
    val getTextAnimationEvent = SingleLiveEvent<TextAnimation>()
    val readyTimeText = MutableLiveData<String?>()
    val handoffText: LiveData<String?> = orderListLiveData.map { order ->
        order?.deliverymode?.let { app.resources.getStringArray(R.array.handoff_type_labels)[it.ordinal] }
    }
    val rewardsReached = MutableLiveData(false)
    val insufficientRewards = MutableLiveData(false)
    val showRewardsGraphic = MutableLiveData(false)

    /** The parking spot the guest checks in with. */
    val parkingSpot = MutableLiveData("")
    private val checkedInSpot = MutableLiveData<String?>(radarService.parkingSpotFlow().value)

    /** For a curbside order: whether its check-in can still be made, and the order. */
    val curbsideCheckInArgsLiveData: LiveData<Pair<Boolean, RecentOrder>?> = orderListLiveData.map { order ->
        order?.takeIf { it.deliverymode == HandOffType.CURBSIDE && it.isCurrentOrder() }?.let { (!isCheckedIn(it)) to it }
    }
    val checkInText: LiveData<String> = checkedInSpot.map { spot ->
        if (orderListLiveData.value?.let(::isCheckedIn) == true) app.getString(R.string.checked_in, spot) else app.getString(R.string.check_in_prompt)
    }
    val buttonsEnabledEvent: LiveData<Boolean> = curbsideCheckInArgsLiveData.map { it?.first == true }
    val iconRes: LiveData<Int?> = buttonsEnabledEvent.map { if (it) R.drawable.ic_check_in else R.drawable.ic_checked_in }

    private fun isCheckedIn(order: RecentOrder) =
        !checkedInSpot.value.isNullOrBlank() && radarService.getRadarExternalId() == order.oloID

    /** Whether the active basket holds a loyalty reward. */
    fun isRewardsReachedInCart() = basketManager.activeBasket.value?.appliedRewardId != null

    /** The checkout's arguments, taken once: the placed order (shown before it is fetched) and its rewards. */
    fun applyAndClearArgs(order: RecentOrder?, isRewardsReached: Boolean, insufficientRewards: Boolean) {
        if (argsApplied) return
        argsApplied = true
        order?.let(::showOrder)
        rewardsReached.value = isRewardsReached
        this.insufficientRewards.value = insufficientRewards
    }

    fun updateRewardsGraphicState(animate: Boolean) {
        showRewardsGraphic.value = animate || (rewardsReached.value == true && insufficientRewards.value != true)
    }

    fun updateAnalyticsInCart(analytics: AnalyticsManager) {
        this.analytics = analytics
    }

    /** Intents (directions to the restaurant) reach the screen only while it is bound; the order is fetched once its id is known. */
    fun bindIntentControllerAndFetchOrder() {
        intentControllerBound = true
        fetchRequested = true
        orderId?.let(::fetchOrder)
    }

    fun cleanupIntentController() {
        intentControllerBound = false
    }

    fun setOrderId(id: String) {
        if (id == orderId) return
        orderId = id
        if (fetchRequested) fetchOrder(id)
    }

    /** An order not yet handed over is fetched again, as its status may have moved on. */
    fun checkForUpdatesIfNeeded() {
        val order = orderListLiveData.value ?: return
        if (order.isCurrentOrder()) orderId?.let(::fetchOrder)
    }

    fun onDirectionsClick() {
        val name = orderListLiveData.value?.vendorName ?: return
        if (intentControllerBound) intentFromResolver.value = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(name)))
    }

    private fun fetchOrder(id: String) {
        if (orderListLiveData.value == null) orderConfirmationScreenStateLiveData.value = OrderConfirmationScreenState.Loading
        viewModelScope.launch {
            when (val result = menuRepo.getRecentOrder(id)) {
                is ApiResult.Success -> showOrder(result.data)
                is ApiResult.Failure.NetworkFailure, is ApiResult.Failure.TimeOutFailure -> {
                    val state = OrderConfirmationState(app.getString(R.string.order_unavailable_message)) { retry(id) }
                    noInternetDialogEvent.value = state
                }
                is ApiResult.Failure -> errorEvent.value = result.message ?: app.getString(R.string.error_dialog_message)
            }
        }
    }

    /** Trying again from the dialog: a second failure shows the dialog again, without a new screen view. */
    private fun retry(id: String) {
        viewModelScope.launch {
            when (val result = menuRepo.getRecentOrder(id)) {
                is ApiResult.Success -> showOrder(result.data)
                is ApiResult.Failure -> noInternetDialogState.value = OrderConfirmationState(app.getString(R.string.order_unavailable_message)) { retry(id) }
            }
        }
    }

    private fun showOrder(order: RecentOrder) {
        orderListLiveData.value = order
        checkedInSpot.value = radarService.parkingSpotFlow().value
        shouldTimeChanged()
    }

    fun clearCalendarToday() {
        calendarToday = null
    }

    /** The ready time and the tracker's stage follow the clock: a stage reached since is played. */
    fun shouldTimeChanged() {
        val order = orderListLiveData.value ?: return
        val today = calendarToday ?: LocalDate.now().also { calendarToday = it }
        readyTimeText.value = order.readyTime?.let {
            val time = it.format(DateTimeFormatter.ofPattern("h:mm a"))
            if (it.toLocalDate() == today) app.getString(R.string.ready_today, time) else it.format(DateTimeFormatter.ofPattern("EEE, MMM d")) + ", " + time
        }
        val newStage = stageOf(order, LocalDateTime.now())
        if (newStage == stage && orderConfirmationScreenStateLiveData.value !is OrderConfirmationScreenState.Loading) return
        stage = newStage
        orderConfirmationScreenStateLiveData.value = if (newStage == null) {
            OrderConfirmationScreenState.Complete
        } else {
            OrderConfirmationScreenState.CompleteWithAnimation(
                OrderTrackerAnimationManager.framesFor(order.oloID.orEmpty(), newStage).also { frames = it }
            )
        }
    }

    /** The playing tracker passes a stage's label: it is marked played and its label pulses. */
    fun updateAnimationProgress(fraction: Float) {
        val frames = frames ?: return
        val frame = frames.startFrame + fraction * (frames.endFrame - frames.startFrame)
        OrderTrackerAnimationManager.markAnimated(Stage.RECEIVED)
        if (frame > Stage.RECEIVED.endFrame && !OrderTrackerAnimationManager.isPrepAnimated()) {
            OrderTrackerAnimationManager.markAnimated(Stage.PREP)
            getTextAnimationEvent.value = TextAnimation.PREP
        }
        if (frame > Stage.PREP.endFrame && !OrderTrackerAnimationManager.isCompleteAnimated()) {
            OrderTrackerAnimationManager.markAnimated(Stage.COMPLETE)
            getTextAnimationEvent.value = TextAnimation.COMPLETE
        }
    }

    /** Checks the curbside guest in at the restaurant with the parking spot given. */
    fun onActionCheckIn() {
        analytics?.checkInConfirmationClick()
        val spot = parkingSpot.value.orEmpty()
        radarService.checkIn(spot) {
            analytics?.checkInParkingSpotAssignmentSuccess()
            viewModelScope.launch {
                checkedInSpot.value = spot
                orderListLiveData.value = orderListLiveData.value
            }
        }
    }

    companion object {
        private const val PREP_MINUTES = 10L

        /**
         * The tracker's stage: none for a delivery (followed by its courier) or a cancelled order;
         * ready once the order is completed or its ready time has come; in preparation in the last
         * minutes before it; received before that.
         */
        fun stageOf(order: RecentOrder, now: LocalDateTime): Stage? {
            val ready = order.readyTime
            return when {
                order.deliverymode == HandOffType.DELIVERY || order.status == "Canceled" -> null
                !order.isCurrentOrder() || (ready != null && !now.isBefore(ready)) -> Stage.COMPLETE
                ready != null && !now.isBefore(ready.minusMinutes(PREP_MINUTES)) -> Stage.PREP
                else -> Stage.RECEIVED
            }
        }
    }
}

/*
 * Shows an order confirmation screen driven by OrderConfirmationViewModel. onCreateView inflates a
 * data-bound layout, wires the view model into it, applies the passed arguments and picks whether
 * a shimmer overlay shows. onViewCreated sets the order id and subscribes to view-model streams
 * that drive receiver registration, external intents, dialogs, the action button and the screen
 * state. renderState turns each screen state into a loading shimmer, a delayed content reveal or a
 * Lottie tracker animation. The tracker's progress goes back to the view model, and its
 * text-animation events pulse the stage labels.
 */
package com.normerio.ui.confirmation

import adapters.OrderProductsAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.auth.viewmodel.BaseFragment
import com.airbnb.lottie.LottieAnimationView
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.animation.OrderConfirmationScreenState
import com.normerio.domain.model.animation.OrderTrackerAnimationFrames
import com.normerio.domain.model.animation.TextAnimation
import com.normerio.infrastructure.OrderTrackerAnimationManager
import app.checkout.ConfirmationDialogBinding
import app.checkout.FragmentPaymentConfirmationBinding
import app.checkout.FragmentOrderConfirmationDetailsBinding
import app.checkout.ItemConfirmationPaymentInfoBinding
import app.logging.Logger
import dialog.showDialog
import utils.DestinationMapper
import org.koin.androidx.viewmodel.ext.android.viewModel
import event.EventObserver
import livedata.observeNullable
import util.afterMeasured
import util.showIf
import viewmodel.OrderConfirmationState
import viewmodel.OrderConfirmationViewModel
import viewmodel.TimeChangeReceiver

class OrderConfirmationFragment : BaseFragment() {
  private val viewModel: OrderConfirmationViewModel by viewModel()
  /**
   * Set inside the inflate apply block before onCreateView returns, so every helper that reads it
   * must run after that point.
   */
  private lateinit var orderConfirmationBinding: FragmentPaymentConfirmationBinding
  private var summaryBinding: ItemConfirmationPaymentInfoBinding? = null
  private var detailsBinding: FragmentOrderConfirmationDetailsBinding? = null
  /**
   * True only when the arguments say the screen came from checkout and the cart has reached
   * rewards; it stays false when there are no arguments.
   */
  private var animateOnLoad = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    val binding = DataBindingUtil.inflate<FragmentPaymentConfirmationBinding>(
      inflater,
      R.layout.fragment_payment_confirmation,
      container,
      false
    ).apply {
      lifecycleOwner = viewLifecycleOwner
      orderConfirmation = viewModel
      orderSummary.summary = viewModel
      orderDetails.details = viewModel
      orderProducts.adapter = OrderProductsAdapter()
      this@OrderConfirmationFragment.orderConfirmationBinding = this
      // configureTracker is the private extension below, called on the tracker view from the apply
      // scope.
      trackerLottieView.configureTracker()
    }
    // Paired with cleanupIntentController in onDestroyView.
    viewModel.bindIntentControllerAndFetchOrder()
    summaryBinding = binding.orderSummary
    detailsBinding = binding.orderDetails
    // With no arguments this block is skipped, so neither startShimmer nor stopShimmer runs.
    arguments?.let { args ->
      val arguments = ConfirmationArguments.from(args)
      // isRewardsReachedInCart is read before applyAndClearArgs, so it reflects the view model's
      // state before these arguments are applied.
      animateOnLoad = arguments.isComingFromCheckout && viewModel.isRewardsReachedInCart()
      viewModel.applyAndClearArgs(
        arguments.order,
        arguments.isRewardsReached,
        arguments.insufficientRewards,
      )
      viewModel.updateRewardsGraphicState(animateOnLoad)
      viewModel.updateAnalyticsInCart(analytics())
      // Example: coming from checkout with rewards reached shows the shimmer; any other case hides
      // it, in both cases once shimmerInclude is measured.
      if (animateOnLoad) {
        startShimmer()
      } else {
        stopShimmer()
      }
    }
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    viewModel.cleanupIntentController()
  }

  override fun onPause() {
    super.onPause()
    // Runs on every pause; for a delivery order the receiver may not be registered, and
    // unregisterTimeReceiver logs and absorbs that case.
    unregisterTimeReceiver()
  }

  override fun onResume() {
    super.onResume()
    // onPause let the receiver go; it is taken up again as the order observer below would.
    if (viewModel.orderListLiveData.value?.deliverymode != HandOffType.DELIVERY) {
      registerTimeReceiver()
    }
    viewModel.checkForUpdatesIfNeeded()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The id is set before any observer below is attached.
    viewModel.setOrderId(getOrderId())
    // A null order also falls to the else branch and registers the receiver.
    viewModel.orderListLiveData.observe(viewLifecycleOwner) { order ->
      when (order?.deliverymode) {
        HandOffType.DELIVERY -> unregisterTimeReceiver()
        else -> registerTimeReceiver()
      }
    }
    viewModel.intentFromResolver.observe(viewLifecycleOwner) { intent ->
      if (intent.resolveActivity(requireContext().packageManager) != null) {
        startActivity(intent)
      }
    }
    viewModel.orderConfirmationScreenStateLiveData.observe(viewLifecycleOwner) { screenState ->
      renderState(screenState!!)
    }
    // observeNullable passes nulls through; a null input reports nothing.
    viewModel.curbsideCheckInArgsLiveData.observeNullable(viewLifecycleOwner) { input ->
      input?.let { (direction, order) ->
        analytics().viewedCurbsideCheckInButton(direction, order)
      }
    }
    viewModel.iconRes.observe(viewLifecycleOwner) { iconRes ->
      orderConfirmationBinding.btnAction.setImageResource(iconRes!!)
    }
    viewModel.buttonsEnabledEvent.observe(viewLifecycleOwner) { areEnabled ->
      setActionButtonEnabled(view, areEnabled)
    }
    viewModel.noInternetDialogState.observe(viewLifecycleOwner) { state ->
      state?.let { showConfirmationDialog(it) }
    }
    // Both dialog paths build the same dialog, but only this event path also reports an analytics
    // destination, mapped from summaryFragment.
    viewModel.noInternetDialogEvent.observe(viewLifecycleOwner) { state ->
      showConfirmationDialogAndTrack(state)
    }
    viewModel.errorEvent.observe(viewLifecycleOwner, EventObserver(this))
  }

  private fun getOrderId(): String {
    // A deep-link query parameter "id" wins, e.g. a data URI ending in "?id=123" gives "123".
    // Otherwise the id comes from the arguments, and requireArguments throws IllegalStateException
    // when there are none.
    return requireActivity().intent
      ?.data
      ?.getQueryParameter("id")
      ?: ConfirmationArguments.from(requireArguments()).orderId
  }

  /**
   * Covers the per-minute tick, a time zone change and a manual clock change.
   */
  private val timeChangeFilter = IntentFilter().apply {
    addAction(Intent.ACTION_TIME_TICK)
    addAction(Intent.ACTION_TIMEZONE_CHANGED)
    addAction(Intent.ACTION_TIME_CHANGED)
  }

  // Refreshes the order timing whenever the clock or time zone changes.
  private val timeChangeReceiver = TimeChangeReceiver().apply {
    setOnTimeChangedListener {
      viewModel.clearCalendarToday()
      viewModel.shouldTimeChanged()
    }
  }

  private fun showConfirmationDialog(state: OrderConfirmationState) {
    // Inflated with no parent and without attaching, because showDialog hosts the view.
    val bindingDialog: ConfirmationDialogBinding = DataBindingUtil.inflate(
      LayoutInflater.from(requireContext()),
      R.layout.confirmation_dialog,
      null,
      false
    )
    bindingDialog.state = state
    bindingDialog.lifecycleOwner = viewLifecycleOwner
    showDialog(
      requireContext(),
      title = getString(R.string.order_unavailable),
      customBody = state,
      customView = bindingDialog,
      primaryText = getString(R.string.try_again),
      secondaryText = getString(R.string.cancel),
      cancelable = true,
      showCloseButton = true,
    )
  }

  private fun showConfirmationDialogAndTrack(state: OrderConfirmationState) {
    val bindingDialog: ConfirmationDialogBinding = DataBindingUtil.inflate(
      LayoutInflater.from(requireContext()),
      R.layout.confirmation_dialog,
      null,
      false
    )
    bindingDialog.state = state
    bindingDialog.lifecycleOwner = viewLifecycleOwner
    showDialog(
      requireContext(),
      title = getString(R.string.order_unavailable),
      customBody = state,
      customView = bindingDialog,
      primaryText = getString(R.string.try_again),
      secondaryText = getString(R.string.cancel),
      cancelable = true,
      showCloseButton = true,
    )
    // The analytics call runs right after showDialog is called.
    analytics().viewDestinationEvent(DestinationMapper().mapDestination(R.id.summaryFragment))
  }

  private fun startShimmer() {
    // afterMeasured defers the call until the include has been laid out; if shimmer_container is
    // not found, the safe call does nothing.
    orderConfirmationBinding.shimmerInclude.afterMeasured {
      showShimmerOverlay()
    }
  }

  private fun showShimmerOverlay() {
    orderConfirmationBinding.shimmerInclude.findViewById<View>(R.id.shimmer_container)?.showIf(true)
  }

  private fun stopShimmer() {
    orderConfirmationBinding.shimmerInclude.afterMeasured {
      hideShimmerOverlay()
    }
  }

  private fun hideShimmerOverlay() {
    orderConfirmationBinding.shimmerInclude.findViewById<View>(R.id.shimmer_container)?.showIf(false)
  }

  private fun pulseText(textView: TextView) {
    // Arguments are fromX, toX, fromY, toY, then an absolute pivot at the view's center. Example:
    // a 200 by 40 pixel label pivots at (100, 20). This is why callers wait for measurement, since
    // a zero size would pivot at the top-left corner.
    val pulseDownAnimation = ScaleAnimation(
      1.1f, 1.0f, 1.1f, 1.0f,
      textView.width / 2f,
      textView.height / 2f
    ).apply {
      duration = 150
      interpolator = AccelerateInterpolator()
    }

    val pulseUpAnimation = ScaleAnimation(
      1.0f, 1.1f, 1.0f, 1.1f,
      textView.width / 2f,
      textView.height / 2f
    ).apply {
      duration = 150
      // A full pulse takes 100 ms of delay, 150 ms up and then 150 ms down, 400 ms in all.
      startOffset = 100
      interpolator = DecelerateInterpolator()
    }
    // Scale the text back down once the scale-up finishes.
    pulseUpAnimation.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation?) = Unit

      override fun onAnimationEnd(animation: Animation?) {
        textView.startAnimation(pulseDownAnimation)
      }

      override fun onAnimationRepeat(animation: Animation?) = Unit
    })
    // The bold style stays after the scaling ends.
    textView.setTypeface(textView.typeface, Typeface.BOLD)
    textView.startAnimation(pulseUpAnimation)
  }

  private fun registerTimeReceiver() {
    try {
      // On Android 13 and up an export flag is passed, here RECEIVER_NOT_EXPORTED. When the
      // fragment has no activity, the safe call registers nothing.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        activity?.registerReceiver(timeChangeReceiver, timeChangeFilter, Context.RECEIVER_NOT_EXPORTED)
      } else {
        activity?.registerReceiver(timeChangeReceiver, timeChangeFilter)
      }
    } catch (_: IllegalArgumentException) {
      Logger.log("Receiver has already been reassigned.")
    }
  }

  private fun showContentState() {
    with(orderConfirmationBinding) {
      shimmerInclude.isVisible = false
      scrollContent.isVisible = true
    }
  }

  private fun LottieAnimationView.configureTracker() {
    scaleType = ImageView.ScaleType.CENTER_CROP
    // Each animation frame reports the animator's fraction, from 0 to 1, to the view model.
    addAnimatorUpdateListener {
      viewModel.updateAnimationProgress(it.animatedFraction)
    }
  }

  private fun animateTracker(frames: OrderTrackerAnimationFrames) {
    // Local to this call: true means the stage may still pulse. A stage the manager reports as
    // already animated starts at false and is shown bold at once.
    var prepAnimated = true
    var completeAnimated = true
    with(orderConfirmationBinding) {
      trackerContainer.isVisible = true
      trackerContainer.importantForAccessibility =
        View.IMPORTANT_FOR_ACCESSIBILITY_YES
      trackerContainer.contentDescription =
        getString(frames.contentDescriptionRes)
      // Received has no local flag; whether it pulses is decided in startTrackerAnimation.
      if (OrderTrackerAnimationManager.isReceivedAnimated()) {
        receivedText.setTypeface(receivedText.typeface, Typeface.BOLD)
      } else {
        // A null typeface with NORMAL resets the label to the default face, dropping any bold left
        // from an earlier call.
        receivedText.setTypeface(null, Typeface.NORMAL)
      }
      if (OrderTrackerAnimationManager.isPrepAnimated()) {
        prepAnimated = false
        prepText.setTypeface(prepText.typeface, Typeface.BOLD)
      } else {
        prepText.setTypeface(null, Typeface.NORMAL)
      }
      if (OrderTrackerAnimationManager.isCompleteAnimated()) {
        completeAnimated = false
        completeText.setTypeface(completeText.typeface, Typeface.BOLD)
      } else {
        completeText.setTypeface(null, Typeface.NORMAL)
      }
      if (frames.requiresAnimation) {
        // Playback is limited to the range and then moved to its start, so play runs from
        // startFrame to endFrame.
        trackerLottieView.setMinAndMaxFrame(frames.startFrame, frames.endFrame)
        trackerLottieView.setFrame(frames.startFrame)
        // Each flag is cleared before its pulse is posted, so a stage pulses at most once per
        // call, even if the event is emitted again. The last call's observer is dropped first.
        viewModel.getTextAnimationEvent.removeObservers(viewLifecycleOwner)
        viewModel.getTextAnimationEvent.observe(viewLifecycleOwner) { event ->
          if (event == TextAnimation.PREP && prepAnimated) {
            prepAnimated = false
            orderConfirmationBinding.prepText.afterMeasured {
              pulseText(orderConfirmationBinding.prepText)
            }
          } else if (event == TextAnimation.COMPLETE && completeAnimated) {
            completeAnimated = false
            orderConfirmationBinding.completeText.afterMeasured {
              pulseText(orderConfirmationBinding.completeText)
            }
          }
        }
        trackerLottieView.afterMeasured {
          startTrackerAnimation()
        }
        // hideTrackerAfterDelay only calls showContentState, so the content appears after the
        // delay while the tracker container stays visible; only finishCompleteScreen hides it.
        runDelayed(500) {
          hideTrackerAfterDelay()
        }
      } else {
        // The frame is set only when the view is not already on endFrame.
        if (trackerLottieView.frame != frames.endFrame) {
          trackerLottieView.setFrame(frames.endFrame)
        }
        runDelayed(500) {
          hideTrackerWhenDone()
        }
      }
    }
  }

  private fun startTrackerAnimation() {
    val isReceivedAnimated = OrderTrackerAnimationManager.isReceivedAnimated()
    // The received label pulses only when the manager reports it as not yet animated.
    if (!isReceivedAnimated) {
      orderConfirmationBinding.receivedText.afterMeasured {
        pulseText(orderConfirmationBinding.receivedText)
      }
    }
    orderConfirmationBinding.trackerLottieView.playAnimation()
  }

  private fun hideTrackerAfterDelay() {
    showContentState()
  }

  private fun hideTrackerWhenDone() {
    showContentState()
  }

  /**
   * Reached only from the Complete state. It undoes the tracker visibility and description that
   * animateTracker set.
   */
  private fun finishCompleteScreen() {
    with(orderConfirmationBinding) {
      trackerContainer.contentDescription = null
      trackerContainer.isVisible = false
    }
    showContentState()
  }

  private fun setActionButtonEnabled(view: View, enable: Boolean) {
    with(orderConfirmationBinding.btnAction) {
      // Enabled and clickable state are kept in step.
      isEnabled = enable
      isClickable = enable
      // The delegate goes on the button. It is replaced on every emission and captures the
      // latest enable value.
      ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
          super.onInitializeAccessibilityNodeInfo(host, info)
          info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
          info.isEnabled = enable
        }
      })
      // When disabled, the listener is removed, so taps do nothing even though the delegate still
      // offers a click action.
      if (enable) {
        setOnClickListener {
          viewModel.onActionCheckIn()
        }
      } else {
        setOnClickListener(null)
      }
    }
  }

  private fun unregisterTimeReceiver() {
    try {
      // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
      // registered, which happens after an earlier unregister or when registration never ran.
      activity?.unregisterReceiver(timeChangeReceiver)
    } catch (_: IllegalArgumentException) {
      Logger.log("Receiver is not assigned and cannot be removed.")
    }
  }

  private fun renderState(state: OrderConfirmationScreenState) {
    // Loading swaps content for the shimmer, Complete finishes after a delay, and
    // CompleteWithAnimation runs the tracker; any other state leaves the views unchanged.
    when (state) {
      OrderConfirmationScreenState.Loading -> {
        with(orderConfirmationBinding) {
          shimmerInclude.isVisible = true
          scrollContent.isVisible = false
        }
      }

      OrderConfirmationScreenState.Complete -> {
        runDelayed(500) {
          finishCompleteScreen()
        }
      }

      is OrderConfirmationScreenState.CompleteWithAnimation -> {
        animateTracker(state.frames)
      }

      else -> Unit
    }
  }
}

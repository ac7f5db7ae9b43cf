/*
 * Shows a product's details and reacts to the view model's streams. onCreate passes the navigation
 * arguments into the view model, and onCreateView inflates a data-bound layout with this fragment
 * as its event handler. onViewCreated subscribes to the view model's streams: an invalid modifier
 * position (scroll, flash and vibrate), the modifiers' enabled state, the product result
 * (analytics), failures, one-shot events and unavailable items (an alert). Every observer touches
 * productDetailBinding, so it must be inflated before onViewCreated runs.
 */
package com.normerio.ui.productdetails

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.auth.viewmodel.BaseFragment
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.logic.error_amplitudes
import com.normerio.domain.logic.error_lengths
import com.normerio.domain.logic.removeSpecialsCharacters
import com.normerio.domain.model.Product
import com.normerio.domain.model.productdetail.PreselectionResult
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onSuccess
import app.checkout.FragmentProductDetailsBinding
import dialogs.showAlert
import dialogs.showNetworkErrorAlert
import event.EventObserver
import livedata.observeNullable
import modifiers.HighlightableViewHolder
import modifiers.DisableableViewHolder
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import productdetail.ProductDetailEventHandler
import productdetail.ProductDetailFragmentArgs
import productdetail.ProductDetailsViewModel

class ProductDetailFragment : BaseFragment(), ProductDetailEventHandler {

    private val args: ProductDetailFragmentArgs by navArgs()
    /**
     * Koin builds the view model with the activity-scoped MainViewModel passed as a definition
     * parameter.
     */
    private val viewModel: ProductDetailsViewModel by viewModel {
        parametersOf(getActivityViewModel<MainViewModel>())
    }
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productDetailBinding: FragmentProductDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done in onCreate, so it runs once per fragment instance rather than on each view
        // recreation.
        viewModel.setProductId(args.productId)
        viewModel.setSourceId(args.basketProductData)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        productDetailBinding = DataBindingUtil.inflate<FragmentProductDetailsBinding>(
            inflater,
            R.layout.fragment_product_details,
            container,
            false
        ).apply {
            // Layout callbacks declared as ProductDetailEventHandler are routed to this fragment.
            eventHandler = this@ProductDetailFragment
            vm = viewModel
            lifecycleOwner = this@ProductDetailFragment
        }
        return productDetailBinding.root
    }

    /**
     * With change animations off, a rebound modifier row updates in place instead of cross-fading;
     * this only applies if the animator is a SimpleItemAnimator.
     */
    private fun disableItemChangeAnimations() {
        (productDetailBinding.productModifiersList.itemAnimator as? SimpleItemAnimator)?.apply {
            supportsChangeAnimations = false
        }
    }

    /**
     * Satisfies ProductDetailEventHandler by delegating to BaseFragment's runDelayed.
     */
    override fun postDelayed(delay: Long, callback: () -> Unit) {
        runDelayed(delay, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        disableItemChangeAnimations()

        // Observers use viewLifecycleOwner, so they are dropped when the view is destroyed and
        // re-added with a new view.
        viewModel.invalidModifierPosition().observe(viewLifecycleOwner, ::onModifierIndexChanged)

        viewModel.modifiersEnabled().observe(viewLifecycleOwner, ::onModifierSelectionChanged)

        viewModel.productResult().observeNullable(viewLifecycleOwner, ::onProductResult)

        viewModel.failure().observe(viewLifecycleOwner, ::handleFailure)

        viewModel.events().observe(viewLifecycleOwner, EventObserver(this))

        // The same string labels the alert button and is sent as the analytics click label.
        val okText = requireContext().getString(R.string.common_ok)

        // An empty list falls back to the generic not-available text; otherwise the emitted value
        // itself is the message. Closing stops loading and logs the click with the item's origin
        // id.
        viewModel.unavailableItems().observe(viewLifecycleOwner) { unavailableItems ->
            requireContext().showAlert(
                title = requireContext().getString(R.string.product_not_available_title),
                message =
                if (unavailableItems.isEmpty()) {
                    requireContext().getString(R.string.product_not_available_content)
                } else {
                    unavailableItems
                },
                positiveButton = okText,
                onCloseClickListener = {
                    viewModel.stopLoading()
                    analytics().unavailableItemModalClickEvent(
                        okText,
                        viewModel.itemOriginId()
                    )
                }
            )
        }
    }

    /**
     * A null position is ignored. The listener is added before the scroll starts so it catches the
     * idle state at the end, flashes the target row and then removes itself. The row is looked up
     * only after scrolling because its view holder may not exist while off-screen.
     */
    private fun onModifierIndexChanged(position: Int?) {
        position?.let {
            // Declared first as a nullable var so the listener object can refer to itself when
            // unregistering.
            var onScrollListener: RecyclerView.OnScrollListener? = null
            onScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        (productDetailBinding.productModifiersList.findViewHolderForAdapterPosition(it) as? HighlightableViewHolder)?.flash()
                        onScrollListener?.let { listener ->
                            productDetailBinding.productModifiersList.removeOnScrollListener(listener)
                        }
                    }
                }
            }
            productDetailBinding.productModifiersList.addOnScrollListener(onScrollListener)
            // Offset is in pixels. For example, with the list top at 0 and the row's top at 300,
            // the scroller yields -300, plus -16 gives -316, leaving the row's top 16 px above the
            // list top.
            scrollToPositionWithOffset(productDetailBinding.productModifiersList, it, -16)
            vibrateOnError()
        }
    }

    /**
     * Only attached rows have view holders, so off-screen positions return null and are skipped.
     * Rows that do not implement DisableableViewHolder are also left alone.
     */
    private fun onModifierSelectionChanged(enabled: Boolean) =
        productDetailBinding.productModifiersList.adapter?.let {
            for (i in 0 until it.itemCount) {
                (productDetailBinding.productModifiersList.findViewHolderForAdapterPosition(i) as? DisableableViewHolder)?.setEnabled(
                    enabled
                )
            }
        }

    /**
     * Acts only on a successful result: it logs the product view with the preselection result and
     * a destination event keyed by the cleaned product name. A null pair, a null result or a
     * failure logs nothing.
     */
    private fun onProductResult(pair: Pair<ApiResult<Product>?, PreselectionResult?>?) =
        pair?.let { productResult ->
            productResult.first
                ?.onSuccess { product ->
                    analytics().viewProductEvent(product, productResult.second)
                    analytics().viewDestinationEvent(
                        "product_detail" to product.name.removeSpecialsCharacters()
                    )
                }
        }

    /**
     * Network and timeout failures are handled here by stopping loading and offering two retries:
     * reload all initial data or repeat the last request. Every other failure goes back to the
     * view model.
     */
    private fun handleFailure(failure: ApiResult.Failure?) {
        failure?.let {
            when (it) {
                is ApiResult.Failure.NetworkFailure, is ApiResult.Failure.TimeOutFailure -> {
                    viewModel.stopLoading()
                    requireContext().showNetworkErrorAlert(
                        onFirstButtonClicked = ::retryInitialLoad,
                        onSecondButtonClicked = ::retryLoad
                    )
                }
                else -> viewModel.handleFailure(it)
            }
        }
    }

    private fun retryInitialLoad() = viewModel.loadInitialData()

    private fun retryLoad() = viewModel.retryRequest()

    private fun scrollToPositionWithOffset(
        recyclerView: RecyclerView,
        position: Int,
        offset: Int
    ) {
        // Unchecked cast; a layout manager that is not a LinearLayoutManager throws
        // ClassCastException.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Brings the target item to the top of the list, shifted by the given offset
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            // Aligns the row's top with the list's top before the offset is added.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START

            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + offset
        }
        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }

    /**
     * API 28 plays a one-shot waveform (repeat index -1) from the shared length and amplitude
     * arrays. API 30 and above use the REJECT haptic on the list instead. Other versions get no
     * feedback.
     */
    private fun vibrateOnError() {
        val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val sdkInt = Build.VERSION.SDK_INT
        when {
            sdkInt == Build.VERSION_CODES.P -> {
                // API 28
                vibrator.vibrate(
                    VibrationEffect.createWaveform(error_lengths, error_amplitudes, -1)
                )
            }
            sdkInt >= Build.VERSION_CODES.R -> {
                // API 30+
                productDetailBinding.productModifiersList.performHapticFeedback(HapticFeedbackConstants.REJECT)
            }
        }
    }
}

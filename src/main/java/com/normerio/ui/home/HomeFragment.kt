/*
 * Builds the home screen from a data-bound layout, sets up a horizontal current-orders carousel, a
 * horizontal product list and a reorder list, and then keeps them in sync with HomeViewModel
 * LiveData. onCreateView stores the bindings, and onViewCreated uses them to wire adapters and
 * observers tied to viewLifecycleOwner. A time-change broadcast receiver is registered only while
 * the reorder flags report both loading and no recent orders. It is removed on pause or on any
 * other flag state, and registered again on resume. Clock ticks, geofence changes and the first
 * carousel measurement all rerun enhancedCurbsideCheckIn, which turns on call-to-action flags for
 * each order.
 */
package com.normerio.ui.home

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.viewmodel.BaseFragment
import app.checkout.LayoutDineRewardsBinding
import app.checkout.FragmentHomeBinding
import app.checkout.LoyaltyRewardsBinding
import app.cardlist.CardList
import com.normerio.R
import com.normerio.domain.logic.showCurrentOrderCta
import com.normerio.domain.util.isNotNullOrEmpty
import com.normerio.services.basket.ReorderUserRequest
import app.logging.Logger
import app.ui.feed.LoyaltyPointsAnimator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import products.ProductAdapter
import app.reorder.ReorderEntryPoint
import app.reorder.onReorderNotRequired
import app.reorder.onReorderUnavailable
import app.reorder.showUnavailableDialog
import event.EventObserver
import util.afterMeasured
import cards.toUiModel
import receivers.ReceiverHolder

internal class HomeFragment : BaseFragment() {
    /**
     * Assigned in bindBinding during onCreateView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeBinding: FragmentHomeBinding
    private lateinit var diningRewardsBinding: LayoutDineRewardsBinding
    private lateinit var loyaltyPointsBinding: LoyaltyRewardsBinding

    /**
     * Attached to productsList in setupProductRecycler, filled from LtoProducts states and given
     * selections from selectedPosition.
     */
    private val productAdapter = ProductAdapter()

    /**
     * enhancedCurbsideCheckIn passes reservation-list indexes to notifyItemChanged on the
     * carousel's adapter, which is this one.
     */
    private val currentOrdersAdapter = GroupAdapter<GroupieViewHolder>()

    private val loyaltyPointsController: LoyaltyPointsAnimator by inject()

    private val homeViewModel: HomeViewModel by viewModel()

    /**
     * ACTION_TIME_TICK arrives each minute, and the other two actions cover manual clock and time
     * zone changes.
     */
    private val timeChangeFilter =
        IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
        }

    // Re-evaluates the current order call to action whenever the clock or time zone changes.
    private val timeTickReceiver =
        ReceiverHolder().apply {
            setListener(this@HomeFragment::enhancedCurbsideCheckIn)
        }

    /**
     * The included diningRewards layout receives the view model separately from the root binding.
     */
    private fun bindBinding(binding: FragmentHomeBinding) {
        homeBinding = binding
        binding.diningRewards.apply {
            setViewModel(homeViewModel)
            diningRewardsBinding = this
        }
        loyaltyPointsBinding = binding.loyaltyPoints
    }

    private fun registerTimeReceiver() {
        try {
            // From API 33 the overload that takes an export flag is used, so other apps cannot
            // send to the receiver, while system time broadcasts still arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // When the fragment is detached, activity is null and registration is skipped
                // without error.
                activity
                    ?.registerReceiver(
                        timeTickReceiver,
                        timeChangeFilter,
                        Context.RECEIVER_NOT_EXPORTED,
                    )
            } else {
                activity
                    ?.registerReceiver(
                        timeTickReceiver,
                        timeChangeFilter,
                    )
            }
        } catch (e: IllegalArgumentException) {
            // The exception is only logged, so a failed registration never crashes the screen.
            Logger.log("Receiver has already been reassigned.")
        }
    }

    /**
     * Each reservation is checked against its status, its handoff mode and the current geofence
     * value, which may be null. This path only switches a call to action on and never off. For
     * example, if only index 1 of three reservations qualifies, only item 1 is enabled and
     * rebound.
     */
    private fun enhancedCurbsideCheckIn() {
        // The value is read directly, so it is null before reservations load, and then the method
        // changes nothing.
        val reservations = homeViewModel.getReservations().value
        reservations?.forEachIndexed { index, orderSummary ->
            val show =
                showCurrentOrderCta(
                    orderSummary.orderStatus(),
                    homeViewModel.geofenceEntered().value,
                    orderSummary.handoffMode(),
                )
            if (show) {
                orderSummary.enableCurrentOrderCta(true)
                // Only the changed position is rebound, not the whole carousel.
                homeBinding.currentOrdersAndReservation.adapter?.notifyItemChanged(index)
            }
        }

        // carouselHeight is the height stored by setupCarouselHeight. It is put back
        // only when at least one visible call to action remains.
        if (isNotNullOrEmpty(reservations?.filterTo(ArrayList()) { it.ctaVisible().value == true })) {
            // The height stays null until setupCarouselHeight has measured, so earlier calls skip
            // the resize.
            homeViewModel.carouselHeight?.let {
                homeBinding.currentOrdersAndReservation.layoutParams?.height = it
            }
        }
    }

    private fun observeViewModel() {
        homeViewModel.navigationEvents.observe(viewLifecycleOwner, EventObserver(this))
        // Only LtoProducts is handled, so Refresh, Dismiss and Empty states are ignored here.
        // Product submission is deferred through runDelayed and not run inside the observer.
        homeViewModel.getHomeState().observe(viewLifecycleOwner) { uiState ->
            if (uiState is HomeUiEvent.LtoProducts) {
                runDelayed(50) {
                    productAdapter.submitProducts(uiState.products)
                }
            }
        }

        // A single-live event: each request is dispatched once.
        homeViewModel.getReorderRequest().observe(viewLifecycleOwner) { reorderRequest ->
            when (reorderRequest) {
                is ReorderUserRequest.UserResponseRequired ->
                    showUnavailableDialog(
                        ReorderEntryPoint.HOME,
                        reorderRequest,
                        requireContext(),
                        homeViewModel.hasItemsInBasket(),
                        homeViewModel.getReorderHandler(),
                    )
                is ReorderUserRequest.Unavailable -> {
                    // Only the UserResponseRequired dialog receives hasItemsInBasket, and all
                    // three branches share the HOME entry point and the same reorder handler.
                    onReorderUnavailable(
                        entryPoint = ReorderEntryPoint.HOME,
                        reorderEvent = reorderRequest,
                        context = requireContext(),
                        callbackHandler = homeViewModel.getReorderHandler(),
                    )
                }
                is ReorderUserRequest.NotRequired ->
                    onReorderNotRequired(
                        ReorderEntryPoint.HOME,
                        reorderRequest,
                        requireContext(),
                        homeViewModel.getReorderHandler(),
                    )
            }
        }

        // The geofence value is an input to showCurrentOrderCta, so every change re-evaluates all
        // reservations.
        homeViewModel.geofenceEntered().observe(viewLifecycleOwner) {
            enhancedCurbsideCheckIn()
        }

        // Registration is deferred, but any other flag combination unregisters at once, even if no
        // receiver is registered.
        homeViewModel.getReorderFlags().observe(viewLifecycleOwner) { (loading, noRecentOrders) ->
            if (loading && noRecentOrders) {
                runDelayed(50) { registerTimeReceiver() }
            } else {
                unregisterTimeReceiver()
            }
        }

        // Positions come from the current-orders scroll listener, and they are applied to the
        // product adapter; null is ignored.
        homeViewModel.selectedPosition().observe(viewLifecycleOwner) { position ->
            position?.let { productAdapter.selectPosition(it) }
        }
        // A false value does nothing, so the user state is refreshed only on true.
        homeViewModel.shouldPromptLogin().observe(viewLifecycleOwner) { show ->
            if (show) homeViewModel.refreshUserState()
        }
        // A null state skips rendering and leaves the last rendered points on screen.
        homeViewModel.getLoyaltyState().observe(viewLifecycleOwner) {
            if (it != null) {
                loyaltyPointsController.render(it.toUiModel(requireContext()), loyaltyPointsBinding)
            }
        }

        // A null or empty list leaves the compose view's existing content unchanged.
        homeViewModel.getContentCards().observe(viewLifecycleOwner) { cardList ->
            cardList?.let { nonNull ->
                if (nonNull.isNotEmpty()) {
                    homeBinding.contentCards.composeView.setContent {
                        CardList(nonNull)
                    }
                }
            }
        }
    }

    /**
     * This is called from onPause and from the flags observer, so it often runs with nothing
     * registered. The resulting IllegalArgumentException is only logged.
     */
    private fun unregisterTimeReceiver() {
        try {
            activity?.unregisterReceiver(timeTickReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.log("Receiver is not assigned and cannot be removed.")
        }
    }

    // Stores the measured carousel height once it has been laid out.
    private fun setupCarouselHeight() {
        // The check runs right after the height is stored so that the height restore step can use
        // it.
        homeBinding.currentOrdersAndReservation.afterMeasured {
            homeViewModel.carouselHeight = homeBinding.currentOrdersAndReservation.height
            enhancedCurbsideCheckIn()
        }
    }

    private fun setupProductRecycler() {
        homeBinding.productsList.apply {
            adapter = productAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private fun setupCarouselScrollListener() {
        homeBinding.currentOrdersAndReservation.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // The cast holds because onViewCreated sets a LinearLayoutManager before
                    // adding this listener. The listener fires on scroll state changes only, not
                    // on every scrolled pixel.
                    val position =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // NO_POSITION is returned for an empty carousel and is not forwarded.
                    if (position != RecyclerView.NO_POSITION) homeViewModel.setSelectedPosition(position)
                }
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        val binding = DataBindingUtil.inflate<FragmentHomeBinding>(inflater, R.layout.fragment_home, container, false)
        binding.apply {
            setViewModel(homeViewModel)
            setLifecycleOwner(viewLifecycleOwner)
        }
        // This must run before onViewCreated, which reads homeBinding.
        bindBinding(binding)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // While paused, time broadcasts are not received; onResume may register the receiver
        // again.
        unregisterTimeReceiver()
    }

    // The flags observer does not fire again on resume, so the receiver onPause removed is
    // registered here again while both flags are still true.
    override fun onResume() {
        super.onResume()
        homeViewModel.getReorderFlags().value?.let { (loading, noRecentOrders) ->
            if (loading && noRecentOrders) registerTimeReceiver()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is in place before the observers and loadReservations run, so updates to the
        // carousel are not lost.
        homeBinding.currentOrdersAndReservation.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = currentOrdersAdapter
        }
        setupCarouselScrollListener()
        homeBinding.reorderCarousel.reorderCards.layoutManager = LinearLayoutManager(requireContext())
        // Observers are set before the loads below so that their results are delivered to them.
        observeViewModel()
        setupProductRecycler()
        setupCarouselHeight()
        homeViewModel.loadReservations()
        homeViewModel.registerContentCards()
    }
}

/*
 * Builds the home screen's observable state and handles its clicks by navigating through the
 * shared main view model or by posting navigation commands. Service flows for auth, basket,
 * loyalty, favorites, recent orders, radar and content cards are turned into LiveData, then merged
 * by the combine and mediator helpers into values such as headers, reorder cards, titles and
 * subtitles. Favorites and recent orders are requested again whenever the auth value changes.
 * Every basket fetch-state emission rebuilds the product section from the home-flagged menu
 * categories, then a nearby-restaurant lookup may replace it. Reservations are loaded only when
 * loadReservations is called: saved ones are refreshed, given wait times and saved back. The
 * homeMenuType field is written by the loyalty card, the product builder and navigateToMenu, and
 * decides what a home menu item click does.
 */
package com.normerio.ui.home

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import cards.HomeMenuHelper
import cards.LoyaltyCardLiveData
import com.normerio.R
import com.normerio.domain.logic.DefaultOrderStatus
import com.normerio.domain.logic.dateStringToLocalDateTime
import com.normerio.domain.logic.defaultCloseTime
import com.normerio.domain.logic.getDefaultCalendar
import com.normerio.domain.logic.getTodayEndTimeOrDefault
import com.normerio.domain.logic.isCurrentOrder
import com.normerio.domain.logic.isCurrentReservation
import com.normerio.domain.logic.supportsAdvanceOrders
import com.normerio.domain.logic.toCustomDateTimeString
import com.normerio.domain.logic.toReorder
import com.normerio.domain.model.AuthDestinationType
import com.normerio.domain.model.Basket
import com.normerio.domain.model.BasketProduct
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.HomeCard
import com.normerio.domain.model.HomeMenuType
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.ProductCategories
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.Reorder
import com.normerio.domain.model.ReorderType as DomainReorderType
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.domain.model.reservation.Reservation
import com.normerio.domain.util.isNotNullOrEmpty
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.infrastructure.AuthAction
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.infrastructure.AuthLabel
import com.normerio.infrastructure.AuthMethod
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.manager.BasketManager
import com.normerio.manager.BrazeManager
import com.normerio.manager.OpenTableManager
import com.normerio.manager.ReservationManager
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.CurrentLocationService
import com.normerio.services.FavoritesLoadState
import com.normerio.services.FirebaseService
import com.normerio.services.LoyaltyCallState
import com.normerio.services.LoyaltyService
import com.normerio.services.MenuService
import com.normerio.services.RecentOrdersState
import com.normerio.services.RestaurantService
import com.normerio.services.basket.ReorderUserRequest
import com.normerio.services.braze.uriToDestination
import com.normerio.services.radar.RadarService
import contentcards.ContentCardItem
import livedata.SingleLiveEvent
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.reflect.KFunction
import androidx.lifecycle.switchMap
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import orders.OrderSummary
import orders.OrderUiModel
import products.ProductCardItem
import reorder.HomeLoadingLiveData
import app.reorder.ReorderCallbackHandler
import reordercards.ReorderCardItem
import navigation.NavigationCommand
import utils.combineLiveData
import utils.combineThreeLiveData
import utils.mapLiveData
import utils.mediatorLiveData
import utils.toContentCardData
import utils.toDisplayList
import app.auth.viewmodel.BaseAuthViewModel
import android.annotation.SuppressLint
import com.normerio.domain.model.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * The inherited BaseAuthViewModel and main view model members are reached only through the private
 * aliases at the end of the class; the public getters and flows are what observers read.
 */
class HomeViewModel(
    app: Application,
    private val normerioUserAuthService: NormerioUserAuthService,
    val radarService: RadarService,
    val menuService: MenuService,
    internal val basketManager: BasketManager,
    private val loyaltyService: LoyaltyService,
    private val restaurantService: RestaurantService,
    private val currentLocationService: CurrentLocationService,
    private val normerioPrefs: NormerioSharedPrefs,
    private val firebaseService: FirebaseService,
    private val reservationManager: ReservationManager,
    private val openTableManager: OpenTableManager,
    private val brazeManager: BrazeManager,
) : BaseAuthViewModel(app) {

    /**
     * Read only by onHomeMenuItemClick to pick its branch; while it is null or an unmatched type,
     * menu item clicks do nothing.
     */
    private var homeMenuType: HomeMenuType? = null

    // The first content card impression is only logged once
    private var contentCardImpressionLogged = false

    /**
     * Neither read nor written inside this class; callers keep a value here.
     */
    var carouselHeight: Int? = null

    /**
     * Typed as LiveData but built as a SingleLiveEvent; reorderFavorite and reorderRecentOrder
     * post the basket request into it through postResult from a coroutine.
     */
    private val reorderRequest: LiveData<ReorderUserRequest> = SingleLiveEvent()
    /**
     * distinctUntilChanged keeps the favorites and recent-order switchMaps from requesting again
     * when the same auth value is emitted twice.
     */
    private val userAuthorized = normerioUserAuthService.isUserAuthorizedFlow().asLiveData().distinctUntilChanged()
    /**
     * Each service flow below is collected only while its LiveData has an active observer, as
     * asLiveData does.
     */
    private val basketProductCount = basketManager.getBasketProductCount().asLiveData()
    private val restaurantOpenNow = basketManager.isBasketRestaurantOpenNow().asLiveData()
    private val basketRestaurant = basketManager.basketRestaurant.asLiveData()
    private val basketCalendar = basketManager.getBasketRestaurantCalendar().asLiveData()
    private val rewardValue = loyaltyService.rewardValueFlow().asLiveData()
    private val userPoints = loyaltyService.userCurrentPoints().asLiveData()
    private val maxPoints = loyaltyService.maximumPointsFlow().asLiveData()
    private val pointsToNextReward = loyaltyService.pointsUntilUserReward().asLiveData()
    /**
     * True only for a wallet list that is neither null nor empty.
     */
    private val hasWalletRewards =
        loyaltyService.rewardsWalletFlow().map { !it.isNullOrEmpty() }.asLiveData()
    /**
     * Only a Success state counts as loaded; a loading or failed history both give false.
     */
    private val loyaltyHistoryLoaded =
        loyaltyService.loyaltyHistoryFlow().map { it is LoyaltyCallState.Success }.asLiveData()
    /**
     * Any non-Success load state maps to null, which downstream code treats as not loaded. Both are
     * asked again as the sign-in completes or ends: before the ordering token they fail.
     */
    private val favorites = userAuthorized.switchMap { _ ->
        menuService.getUserFavorites().map { (it as? FavoritesLoadState.Success)?.favorites }.asLiveData()
    }
    /**
     * reorderRecentOrder and showRecentOrderDetails search this value by idOrderRef, so a card can
     * only act once the list has loaded.
     */
    private val recentOrders = userAuthorized.switchMap { _ ->
        menuService.getRecentOrdersFlow().map { (it as? RecentOrdersState.Success)?.recentOrders }.asLiveData()
    }

    /**
     * The card gets the five loyalty sources, onHomeMenuItemClick as its item click handler, a
     * lambda that writes homeMenuType, and a context provider that is read only when invoked.
     */
    private val loyaltyState =
        LoyaltyCardLiveData(
            rewardValue,
            userPoints,
            maxPoints,
            pointsToNextReward,
            hasWalletRewards,
            ::onHomeMenuItemClick,
            { type: HomeMenuType -> homeMenuType = type },
            { app.applicationContext },
        )

    /**
     * An unknown (null) auth value counts as signed out, so the prompt shows until a true arrives.
     */
    private val showLoginPrompt = mapLiveData(userAuthorized) { it != true }
    /**
     * Needs both a non-null loyalty card value and a Success history; a null history gives false.
     */
    private val loyaltyAvailable =
        combineLiveData(loyaltyState, loyaltyHistoryLoaded) { loyaltyData, historyLoaded ->
            loyaltyData != null && historyLoaded == true
        }
    /**
     * For example, no favorites and two recent orders give the recent header; both null or empty
     * give an empty string.
     */
    private val headerText =
        combineLiveData(recentOrders, favorites) { orders, favs ->
            when {
                favs.isNotNullOrEmpty() -> getString(R.string.reorder_favorites_header)
                orders.isNotNullOrEmpty() -> getString(R.string.reorder_recent_header)
                else -> ""
            }
        }
    /**
     * Waits until both lists are non-null; while either is loading or failed (null), the result is
     * empty, so a failed favorites load also hides recent-order cards. Favorites win over recents,
     * so the list never mixes both kinds.
     */
    private val reorderCards =
        combineLiveData(recentOrders, favorites) { orders, favs ->
            if (favs != null && orders != null) {
                when {
                    favs.isNotEmpty() -> {
                        // Runs on every recomputation that has favorites, not once per screen.
                        analyticsManager().trackViewInternalCampaignReorderCardFavorite()
                        favs.map { favorite ->
                            ReorderCardItem(
                                favorite.toReorder(),
                                favorite.name,
                                ::onReorderCardDetails,
                                ::onReorderNow,
                                {},
                                { context() },
                            )
                        }
                    }

                    // Reached only with an empty favorites list, so recent orders show only when
                    // no favorite exists.
                    orders.isNotEmpty() -> {
                        analyticsManager().trackViewInternalCampaignReorderCardRecent()
                        orders.map { order ->
                            ReorderCardItem(
                                order.toReorder(),
                                order.vendorName,
                                ::onReorderCardDetails,
                                ::onReorderNow,
                                {},
                                { context() },
                            )
                        }
                    }

                    else -> emptyList()
                }
            } else {
                emptyList()
            }
        }
    /**
     * Bundles the callbacks for the reorder flow: a cancel hides the loading that reorderFavorite
     * and reorderRecentOrder show, and categoriesProvider reads menuService's categories at the
     * time it is called.
     */
    private val reorderHandler =
        ReorderCallbackHandler(
            onMultipleItems = { moreItems -> openBasket(moreItems) },
            onCancel = { hideLoading() },
            onHome = { startNewOrder() },
            onListProducts = { isFavorite, products -> trackAddToCartFromFind(isFavorite, products) },
            categoriesProvider = { menuService.getAllCategories() },
            onAction = { category, action, type ->
                analyticsManager().confirmReorderModalClickEvent(category, action, type)
            },
            onCta = { category, action, type ->
                analyticsManager().reorderModalClosedEvent(category, action, type)
            },
            onOldBasket = { oldBasket, categories ->
                trackRemoveFromCart(oldBasket, categories)
            },
        )
    /**
     * Mirrors the main view model's content cards, turning each into a HomeCard wrapped with the
     * click and impression handlers; a null source list gives a null value.
     */
    private val contentCards =
        mediatorLiveData(mainViewModel().contentCards()) { list, mediator ->
            val cards =
                list?.let { toContentCardData(it) }?.map { data ->
                    val card =
                        HomeCard(
                            data.id,
                            data.cardDescription,
                            data.buttonTitle,
                            data.imageUrl,
                            data.messageTitle,
                            data.clickUrl,
                        )
                    ContentCardItem(card, ::onContentCardClick, ::logContentCardImpression)
                }
            // While the list is null or empty the flag stays false, so the first non-empty list
            // later still logs the first card's impression.
            if (!contentCardImpressionLogged && cards.isNotNullOrEmpty()) {
                brazeService().logContentCardImpression(cards?.first()?.homeCard?.cardId ?: "")
                contentCardImpressionLogged = true
            }
            mediator.value = cards
        }
    /**
     * Requires both cards and an auth value of exactly true; a null auth value gives false.
     */
    private val hasActiveReorder =
        combineLiveData(reorderCards, userAuthorized) { cards, authorized ->
            cards.isNotNullOrEmpty() && authorized == true
        }
    /**
     * A null source list gives false.
     */
    private val hasContentCards =
        mediatorLiveData(mainViewModel().contentCards()) { list, mediator ->
            mediator.value = list?.isNotNullOrEmpty() ?: false
        }
    /**
     * Written only by showReservations and clearReservations.
     */
    private var reservationItems = MutableLiveData<List<OrderSummary>>()
    /**
     * Receives the same mapped list as recentOrderItems, so reservationsList can read it even
     * before the mediator's value lands.
     */
    private var recentOrderResults = MutableLiveData<List<OrderUiModel>>()
    /**
     * Each recentOrders emission launches a coroutine that maps every order through
     * toCurrentOrderModel, which may fetch a restaurant, then writes the result to both holders; a
     * null list writes null to both.
     */
    private val recentOrderItems =
        mediatorLiveData(recentOrders) { orders, mediator ->
            viewModelScope.launch {
                val items = orders?.map { toCurrentOrderModel(it) }
                recentOrderResults.value = items
                mediator.value = items
            }
        }
    /**
     * Reservations come first, then one summary per current order. For example, one reservation
     * and three recent orders, of which one is current, give two items. The value is never null,
     * only empty.
     */
    private val reservationsList =
        combineThreeLiveData(recentOrderItems, recentOrderResults, reservationItems) { recent, results, reservations ->
            val items = ArrayList<OrderSummary>()
            reservations?.forEach { items.add(it) }
            (results ?: recent)
                ?.filter { it.recentOrder?.isCurrentOrder() == true }
                ?.forEach { items.add(OrderSummary(it)) }
            items
        }
    /**
     * Set true by showReservations for each current reservation it maps and false only by
     * clearReservations; onReservationClick branches on it.
     */
    private val loadingReservations = MutableLiveData(false)
    /**
     * The message is resolved once at construction; showReservations and clearReservations replace
     * it.
     */
    private val reservationsMessage = MutableLiveData(context().getString(R.string.get_on_the_list_message))
    /**
     * Stays null until showReservations selects position 0.
     */
    private val selectedPosition = MutableLiveData<Int?>(null)
    /**
     * A null list counts as size 0; two or more entries give true.
     */
    private val hasMultipleReservations = mapLiveData(reservationsList) { (it?.size ?: 0) > 1 }
    /**
     * The emitted fetch state itself is ignored: each emission first builds products from the
     * cached categories, then loadNearbyRestaurants may replace that value.
     */
    private val homeState =
        mediatorLiveData(basketManager.getBasketFetchState().asLiveData()) { _, mediator ->
            viewModelScope.launch {
                mediator.value = toHomeProductsState(menuService.getAllCategories())
                loadNearbyRestaurants(mediator)
            }
        }
    private val signedInState = mainViewModel().signedInState()
    /**
     * Fed by the raw favorites and recent-order flows, not the auth-switched ones above, so it
     * does not re-request when auth changes.
     */
    private val homeLoading =
        HomeLoadingLiveData(
            mainViewModel().homeRefreshState(),
            homeState,
            menuService.getUserFavorites().asLiveData(),
            menuService.getRecentOrdersFlow().asLiveData(),
        )
    /**
     * Needs loading exactly true and signed-in exactly false; null in either gives false.
     */
    private val showReorderPrompt =
        combineLiveData(homeLoading, signedInState) { loading, signedIn ->
            loading == true && signedIn == false
        }
    /**
     * Pairs "loading" with "no current-order models"; for example, loading null and orders null
     * give (false, true).
     */
    private val reorderFlags =
        combineLiveData(recentOrderItems, homeLoading) { orders, loading ->
            Pair(loading == true, (orders ?: emptyList()).isEmpty())
        }
    private val callbacks = Actions()
    private val walletRewards = loyaltyService.rewardsWalletFlow().asLiveData()
    private val pointsUntilRewardLive = loyaltyService.pointsUntilUserReward().asLiveData()
    private val menuHelper = HomeMenuHelper(this, analyticsManager()) { context() }
    /**
     * Holds the first home-flagged category's name, written by toHomeProductsState.
     */
    private val categoryNameLiveData = MutableLiveData<String>()

    /**
     * Null until homeState has a value; a refresh event shows the fixed home title, any other
     * state shows the category name, which may still be null.
     */
    private val titleText =
        combineLiveData(homeState, categoryNameLiveData) { state, categoryName ->
            if (state != null) {
                if (state is HomeUiEvent.RefreshEvent) {
                    getString(R.string.home_title)
                } else {
                    categoryName
                }
            } else {
                null
            }
        }
    private val hasProducts = mapLiveData(homeState) { it is HomeUiEvent.LtoProducts }
    private val showEmptyState = mapLiveData(homeState) { it is HomeUiEvent.RefreshEvent }
    /**
     * True when either products or the refresh event is showing; EmptyEvent alone hides the
     * section.
     */
    private val shouldShowSection =
        combineLiveData(hasProducts, showEmptyState) { hasData, emptyState ->
            hasData == true || emptyState == true
        }

    /**
     * Read once at construction and passed to every product card built later.
     */
    private val compactLayout = context().resources.getBoolean(R.bool.compact_layout)

    /**
     * The order of cases matters. Without an active basket the subtitle is always "start order". A
     * closed restaurant only shows "view menu" when advance orders are known to be unsupported; a
     * null restaurant gives null, which is not false, so it falls through. hasActiveBasket is read
     * at recompute time rather than observed, so it only changes the text when one of the three
     * sources emits.
     */
    private val basketSubtitle =
        combineThreeLiveData(basketProductCount, restaurantOpenNow, basketRestaurant) { count, open, restaurant ->
            val hasActiveBasket = basketManager.hasActiveBasket()
            val supportsAdvanceOrders = restaurant?.supportsAdvanceOrders()
            when {
                !hasActiveBasket -> app.getString(R.string.start_order)
                open == false && supportsAdvanceOrders == false -> app.getString(R.string.view_menu)
                (count ?: 0) > 0 -> app.getString(R.string.back_to_bag)
                else -> app.getString(R.string.start_order)
            }
        }
    /**
     * Passes the default calendar, whether any recent-order model exists, and whether a last
     * active basket GUID is saved, which is taken as having a basket.
     */
    private val canCheckIn =
        combineLiveData(recentOrderItems, basketCalendar) { orders, calendars ->
            isBeforeCloseTime(
                calendars?.getDefaultCalendar(),
                !(orders ?: emptyList()).isEmpty(),
                normerioPrefs.getLastActiveBasketGUID().length > 0,
            )
        }
    private val hasParkingSpot =
        mapLiveData(radarService.parkingSpotFlow().asLiveData()) { !it.isNullOrEmpty() }
    private val geofenceEntered = radarService.enteredGeofenceFlow().asLiveData()

    /**
     * Returns false whenever orders exist. Otherwise a basket with a calendar that has ranges
     * compares now against today's end time. No basket compares against defaultCloseTime, even
     * when a calendar is present. A basket whose calendar has no ranges returns false. For
     * example, no orders and no basket at 20:00 give true if the default close time is later.
     */
    private fun isBeforeCloseTime(
        businessCalendar: RestaurantCalendar?,
        hasCurrentOrders: Boolean,
        hasBasket: Boolean,
    ): Boolean {
        val currentTime = LocalDateTime.now()

        if (!hasCurrentOrders) {
            val days = businessCalendar?.ranges
            if (!days.isNullOrEmpty() || !hasBasket) {
                if (hasBasket && businessCalendar != null) {
                    return currentTime.isBefore(businessCalendar.getTodayEndTimeOrDefault())
                }
                return currentTime.isBefore(defaultCloseTime())
            }
        }
        return false
    }

    /**
     * Uses store number 0 when there is no active basket, and the categories as they are at call
     * time.
     */
    private fun trackAddToCartFromFind(
        isFav: Boolean,
        currentItem: List<BasketProduct>,
    ) {
        analyticsManager().addToCartFavoritesOrRecentsEvent(
            basketManager.activeBasket.value?.storeNumber ?: 0L,
            currentItem,
            if (isFav) AnalyticsManager.FindingMethod.FAVORITES else AnalyticsManager.FindingMethod.RECENTS,
            menuService.getAllCategories(),
        )
    }

    /**
     * An unavailable restaurant sends the user to start an order instead. An unknown id returns
     * before loading is shown. The click analytics fire right away, before the basket request
     * completes.
     */
    private fun reorderRecentOrder(idOrderRef: String) {
        if (!basketManager.restaurantIsAvailable()) {
            navigateToStartOrder()
            return
        }
        val order = recentOrders.value?.firstOrNull { it.idOrderRef == idOrderRef } ?: return
        showLoading()
        analyticsManager().recentsOrderClicked()
        viewModelScope.launch {
            postResult(reorderRequest, basketManager.basketRequest(order))
        }
        analyticsManager().trackClickInternalCampaignReorderCard(order)
    }

    /**
     * Puts the reservation section back to its initial state.
     */
    private fun clearReservations() {
        reservationItems.value = null
        loadingReservations.value = false
        reservationsMessage.value = context().getString(R.string.get_on_the_list_message)
    }

    /**
     * The favorite may be null here and is still passed to showFavoriteReorder; only the campaign
     * click tracking is skipped for a null favorite.
     */
    private fun showFavoriteDetails(idFave: Long) {
        if (!basketManager.restaurantIsAvailable()) {
            navigateToStartOrder()
            return
        }
        val favorite = favorites.value?.firstOrNull { it.id == idFave }
        mainViewModel().showFavoriteReorder(favorite)
        analyticsManager().viewFavoriteCardClicked(basketManager.basketRestaurant.value?.id ?: 0L)
        if (favorite != null) {
            analyticsManager().trackClickInternalCampaignReorderCard(favorite)
        }
    }

    /**
     * As with favorites, a missing order is still passed on and only its campaign tracking is
     * skipped.
     */
    private fun showRecentOrderDetails(idOrderRef: String) {
        if (!basketManager.restaurantIsAvailable()) {
            navigateToStartOrder()
            return
        }
        val order = recentOrders.value?.firstOrNull { it.idOrderRef == idOrderRef }
        mainViewModel().showRecentOrderReorder(order)
        analyticsManager().viewRecentViewAllClicked()
        if (order != null) {
            analyticsManager().trackClickInternalCampaignReorderCard(order)
        }
    }

    private fun deleteSchedule(scheduleId: String) {
        brazeManager.deleteSchedule(scheduleId)
    }

    /**
     * Builds a summary that carries only the reservation: no order, no restaurant and no
     * analytics.
     */
    private fun reservationItem(
        reservation: Reservation,
        currentWaitTime: String,
        hasCurrentWaitTime: Boolean,
    ): OrderSummary =
        OrderSummary(
            OrderUiModel(null, null, reservation, currentWaitTime, hasCurrentWaitTime, this, false, null) { context() },
        )

    /**
     * Runs on the IO dispatcher. Only reservations flagged isOpenTable or isTWS are kept. Without
     * open-table ones, the waitlist ones return with no loading shown. Otherwise each open-table
     * reservation is refetched in parallel, failed fetches are dropped, and results are added
     * under a lock because the async blocks run concurrently. Refreshed ones come first, in
     * completion order, then waitlist ones.
     */
    private suspend fun fetchReservations(): List<Reservation> =
        withContext(dispatchers().io) {
            val reservations = normerioPrefs.getReservation()
            val openTableReservations = reservations.filter { it.isOpenTable }
            val waitlistReservations = reservations.filter { it.isTWS }
            val updatedReservations = ArrayList<Reservation>()
            if (openTableReservations.isEmpty()) {
                return@withContext waitlistReservations
            }
            showLoading()
            openTableReservations.map { reservation ->
                async {
                    val result = openTableManager.fetchReservation(reservation)
                    if (result is ApiResult.Success) {
                        synchronized(updatedReservations) { updatedReservations.add(result.data) }
                    }
                }
            }.awaitAll()
            hideLoading()
            updatedReservations + waitlistReservations
        }

    /**
     * Besides building the state, it writes the first home category's name and, with an active
     * bag, the homeMenuType. Products from all home categories are flattened in order. Null
     * categories or no products give EmptyEvent and leave the category name unchanged.
     */
    private fun toHomeProductsState(productCategories: ProductCategories?): HomeUiEvent {
        val products = ArrayList<ProductCardItem>()
        // Only categories flagged for the home screen are shown
        val homeCategories =
            productCategories?.categories?.filter { category ->
                category.metaData?.any { it.key == "mobile-app-display" && it.value == "home" } == true
            }
        homeCategories?.firstOrNull()?.let { categoryNameLiveData.value = it.name }
        // With a bag, its restaurant's menu is the one loaded: its products open directly.
        if (basketManager.hasActiveBasket()) homeMenuType = HomeMenuType.SelectedRestaurant(basketManager.basketRestaurant.value?.id)
        homeCategories?.forEach { category ->
            products.addAll(
                category.items.map { product ->
                    ProductCardItem.create(
                        product,
                        this,
                        category.id,
                        productCategories?.imagePath,
                        resourceProvider(),
                        compactLayout,
                    )
                },
            )
        }
        return if (products.isNotNullOrEmpty()) {
            HomeUiEvent.LtoProducts(products)
        } else {
            HomeUiEvent.EmptyEvent
        }
    }

    /**
     * Suspends for as long as the flow emits; each emission rebuilds the state from the categories
     * as they are then.
     */
    private suspend fun collectRecentOrders(liveData: MediatorLiveData<HomeUiEvent>) {
        menuService.getRecentOrdersFlow().collectLatest {
            liveData.value = toHomeProductsState(menuService.getAllCategories())
        }
    }

    /**
     * With a location, anything other than a product state becomes RefreshEvent. A product state
     * triggers a nearby search from today through six days later, seven dates in all, and success
     * rebuilds the products; a failure leaves the state as it was. Without a location, it keeps
     * collecting recent orders instead.
     */
    private fun loadNearbyRestaurants(mediator: MediatorLiveData<HomeUiEvent>) {
        viewModelScope.launch {
            val location = currentLocationService.getCurrentLocation()
            if (location != null) {
                // Reads homeState, which the caller set just before this coroutine ran.
                if (homeState.value !is HomeUiEvent.LtoProducts) {
                    mediator.value = HomeUiEvent.RefreshEvent
                    return@launch
                }
                val result =
                    restaurantService.fetchNearbyRestaurants(
                        location,
                        false,
                        LocalDate.now(),
                        LocalDate.now().plusDays(6L),
                    )
                result.onSuccess { _ ->
                    viewModelScope.launch {
                        mediator.value = toHomeProductsState(menuService.getAllCategories())
                    }
                }
                return@launch
            }
            collectRecentOrders(mediator)
        }
    }

    private fun openBasket(moreItems: Boolean) {
        mainViewModel().navigateToBasket(true, moreItems)
    }

    /**
     * With no waitlist and the get-on-the-list feature on, the item skips the wait-time call.
     * Otherwise a Success carries the wait time. A Failure still marks hasCurrentWaitTime true,
     * with an empty time. Any other result gives null, which showReservations replaces with a
     * plain item.
     */
    private suspend fun waitTimeItem(reservation: Reservation): OrderSummary? {
        if (!reservation.hasWaitlist && getBooleanResource(R.bool.get_on_the_list_enabled)) {
            return reservationItem(reservation, "", false)
        }
        val result =
            viewModelScope.async {
                loyaltyService.getWaitTime(reservation.conceptId, reservation.unitId)
            }.await()
        return when (result) {
            is ApiResult.Success -> reservationItem(reservation, result.data, true)
            is ApiResult.Failure -> reservationItem(reservation, "", true)
            else -> null
        }
    }

    private fun navigateToOrderStatusDefault() {
        mainViewModel().startOrder()
    }

    /**
     * Both the button title and the action are required; without either, nothing is logged or
     * opened. Navigation happens only when the URI maps to a destination, but the analytics click
     * is logged either way.
     */
    private fun onContentCardClick(homeCard: HomeCard) {
        val cardButtonTitle = homeCard.cardButtonTitle ?: return
        val cardAction = homeCard.cardAction ?: return
        brazeService().logContentCardClicked(homeCard.cardId)
        val parsedUri = Uri.parse(cardAction)
        val destination = parsedUri.uriToDestination()
        if (destination != null) {
            mainViewModel().navigateToDeeplink(destination, parsedUri.toString())
        }
        analyticsManager().homeCarouselCardClick(cardButtonTitle, cardAction)
    }

    /**
     * Returns without logging while contentCards has no value yet.
     */
    private fun logContentCardImpression(id: String) {
        val cards = contentCards.value ?: return
        cards.firstNotNullOf { it.homeCard.cardId == id }
        brazeService().logContentCardImpression(id)
    }

    /**
     * Dismisses the modal before dispatching on the card type; a null id does nothing further.
     */
    private fun onReorderCardDetails(order: Reorder) {
        mainViewModel().dismissReorderModal()
        when (val type = order.type) {
            is DomainReorderType.Favorite -> type.idFave?.let { showFavoriteDetails(it.toLong()) }
            is DomainReorderType.RecentOrder -> type.idOLO?.let { showRecentOrderDetails(it) }
            else -> Unit
        }
    }

    /**
     * Runs on both success and failure of sign-in and sign-up, returning to the recent tab and
     * clearing the loading indicator.
     */
    private fun resetAfterLogin() {
        mainViewModel().popBackStackTo(R.id.bottom_recent)
        hideLoading()
    }

    /**
     * Delivery orders get no restaurant. Other hand-off types need a non-null vendorID, since it
     * is force-unwrapped, and a failed fetch leaves the restaurant null. The enhanced curbside
     * flag is read at the moment of mapping.
     */
    private suspend fun toCurrentOrderModel(recentOrder: RecentOrder): OrderUiModel {
        var restaurant: Restaurant? = null
        if (recentOrder.deliverymode != HandOffType.DELIVERY) {
            val result = restaurantService.fetchRestaurant(recentOrder.vendorID!!)
            restaurant = (result as? ApiResult.Success)?.data
        }
        return OrderUiModel(
            recentOrder,
            restaurant,
            null,
            null,
            false,
            this,
            firebaseService.isEnhancedCurbsideAvailable().value,
            analyticsManager(),
        ) { context() }
    }

    /**
     * Tagged with the ADD_RECENTS finding method; a missing store number becomes 0 and missing
     * products an empty list.
     */
    private fun trackRemoveFromCart(
        oldBasket: Basket,
        basketCategories: ProductCategories?,
    ) {
        analyticsManager().removeFromCart(
            oldBasket.storeNumber ?: 0L,
            oldBasket.products.orEmpty(),
            basketCategories,
            AnalyticsManager.FindingMethod.ADD_RECENTS,
        )
    }

    /**
     * Same dispatch as onReorderCardDetails, but starts the reorder instead of showing details.
     */
    private fun onReorderNow(order: Reorder) {
        mainViewModel().dismissReorderModal()
        when (val type = order.type) {
            is DomainReorderType.Favorite -> type.idFave?.let { reorderFavorite(it.toLong()) }
            is DomainReorderType.RecentOrder -> type.idOLO?.let { reorderRecentOrder(it) }
            else -> Unit
        }
    }

    /**
     * Keeps only current reservations. Open-table ones get a plain item, others a wait-time item.
     * Saving the current list back to prefs drops expired entries from the next fetch. The message
     * depends on the get-on-the-list flag, and the first entry is then selected.
     */
    private suspend fun showReservations(reservations: List<Reservation>) {
        val currentReservations = reservations.filter { it.isCurrentReservation() }
        val items =
            currentReservations.map { reservation ->
                loadingReservations.value = true
                if (reservation.isOpenTable) {
                    reservationItem(reservation, "", false)
                } else {
                    waitTimeItem(reservation) ?: reservationItem(reservation, "", false)
                }
            }
        normerioPrefs.saveReservation(currentReservations)
        reservationItems.value = toDisplayList(items)
        reservationsMessage.value =
            if (context().resources.getBoolean(R.bool.get_on_the_list_enabled)) {
                context().getString(R.string.get_on_the_list_message)
            } else {
                context().getString(R.string.reservation_message)
            }
        setSelectedPosition(0)
    }

    /**
     * Mirrors reorderRecentOrder: an unknown id returns before loading is shown, and the click is
     * tracked before the request completes.
     */
    private fun reorderFavorite(idFave: Long) {
        if (!basketManager.restaurantIsAvailable()) {
            navigateToStartOrder()
            return
        }
        val favorite = favorites.value?.firstOrNull { it.id == idFave } ?: return
        showLoading()
        analyticsManager().favoritesOrderClicked(favorite.name)
        viewModelScope.launch {
            postResult(reorderRequest, basketManager.basketRequest(favorite))
        }
        analyticsManager().trackClickInternalCampaignReorderCard(favorite)
    }

    fun reservationProgress() = loadingReservations

    fun getSignedInState() = signedInState

    fun getShowLoginPrompt() = showLoginPrompt

    fun onLearnMoreClick() {
        navigate(NavigationCommand.Navigate(HomeFragmentDirections.actionToWebView(getString(R.string.learn_more_url))))
    }

    fun getHasContentCards() = hasContentCards

    /**
     * Content cards reach contentCards only through the main view model's list; this call
     * registers that observer.
     */
    fun registerContentCards() {
        brazeService().registerContentCardsObserver()
    }

    fun setSelectedPosition(itemPosition: Int) {
        selectedPosition.value = itemPosition
    }

    fun getLoyaltyAvailable() = loyaltyAvailable

    /**
     * SelectedRestaurant posts the item navigation straight away. ClosestRestaurant ignores the id
     * and starts a new order. RecentRestaurant first builds a default basket, but only from
     * curbside or delivery defaults that have their required details; any other status becomes a
     * general failure that hides loading and is shown to the user. On success it navigates without
     * hiding loading here.
     */
    fun onHomeMenuItemClick(id: Long) {
        when (homeMenuType) {
            is HomeMenuType.SelectedRestaurant -> {
                postResult(
                    navigationEvent(),
                    NavigationCommand.Navigate(HomeFragmentDirections.actionToMenuItem(id)),
                )
            }

            is HomeMenuType.ClosestRestaurant -> {
                startNewOrder()
            }

            is HomeMenuType.RecentRestaurant -> {
                showLoading()
                analyticsManager().flagLTOOrder()
                viewModelScope.launch {
                    val status = menuService.getUserDefaults()
                    val basketResult: ApiResult<Basket> =
                        if (status !is DefaultOrderStatus.HasCurbsideRequiredDetails &&
                            status !is DefaultOrderStatus.HasDeliveryRequiredDetails
                        ) {
                            ApiResult.Failure.GeneralFailure("An unknown error has occurred.")
                        } else {
                            basketManager.defaultBasketRequest(status.details, isLoggedIn().value)
                        }
                    basketResult
                        .onSuccess { _ ->
                            navigate(NavigationCommand.Navigate(HomeFragmentDirections.actionToMenuItem(id)))
                        }.onError { failure ->
                            hideLoading()
                            showApiFailure(failure)
                        }
                }
            }

            else -> Unit
        }
    }

    fun getHomeLoading() = homeLoading

    fun getUserAuthorized() = userAuthorized

    /**
     * Cancellations are not logged as errors; both outcomes run resetAfterLogin.
     */
    fun onSignInClick() {
        launchLoginOnResult(
            {
                resetAfterLogin()
                authAnalytics().loginEvent(AuthAction.WEB_VIEW, AuthMethod.WEB_VIEW)
            },
            { isCancelled: Boolean, errorMessage: String ->
                resetAfterLogin()
                if (!isCancelled) {
                    authAnalytics().loginErrorEvent(errorMessage, AuthMethod.SIGN_IN, AuthLabel.WEB_VIEW.value)
                }
            },
            AuthDestinationType.HOME_FRAGMENT,
            HomeFragmentDirections.actionToHome(),
            AuthEntryPoint.HOME,
        )
    }

    fun getReorderFlags() = reorderFlags

    fun getCallbacks() = callbacks

    /**
     * Unlike sign-in, both outcomes also ask the main view model to reload reservations.
     */
    fun onSignUpClick() {
        launchSignUpOnResult(
            {
                resetAfterLogin()
                authAnalytics().signUpEvent(AuthAction.WEB_VIEW, AuthMethod.WEB_VIEW)
                brazeService().signUpSuccessEvent()
                mainViewModel().reloadReservations()
            },
            { isCancelled: Boolean, errorMessage: String ->
                resetAfterLogin()
                if (!isCancelled) {
                    authAnalytics().signUpErrorEvent(errorMessage, AuthMethod.SIGN_UP, AuthLabel.WEB_VIEW.value)
                }
                mainViewModel().reloadReservations()
            },
            AuthDestinationType.HOME_FRAGMENT,
            AuthEntryPoint.HOME,
        )
    }

    /**
     * An empty result clears the section; any reservation goes through showReservations.
     */
    fun loadReservations() {
        viewModelScope.launch {
            val reservations = fetchReservations()
            if (!reservations.isNotNullOrEmpty()) {
                clearReservations()
            } else {
                showReservations(reservations)
            }
        }
    }

    fun getReservations() = reservationsList

    fun selectedPosition() = selectedPosition

    fun onCheckInClick() {
        analyticsManager().checkInHomeClick()
        mainViewModel().checkIn()
    }

    fun canCheckIn() = canCheckIn

    fun navigateToStartOrder() {
        mainViewModel().startOrder()
    }

    fun getMenuHelper() = menuHelper

    /**
     * Passes null and false for the last two navigation arguments.
     */
    fun navigateToOrderStatus(
        orderRef: String,
        isEnhancedCurbside: Boolean,
    ) {
        navigate(
            NavigationCommand.Navigate(
                HomeFragmentDirections.actionToOrderStatus(orderRef, isEnhancedCurbside, null, false),
            ),
        )
    }

    fun geofenceEntered() = geofenceEntered

    /**
     * Open-table reservations are stored as a copy with the date reparsed and reformatted, then
     * open their own screen. Other reservations are stored unchanged and open the generic details
     * screen.
     */
    fun openReservationDetails(reservation: Reservation) {
        val directions =
            if (reservation.isOpenTable) {
                openTableManager.updateReservation(
                    reservation.copy(
                        reservationDate = reservation.reservationDate.dateStringToLocalDateTime().toCustomDateTimeString(),
                    ),
                )
                HomeFragmentDirections.actionToOpenTableReservation()
            } else {
                reservationManager.setReservation(reservation)
                HomeFragmentDirections.actionToReservationDetails()
            }
        navigate(NavigationCommand.Navigate(directions))
    }

    fun getTitleText() = titleText

    fun onTipsClicked() {
        navigate(NavigationCommand.Navigate(HomeFragmentDirections.actionToTips()))
    }

    fun getShouldShowSection() = shouldShowSection

    fun getContentCards() = contentCards

    /**
     * The first card's type decides the destination, which holds for the whole list because
     * reorderCards never mixes favorites with recent orders.
     */
    fun onReorderViewAll() {
        when (reorderCards.value?.get(0)?.reorder?.type) {
            is DomainReorderType.Favorite -> {
                analyticsManager().viewFavoriteViewAllClicked(basketManager.basketRestaurant.value?.id ?: 0L)
                mainViewModel().navigateToFavorites()
            }

            is DomainReorderType.RecentOrder -> {
                analyticsManager().viewRecentViewAllClicked()
                mainViewModel().navigateToRecentOrders()
            }

            else -> Unit
        }
    }

    fun getLoyaltyState() = loyaltyState

    /**
     * When loadingReservations is true and the get-on-the-list flag is on, this goes to location
     * search. With the flag off, it opens details for the first saved reservation. When
     * loadingReservations is false, it logs and goes to location search, the same as the flag-on
     * path.
     */
    fun onReservationClick() {
        if (loadingReservations.value == true) {
            if (context().resources.getBoolean(R.bool.get_on_the_list_enabled)) {
                analyticsManager().getOnTheListHomeClick()
                navigate(
                    NavigationCommand.Navigate(
                        HomeFragmentDirections.actionToLocationSearch(LocationEntryPoint.RESERVATION),
                    ),
                )
                return
            }
            reservationManager.setReservation(normerioPrefs.getReservation().first())
            navigate(NavigationCommand.Navigate(HomeFragmentDirections.actionToReservationDetails()))
            return
        }
        analyticsManager().getOnTheListHomeClick()
        navigate(
            NavigationCommand.Navigate(HomeFragmentDirections.actionToLocationSearch(LocationEntryPoint.RESERVATION)),
        )
    }

    fun getBasketSubtitle() = basketSubtitle

    /**
     * Logs both analytics events, then starts the order through the main view model.
     */
    fun startNewOrder() {
        analyticsManager().flagHomeNewOrder()
        analyticsManager().trackClickInternalCampaignNewOrder()
        navigateToOrderStatusDefault()
    }

    fun getMultipleReservations() = hasMultipleReservations

    fun getPointsUntilRewardLive() = pointsUntilRewardLive

    fun getHomeState() = homeState

    fun getHasProducts() = hasProducts

    fun onViewTermsClick() {
        navigate(NavigationCommand.Navigate(HomeFragmentDirections.actionToWebView(getString(R.string.terms_url))))
    }

    fun getRecentOrders() = recentOrders

    fun getReorderHandler() = reorderHandler

    fun getReorderRequest() = reorderRequest

    fun getHeaderText() = headerText

    fun getReorderCards() = reorderCards

    fun getHasActiveReorder() = hasActiveReorder

    fun getWalletRewards() = walletRewards

    fun shouldPromptLogin() = showReorderPrompt

    fun getReservationsMessage() = reservationsMessage

    fun getShowEmptyState() = showEmptyState

    /**
     * Reads the current product count directly, without observing it.
     */
    fun hasItemsInBasket(): Boolean =
        basketManager.hasActiveBasket() && basketManager.getBasketProductCount().value > 0

    fun getHasParkingSpot() = hasParkingSpot

    /**
     * Exposes two of the view model's functions, one of them private, as function references that
     * a holder of callbacks can invoke.
     */
    inner class Actions {
        private val onEditReservation: KFunction<Unit> = this@HomeViewModel::openReservationDetails
        private val onDeleteSchedule: KFunction<Unit> = this@HomeViewModel::deleteSchedule

        fun deleteScheduleAction() = onDeleteSchedule

        fun editReservationAction() = onEditReservation
    }


    /**
     * Read through the getter on each access, so it always reflects the user auth service.
     */
    val isUserLoggedIn: StateFlow<Boolean> get() = normerioUserAuthService.isUserAuthorizedFlow()

    /**
     * Not switched on auth changes, unlike the favorites LiveData above.
     */
    val favoritesLoadState: Flow<List<Favorite>?> = FavoritesFlow(menuService.getUserFavorites())

    val recentOrdersState: Flow<List<RecentOrder>?> = RecentOrdersFlow(menuService.getRecentOrdersFlow())

    val loyaltyVisibility: Flow<Boolean> = LoyaltySuccessFlow(loyaltyService.loyaltyHistoryFlow())

    /**
     * Recent orders come from the auth-switched LiveData; a null list becomes empty before each
     * emission goes through NonEmptyListCollector.
     */
    private val reOrderVisibility = MappedBooleanFlow(recentOrders.asFlow().map { it.orEmpty() })

    /**
     * Collected in the view model's coroutine context, so collection stops when that scope ends.
     */
    val reOrderVisible: LiveData<Boolean> = reOrderVisibility.asLiveData(viewModelScope.coroutineContext)

    /**
     * Waits for the first recent-orders state that is not Loading, whether Success, Failure or
     * null, and hands it to RecentOrderMenuAction once.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun reOrder(uiEvent: MutableLiveData<HomeUiEvent>) {
        viewModelScope.launch {
            val handler = RecentOrderMenuAction(uiEvent, this@HomeViewModel)
            handler.invoke(menuService.getRecentOrdersFlow().first { it !is RecentOrdersState.Loading })
        }

    }

    /**
     * Cold wrapper: each collect subscribes to the source again and emits true only for Success.
     */
    class LoyaltySuccessFlow(private val source: Flow<LoyaltyCallState>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(LoyaltySuccessCollector(collector))
        }

        class LoyaltySuccessCollector(private val collector: FlowCollector<Boolean>) :
            FlowCollector<LoyaltyCallState> {
            override suspend fun emit(value: LoyaltyCallState) {
                collector.emit(value is LoyaltyCallState.Success)
            }
        }
    }

    /**
     * Loading becomes null, meaning not yet known, while a failure or a null state becomes an
     * empty list. For example, eight favorites arrive as the first five.
     */
    class FavoritesFlow(private val source: Flow<FavoritesLoadState?>) : Flow<List<Favorite>?> {
        override suspend fun collect(collector: FlowCollector<List<Favorite>?>) {
            source.collect(FavoritesCollector(collector))
        }

        class FavoritesCollector(private val collector: FlowCollector<List<Favorite>?>) :
            FlowCollector<FavoritesLoadState?> {
            override suspend fun emit(value: FavoritesLoadState?) {
                collector.emit(
                    when (value) {
                        FavoritesLoadState.Loading -> null
                        // Only the first five favorites are shown
                        is FavoritesLoadState.Success -> value.favorites.take(5)
                        is FavoritesLoadState.Failure -> listOf()
                        null -> listOf()
                    },
                )
            }
        }
    }

    /**
     * Same mapping as FavoritesFlow without a size cap; a Success carrying a null list emits null,
     * just as Loading does.
     */
    class RecentOrdersFlow(private val source: Flow<RecentOrdersState?>) : Flow<List<RecentOrder>?> {
        override suspend fun collect(collector: FlowCollector<List<RecentOrder>?>) {
            source.collect(RecentOrdersCollector(collector))
        }

        class RecentOrdersCollector(private val collector: FlowCollector<List<RecentOrder>?>) :
            FlowCollector<RecentOrdersState?> {
            override suspend fun emit(value: RecentOrdersState?) {
                val recentOrders: List<RecentOrder>? = when (value) {
                    RecentOrdersState.Loading -> null
                    is RecentOrdersState.Success -> value.recentOrders
                    is RecentOrdersState.Failure -> listOf()
                    null -> listOf()
                }
                collector.emit(recentOrders)
            }
        }
    }

    /**
     * Passes a fresh NonEmptyListCollector around each downstream collector on every collect.
     */
    class MappedBooleanFlow(private val source: Flow<List<Any>>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(NonEmptyListCollector(collector))
        }
    }

    // Opens the menu of the latest order's restaurant; posts a refresh event when that is not possible.
    class RecentOrderMenuAction(private val liveData: MutableLiveData<HomeUiEvent>, private val viewModel: HomeViewModel) {
        /**
         * Each guard posts RefreshEvent and stops: a non-Success state, a null or empty list, a
         * null vendor id, an active basket, or an id of 0 or below. Only the first, most recent
         * order is used.
         */
        suspend fun invoke(state: RecentOrdersState?) {
            val success = state as? RecentOrdersState.Success ?: run {
                liveData.postValue(HomeUiEvent.RefreshEvent)
                return
            }
            val recentOrders = success.recentOrders ?: run {
                liveData.postValue(HomeUiEvent.RefreshEvent)
                return
            }
            val order = recentOrders.firstOrNull() ?: run {
                liveData.postValue(HomeUiEvent.RefreshEvent)
                return
            }
            val vendorIdInt = order.vendorID ?: run {
                liveData.postValue(HomeUiEvent.RefreshEvent)
                return
            }
            val vendorId = vendorIdInt.toLong()
            if (viewModel.basketManager.hasActiveBasket() || vendorId <= 0) {
                liveData.postValue(HomeUiEvent.RefreshEvent)
                return
            }
            // On success the menu state is posted and the type is switched to RecentRestaurant; an
            // error posts RefreshEvent.
            val result = viewModel.menuService.getMenu(vendorId = vendorId)
                .onSuccess { categories ->
                    handleMenuLoaded(liveData, viewModel, vendorId, categories)
                }.onError { error ->
                    handleMenuError(liveData, error)
                }
            // A null result from the chain also falls back to RefreshEvent.
            if (result == null) {
                liveData.postValue(HomeUiEvent.RefreshEvent)
            }
        }

        /**
         * Posts the menu state before navigateToMenu sets homeMenuType, so later item clicks take
         * the default-basket branch of onHomeMenuItemClick.
         */
        private fun handleMenuLoaded(
            liveData: MutableLiveData<HomeUiEvent>,
            viewModel: HomeViewModel,
            vendorId: Long,
            categories: ProductCategories,
        ) {
            liveData.postValue(viewModel.toMenuCategories(categories))
            viewModel.navigateToMenu(HomeMenuType.RecentRestaurant(vendorId))
        }

        private fun handleMenuError(liveData: MutableLiveData<HomeUiEvent>, error: ApiResult.Failure) {
            liveData.postValue(HomeUiEvent.RefreshEvent)
        }
    }

    // BaseAuthViewModel's and MainViewModel's members under the names this class calls them by.
    private fun context() = appContext
    private fun getString(res: Int) = getStringResource(res)
    private fun analyticsManager() = analyticsManager
    private fun brazeService() = brazeService
    private fun mainViewModel() = mainViewModel
    private fun authAnalytics() = nativeAuthAnalyticsManager
    private fun dispatchers() = dispatcherProvider
    private fun isLoggedIn() = isUserLoggedIn
    private fun navigationEvent() = navigationEvents
    private fun showLoading() = mainViewModel().showLoading()
    private fun hideLoading() = mainViewModel().hideLoading()
    private fun resourceProvider() = appContext.resources
    /**
     * postValue hands the value to the main thread later, so it is not readable right after this
     * call.
     */
    private fun <T> postResult(liveData: LiveData<T>, value: T) = liveData.postValue(value)

    /**
     * Has the same side effects as toHomeProductsState on the category name and homeMenuType.
     */
    fun toMenuCategories(categories: ProductCategories): HomeUiEvent = toHomeProductsState(categories)

    /**
     * The type is stored before navigating so that clicks on the menu screen route by it.
     */
    fun navigateToMenu(type: HomeMenuType) {
        homeMenuType = type
        mainViewModel().navigateTo(R.id.bottom_menu)
    }
}

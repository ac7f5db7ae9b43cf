/*
 * Holds the app shell's state and one-shot events. In init it collects the basket, sign-in and
 * credential-renewal flows and turns them into badge, bag, auth and session fields that the
 * activity and screens observe. initialize runs the startup order: the remote config check,
 * restoring stored credentials, content cards, then refreshData. Navigation, intents and auth
 * flows are requested by setting LiveData values for the activity to act on, and the activity
 * reports back through onLoginSuccess, onSignUpSuccess and onLogoutSuccess. lastCallShown carries
 * the last-call state between checks, so the message and its dismissal each fire only when that
 * state changes.
 */
package com.normerio

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.auth0.android.Auth0
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.result.Credentials
import com.normerio.domain.model.Auth0Event
import com.normerio.domain.model.AuthDetails
import com.normerio.domain.model.Favorite
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.FavoritesState
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.ModalData
import com.normerio.domain.logic.getDefaultCalendar
import com.normerio.domain.logic.getTodayEndTime
import com.normerio.domain.logic.isCurrentOrder
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.RemoteConfigResult
import com.normerio.domain.model.ToastUiModel
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.model.auth.AuthBotDetectionEvent
import com.normerio.domain.model.braze.ContentCardData
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.infrastructure.NativeAuthAnalyticsManager
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.Auth0Service
import com.normerio.services.FavoritesLoadState
import com.normerio.services.FirebaseService
import com.normerio.services.LoyaltyService
import com.normerio.services.MenuService
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.RecentOrdersState
import com.normerio.services.UpdateManager
import com.normerio.services.basket.BasketAnalyticsType
import com.normerio.services.braze.BrazeService
import com.normerio.services.braze.DeeplinkDestination
import com.normerio.services.braze.uriToDestination
import com.normerio.services.radar.RadarService
import com.normerio.ui.home.HomeFragmentDirections
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import navigation.EventLiveData

/**
 * The shell's state and events, shared by MainActivity, its screens (by activity view model) and
 * every BaseAuthViewModel (by inject): one instance for all of them, per MainActivity.
 */
class MainViewModel(
    private val app: Application,
    val analyticsManager: AnalyticsManager,
    val authAnalytics: NativeAuthAnalyticsManager,
    private val basketManager: BasketManager,
    private val userAuthService: NormerioUserAuthService,
    private val auth0Service: Auth0Service,
    private val loyaltyService: LoyaltyService,
    private val menuService: MenuService,
    private val brazeService: BrazeService,
    private val firebaseService: FirebaseService,
    private val radarService: RadarService,
    private val updateManager: UpdateManager,
) : ViewModel() {
    /**
     * Toggled by showLoading and hideLoading and exposed as a mutable flow through
     * loadingStateFlow. flagLoading also sets the padding before showing it.
     */
    private val loadingState = MutableStateFlow(false)
    /**
     * Set true when refreshData starts and false once all of its steps have finished.
     */
    private val homeRefresh = MutableLiveData(false)
    /**
     * While a listener is set, navigateToDeeplink hands destinations to it instead of opening them
     * here.
     */
    private var deeplinkListener: ((Pair<DeeplinkDestination, String?>) -> Unit)? = null
    /** Whether the last-call message is up for the basket's restaurant. */
    private var lastCallShown = false

    val currentScreen = MutableLiveData<Pair<String, String>?>()
    val screenRefreshEvent = SingleLiveEvent<Boolean>()
    val authStatusChanged = SingleLiveEvent<Boolean>()
    val locationRequest = SingleLiveEvent<Pair<UserProfileDetails, RecentOrder>?>()
    val cartUpdated = SingleLiveEvent<Boolean?>()
    val actionBarVisible = MutableLiveData<Boolean?>(true)
    val resetBottomNav = SingleLiveEvent<Boolean>()
    val favoritesState = MutableLiveData(FavoritesState.HIDE_FAVS)
    val shoppingBagVisible = MutableLiveData(false)
    val auth0Event = MutableLiveData<Auth0Event>()
    val refreshEvent = SingleLiveEvent<Unit>()
    val receiverRegistration = SingleLiveEvent<Unit>()
    val showCartBadge = MutableLiveData<Boolean?>(false)
    val cartCount = MutableLiveData<Pair<String, Int>?>()
    val toastEvent = SingleLiveEvent<ToastUiModel>()
    val navigationEvent = SingleLiveEvent<NavigationEvent>()
    val reviewRequest = SingleLiveEvent<Unit>()
    val currentTime = SingleLiveEvent<LocalDateTime>()
    val startOrderEvent = SingleLiveEvent<BasketAnalyticsType>()
    val navigationDirections = SingleLiveEvent<NavDirections?>()
    val apiFailure = SingleLiveEvent<ApiResult.Failure>()
    val cartRetryEvent = SingleLiveEvent<Unit>()
    val lastCallMessage = SingleLiveEvent<String?>()
    val dismissLastCall = SingleLiveEvent<Boolean>()
    /** Remote config's message when this version is older than the one it requires. */
    val forceUpdateMessage = SingleLiveEvent<String?>()
    val modalEvent = SingleLiveEvent<ModalData>()
    val toolbarTitle = MutableLiveData<String?>()
    val checkPermissions = SingleLiveEvent<Boolean>()
    val navigateHome = SingleLiveEvent<Unit?>()
    val successToast = SingleLiveEvent<Boolean?>()
    /**
     * Holds the first credential-renewal failure until onSessionResult(false) clears it. Failures
     * that arrive while one is pending are dropped.
     */
    val pendingSession = MutableLiveData<CredentialsManagerException?>()
    val loadFailure = SingleLiveEvent<ApiResult.Failure?>()
    val retryFailure = SingleLiveEvent<ApiResult.Failure?>()
    val refreshFailure = SingleLiveEvent<ApiResult.Failure?>()
    val deeplinkDestination = MutableLiveData<Pair<DeeplinkDestination, String?>?>()
    val bottomNavVisible = MutableLiveData<Boolean?>(true)
    val favoriteEvent = SingleLiveEvent<Pair<FavoriteItem, Boolean>>()
    val recentEvent = SingleLiveEvent<Pair<RecentOrderEvent, Boolean>>()
    val fullscreenMode = MutableLiveData<Boolean?>(false)
    val botDetectionEvents = EventLiveData<AuthBotDetectionEvent>()
    val themeChanged = SingleLiveEvent<Unit>()
    val themeState = MutableLiveData<Int>()
    /**
     * Each read builds a new LiveData holding the value isRadarEnabled has at that moment.
     */
    val trackingEnabled: LiveData<Boolean> get() = MutableLiveData(firebaseService.isRadarEnabled.value)
    /** Set while the loading view is up: its bottom and top padding in dp, null for none. */
    val loadingPadding = MutableLiveData<Pair<Int?, Int?>>()

    /**
     * Both getters ask the auth service again on every read.
     */
    val auth0: Auth0 get() = auth0Service.auth0()
    val authDetails: AuthDetails get() = auth0Service.authDetails()

    /** The vendor whose menu was opened last. */
    var selectedMenuId: Long? = null
        /**
         * Written only by openMenu, after the menu has loaded successfully.
         */
        private set
    var currentDestinationId = 0
        private set
    /**
     * Both checks compare against the id last recorded by setCurrentDestination.
     */
    val isOnSummary get() = currentDestinationId == R.id.summaryFragment
    val isOnCheckout get() = currentDestinationId == R.id.checkout_navigation_fragment
    val hasActiveOrder get() = basketManager.hasActiveBasket()
    /** Set by a screen that handles the Up button itself through onBackRequested. */
    var handlesBackInternally = false
    var isSessionCheckEnabled = false
    /**
     * Written only by onSessionPromptShown, so once the first prompt has been shown it stays false
     * for the life of this view model.
     */
    var shouldShowSessionPrompt = true
        private set
    var sessionMessage: String? = null
    var reviewShown = false
        private set
    var shouldRequestNotificationPermission = true
    var shouldRequestForegroundLocation = true
    var shouldRequestBackgroundLocation = false

    /**
     * Each collector runs in viewModelScope until the view model is cleared.
     */
    init {
        viewModelScope.launch {
            basketManager.getBasketProductCount().collect { count ->
                // The badge first: showing it resets its description, which the count then sets.
                showCartBadge.value = count > 0
                // Counts above 99 are capped in the text but kept exact in the pair: 120 gives
                // ("99+", 120), and 5 gives ("5", 5).
                cartCount.value = (if (count > 99) "99+" else count.toString()) to count
            }
        }
        viewModelScope.launch {
            // Seeded with the current basket, so a basket that already exists at creation does not
            // count as created. Only a change from no basket to a basket fires Created.
            var hadBasket = basketManager.activeBasket.value != null
            basketManager.activeBasket.collect { basket ->
                shoppingBagVisible.value = basket != null
                if (basket != null && !hadBasket) startOrderEvent.value = BasketAnalyticsType.Created
                hadBasket = basket != null
                // While the message is up, a basket change can end the closed condition, so the
                // check runs again to dismiss it.
                if (lastCallShown) checkLastCall()
            }
        }
        viewModelScope.launch {
            userAuthService.loggedInEventFlow().collect {
                authStatusChanged.value = true
                refreshUserState()
            }
        }
        viewModelScope.launch {
            userAuthService.loggedOffEventFlow().collect {
                authStatusChanged.value = false
                favoritesState.value = FavoritesState.HIDE_FAVS
            }
        }
        viewModelScope.launch {
            // A stored sign-in that can't be renewed, at start or on a refresh: the session prompt.
            auth0Service.renewalFailures.collect { if (pendingSession.value == null) pendingSession.value = it }
        }
    }

    /** Start of the app: remote config, a stored sign-in, content cards, then the data. */
    fun initialize() {
        viewModelScope.launch {
            val config = firebaseService.fetchFirebaseConfiguration()
            // The update message is set only when the config fetch succeeds and the required
            // version is newer. A failed fetch skips the check.
            if (config is RemoteConfigResult.Success && updateManager.isUpdateRequired(config.requiredVersion)) {
                forceUpdateMessage.value = config.forceUpdateMessage
            }
            // Stored credentials are authorized before refreshData, so refreshData's signed-in
            // step can see the restored session.
            auth0Service.requestCredentials()?.let { userAuthService.authorize(it) }
            brazeService.requestContentCardUpdate()
            refreshData()
            // refreshData launches its own coroutine, so this fires right away without waiting for
            // the refresh to finish.
            checkPermissions.value = true
        }
    }

    /** The deep link of the launch intent, if it maps to a destination. */
    fun handleIntentData(uri: Uri?) {
        // Links that map to no destination leave the field untouched. The full link string is kept
        // for openDeeplink, which may read its query.
        uri.uriToDestination()?.let { deeplinkDestination.value = it to uri.toString() }
    }

    fun clearDeeplink() {
        deeplinkDestination.value = null
    }

    fun setDeeplinkListener(listener: (Pair<DeeplinkDestination, String?>) -> Unit) {
        deeplinkListener = listener
    }

    /** A deep link met while the app runs (a content card, a message) goes the launch link's way. */
    fun navigateToDeeplink(destination: DeeplinkDestination, url: String?) {
        // invoke returns Unit, which is not null, so openDeeplink runs only when no listener is
        // set.
        deeplinkListener?.invoke(destination to url) ?: openDeeplink(destination, url)
    }

    fun openDeeplink(destination: DeeplinkDestination, url: String?) {
        when (destination) {
            DeeplinkDestination.HOME -> navigateHome.value = Unit
            DeeplinkDestination.ORDER -> startOrder()
            DeeplinkDestination.CART -> openCart()
            DeeplinkDestination.ACCOUNT -> openProfile()
            DeeplinkDestination.REWARDS, DeeplinkDestination.REWARD_INFO -> navigateTo(R.id.action_global_rewards)
            DeeplinkDestination.RESERVATION -> navigationDirections.value = SignUpRequestFactory.toLocationEntry(LocationEntryPoint.RESERVATION)
            DeeplinkDestination.SPECIAL_RESERVATION -> navigationDirections.value = SignUpRequestFactory.toLocationEntry(LocationEntryPoint.WINE_DINNER)
            // The order's confirmation (with its check-in) where the link names the order ("id").
            DeeplinkDestination.CHECK_IN, DeeplinkDestination.CONFIRMATION -> openOrderStatus(url?.let { Uri.parse(it).getQueryParameter("id") })
            // Both open the link outside the app through an ACTION_VIEW intent. With no URL,
            // nothing happens.
            DeeplinkDestination.URL, DeeplinkDestination.WEB_VIEW ->
                url?.let { launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }

    // region Navigation
    fun navigateTo(destinationId: Int) {
        // The activity observes navigationDirections and performs the navigation, so this class
        // holds no reference to the navigator.
        navigationDirections.value = ActionOnlyNavDirections(destinationId)
    }

    fun popBackStackTo(destinationId: Int) {
        navigationEvent.value = NavigationEvent.PopBackStackEvent(destinationId)
    }

    fun openLocations() = navigateTo(R.id.bottom_locations)

    fun openSettings() = navigateTo(R.id.bottom_settings)

    fun openProfile() = navigateTo(R.id.bottom_profile)

    fun openCart() = navigateTo(R.id.bagFragment)

    fun openSupport() = navigateTo(R.id.bottom_settings)

    /** Loads the menu of the vendor (by default the basket's) and opens it. */
    fun openMenu(menuId: Long? = selectedMenuId ?: basketManager.basketRestaurant.value?.id) {
        // With no id, the menu tab opens without loading anything.
        if (menuId == null) return navigateTo(R.id.bottom_menu)
        // Loading is shown before the request and hidden after either outcome. On an error,
        // selectedMenuId keeps its old value and the failure goes to loadFailure.
        showLoading()
        viewModelScope.launch {
            menuService.getMenu(menuId)
                .onSuccess {
                    selectedMenuId = menuId
                    navigateTo(R.id.bottom_menu)
                }
                .onError { loadFailure.value = it }
            hideLoading()
        }
    }

    /** With a basket the menu opens, otherwise a restaurant is picked first. */
    fun startOrder() = if (basketManager.hasActiveBasket()) openMenu() else openLocations()

    fun navigateToBasket(refreshCart: Boolean, moreItems: Boolean) {
        // The refresh flag only fires cartUpdated. The bag opens either way.
        if (refreshCart) cartUpdated.value = true
        openCart()
    }

    fun navigateToFavorites() {
        favoriteEvent.value = FavoriteItem.ViewAll to true
    }

    fun navigateToRecentOrders() {
        recentEvent.value = RecentOrderEvent.ViewAll to true
    }

    fun showFavoriteReorder(favorite: Favorite?) {
        favoriteEvent.value = FavoriteItem.Selected(favorite) to true
    }

    fun showRecentOrderReorder(order: RecentOrder?) {
        recentEvent.value = RecentOrderEvent.Selected(order) to true
    }

    /**
     * Closing the reorder modal only clears the loading state.
     */
    fun dismissReorderModal() = hideLoading()

    /** Closing the favorites sheet leaves the user where they were (a reorder from it opens the bag itself). */
    fun onFavoritesSheetClosed() {}

    /** Leaving checkout with an order in progress goes back to the bag, refreshed. */
    fun onBackRequested() {
        cartUpdated.value = true
        openCart()
    }

    fun launchIntent(intent: Intent) {
        // The activity starts the intent when it observes the event.
        navigationEvent.value = NavigationEvent.StartActivityEvent(intent)
    }

    /** A deep link not yet opened is dropped once the user goes somewhere else. */
    fun clearPendingActions() = clearDeeplink()

    fun setCurrentDestination(destinationId: Int) {
        currentDestinationId = destinationId
    }

    fun trackDestination(destinationId: Int) {
        // The bottom bar hides only on checkout. resetBottomNav is true for every destination
        // outside the five bottom tabs.
        bottomNavVisible.value = destinationId != R.id.checkout_navigation_fragment
        resetBottomNav.value = destinationId !in setOf(
            R.id.bottom_recent, R.id.bottom_menu, R.id.bottom_profile, R.id.bottom_settings, R.id.bottom_locations
        )
    }

    fun refreshForDestination(destinationId: Int) {
        // Only the bag triggers a basket refresh on arrival.
        if (destinationId == R.id.bagFragment) refreshCart()
    }

    fun onDestinationShown(destinationId: Int) {
        // True only when the shown destination matches the one last recorded by
        // setCurrentDestination.
        screenRefreshEvent.value = destinationId == currentDestinationId
    }
    // endregion

    // region Basket
    fun refreshCart() {
        // Without a basket, no request is made. A failure here sends only a retry signal, while
        // retryCart passes the failure itself in retryFailure.
        if (!basketManager.hasActiveBasket()) return
        viewModelScope.launch {
            basketManager.refreshBasket().onError { cartRetryEvent.value = Unit }
        }
    }

    fun retryCart() {
        viewModelScope.launch {
            basketManager.refreshBasket().onError { retryFailure.value = it }
        }
    }
    // endregion

    // region Sign-in
    fun signedInState(): LiveData<Boolean> = userAuthService.isUserAuthorizedFlow().asLiveData()

    fun login() = launchLoginOnWebView({ }, { _, _ -> })

    fun signUp() = launchSignUpOnWebView({ }, { _, _ -> })

    fun launchLoginOnWebView(onSuccess: () -> Unit, onFailure: (Boolean, String) -> Unit) {
        // The activity runs the login and calls back through the callbacks carried in the event.
        auth0Event.value = Auth0Event.LoginOnResult(onSuccess, onFailure)
    }

    fun launchSignUpOnWebView(onSuccess: () -> Unit, onFailure: (Boolean, String) -> Unit) {
        auth0Event.value = Auth0Event.SignUpOnResult(onSuccess, onFailure)
    }

    /** Signs out on the web first; withDialog confirms it with the success toast. */
    fun userLogout(withDialog: Boolean) {
        // The success callback shows the toast only when withDialog is true. The failure callback
        // does nothing.
        auth0Event.value = Auth0Event.Logout({ if (withDialog) successToast.value = true }, { _, _ -> })
    }

    fun clearAuthEvent() {
        // auth0Event is plain MutableLiveData, which hands its last value to each new observer.
        // Clearing it stops a handled event from running again.
        auth0Event.value = null
    }

    fun onLoginSuccess(credentials: Credentials, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Content-card authorization and onSuccess run only when authorize returns true.
            // Loading is hidden in every case.
            if (userAuthService.authorize(credentials)) {
                brazeService.setUserAuthorized()
                onSuccess()
            }
            hideLoading()
        }
    }

    fun onSignUpSuccess(credentials: Credentials) {
        successToast.value = true
        hideLoading()
        // givenName is used if present, otherwise the full name, otherwise an empty string. A user
        // with only a full name therefore registers it as the first name with an empty last name.
        credentials.user.run { joinLoyalty(email.orEmpty(), givenName ?: name.orEmpty(), familyName.orEmpty()) }
    }

    /** A new account (native or web sign-up) joins the rewards program under the sign-up's names, once signed in; then its history loads. */
    fun joinLoyalty(email: String, firstName: String, lastName: String) {
        viewModelScope.launch {
            // Suspends until the authorized flow reports true, so a sign-up finished before its
            // credentials are stored waits here. The history reloads only if registration
            // succeeds.
            userAuthService.isUserAuthorizedFlow().first { it }
            loyaltyService.register(LoyaltyRegistrationBody(email, firstName, lastName, "")).onSuccess { refreshSignedInData() }
        }
    }

    fun onLogoutSuccess(onSuccess: () -> Unit, onFailure: (Boolean, String) -> Unit) {
        // The local session is cleared, and then success is reported to the caller.
        clearSession()
        onSuccess()
    }

    fun clearSession() {
        // Signs out the user, the content service, loyalty, and finally drops the basket.
        userAuthService.signOut()
        brazeService.revokeAuthorization()
        loyaltyService.signOut()
        basketManager.dumpBasket()
    }

    /**
     * Cancelling the session check signs out fully on the device.
     */
    fun onSessionCheckCancelled() = clearSession()

    fun onSessionPromptShown() {
        shouldShowSessionPrompt = false
    }

    fun onSessionResult(visible: Boolean) {
        // Clearing the pending failure lets the renewal collector in init accept the next one.
        if (!visible) pendingSession.value = null
    }
    // endregion

    // region Data
    fun contentCards(): LiveData<List<ContentCardData>> = brazeService.contentCards().asLiveData()

    /** True while the shell reloads what the home screen shows. */
    fun homeRefreshState(): LiveData<Boolean> = homeRefresh

    fun refreshData() {
        homeRefresh.value = true
        viewModelScope.launch {
            refreshSignedInData()
            brazeService.requestContentCardUpdate()
            // A basket refresh failure goes to refreshFailure. homeRefresh drops only after this
            // step.
            if (basketManager.hasActiveBasket()) basketManager.refreshBasket().onError { refreshFailure.value = it }
            homeRefresh.value = false
        }
    }

    fun refreshUserState() {
        viewModelScope.launch { refreshSignedInData() }
    }

    private suspend fun refreshSignedInData() {
        // Returns at once for a signed-out user, reading the flow's current value without waiting
        // for changes.
        if (!userAuthService.isUserAuthorizedFlow().value) return
        // A user who has not joined loyalty has no history (not found): home shows the join prompts.
        loyaltyService.fetchLoyaltyHistory().onError { if (it !is ApiResult.Failure.LoyaltyErrorNotFound) refreshFailure.value = it }
        // Waits for the first state that is not Loading. A success with an empty list and any
        // non-success state both give NO_FAVS; only a non-empty list gives HAS_FAVS.
        favoritesState.value = when (val favorites = menuService.getUserFavorites().first { it !is FavoritesLoadState.Loading }) {
            is FavoritesLoadState.Success -> if (favorites.favorites.isEmpty()) FavoritesState.NO_FAVS else FavoritesState.HAS_FAVS
            else -> FavoritesState.NO_FAVS
        }
    }

    fun refreshRecentOrders() {
        viewModelScope.launch {
            // A failure is reported through refreshFailure; any other settled state opens the
            // recent-orders list.
            val state = menuService.getRecentOrdersFlow().first { it !is RecentOrdersState.Loading }
            if (state is RecentOrdersState.Failure) refreshFailure.value = state.failure
            else navigateToRecentOrders()
        }
    }

    /**
     * Reservations reload through the full refresh.
     */
    fun reloadReservations() = refreshData()

    /**
     * Each time change re-runs the last-call check.
     */
    fun onTimeChanged() = checkLastCall()

    /**
     * Once the basket's restaurant has closed for today (its business hours ended), the last-call
     * message, once; when that no longer holds, its dismissal, and the per-minute refresh that
     * the message stopped starts again (currentTime).
     */
    private fun checkLastCall() {
        // The restaurant counts only while a basket is active. Otherwise end is null and closed is
        // false.
        val restaurant = basketManager.basketRestaurant.value?.takeIf { basketManager.hasActiveBasket() }
        val end = restaurant?.calendars?.getDefaultCalendar().getTodayEndTime()
        // Closed from the end time on: with an end of 9:00 PM, a check at exactly 9:00 PM is not
        // before the end, so closed is true.
        val closed = end != null && !LocalDateTime.now().isBefore(end)
        // Only transitions act. Open to closed posts the message, closed to open posts the
        // dismissal and the current time, and no change does nothing.
        if (closed && !lastCallShown) {
            // The end time is shown in US format, such as "9:00 PM".
            lastCallMessage.value = app.getString(
                R.string.last_call_message, restaurant?.name, end?.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US))
            )
        } else if (!closed && lastCallShown) {
            dismissLastCall.value = true
            currentTime.value = LocalDateTime.now()
        }
        // Recorded after the transitions, so the next check compares against this result.
        lastCallShown = closed
    }

    /**
     * Time-sensitive data reloads through the full refresh.
     */
    fun refreshTimeSensitiveData() = refreshData()

    /** Home's check-in: the curbside order in progress opens its status (with its check-in), as the check-in link does. */
    fun checkIn() {
        viewModelScope.launch {
            // A failed or non-success state gives null orders, which leads to the recent-orders
            // list.
            val orders = (menuService.getRecentOrdersFlow().first { it !is RecentOrdersState.Loading } as? RecentOrdersState.Success)?.recentOrders
            // Picks the first curbside order that is current. With none, the recent-orders list
            // opens instead.
            openOrderStatus(orders?.firstOrNull { it.deliverymode == HandOffType.CURBSIDE && it.isCurrentOrder() }?.idOrderRef)
        }
    }

    /** The order's status (with its check-in); without an order, the recent orders. */
    private fun openOrderStatus(orderRef: String?) = orderRef
        ?.let { navigationDirections.value = HomeFragmentDirections.actionToOrderStatus(it, false, null, false) }
        ?: navigateToRecentOrders()
    // endregion

    // region Dialogs, loading and messages
    fun loadingStateFlow(): MutableStateFlow<Boolean> = loadingState

    fun showLoading() {
        loadingState.value = true
    }

    fun hideLoading() {
        loadingState.value = false
    }

    fun flagLoading(dpBtm: Int?, dpTop: Int?) {
        // The padding is set before loading is shown, so observers of the loading state find it
        // already in place.
        loadingPadding.value = dpBtm to dpTop
        showLoading()
    }

    /**
     * The dialog id is not used; both calls only hide the loading state.
     */
    fun dismissDialog(dialogId: Int) = hideLoading()

    fun clearDialogs() = hideLoading()

    fun showModal(modalData: ModalData) {
        // postValue lets callers on any thread raise a modal, with delivery on the main thread.
        modalEvent.postValue(modalData)
    }

    fun showToast(toast: ToastUiModel) {
        toastEvent.postValue(toast)
    }

    /** The store page of the update that remote config requires. */
    fun openStore() {
        // Nothing happens when no store URL is available.
        updateManager.storeUrl()?.let { launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }

    fun onReviewShown() {
        // Set true only here, and never reset within this view model.
        reviewShown = true
    }
    // endregion

    // region Location
    fun startForegroundLocation() = radarService.startRadarFineLocation()

    fun startBackgroundLocation() = radarService.startRadarBackgroundLocation()

    fun updateLocation() = radarService.startTracking()
    // endregion
}

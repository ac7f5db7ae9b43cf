/*
 * Drives a restaurant-finder screen. It takes the device location, a picked place or the
 * restaurant saved in preferences, fetches nearby restaurants for a seven-day window, and turns
 * them into card and list UI models. Screen state lives in LiveData and ObservableBoolean fields
 * that the UI reads through getters. Mediators derive the map's search center, whether the
 * restaurant card shows, and whether the card's restaurant can be selected. A selection is routed
 * by the current entry point: an add-visit event, special events, a wine-dinner or PDF page, a
 * phone dial, a reservation flow, or a new basket. Most routing and card checks read
 * entryPointFlow, so setEntryPoint should run before the user can select anything.
 */
package com.normerio.ui.locations

import android.app.Application
import app.reservation.picker.ReservationDirections
import android.content.Context
import android.location.Location
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import base.setOrPostValue
import com.normerio.R
import com.normerio.domain.logic.CENTER_US
import com.normerio.domain.logic.DEFAULT_ENTRY_POINT
import com.normerio.domain.logic.buildPdfMenuUrl
import com.normerio.domain.logic.buildWineDinnerUrl
import com.normerio.domain.logic.getLatLng
import com.normerio.domain.logic.isCurbsideUnavailable
import com.normerio.domain.logic.metersToMiles
import com.normerio.domain.logic.toConceptIdByExtRef
import com.normerio.domain.logic.toUnitIdByExtRef
import com.normerio.domain.model.Basket
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.ModalData
import com.normerio.domain.model.PredictionEvent
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.domain.model.RestaurantUiData
import com.normerio.domain.model.ToastUiModel
import com.normerio.domain.model.UserSearchResult
import com.normerio.domain.model.reservation.TmsExternalSystemIdEnum
import com.normerio.domain.model.toCompactRestaurant
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.manager.BasketManager
import com.normerio.manager.OpenTableManager
import com.normerio.manager.ReservationManager
import com.normerio.manager.DorveToManager
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.CurrentLocationService
import com.normerio.services.LoyaltyService
import com.normerio.services.PlacesService
import com.normerio.services.RestaurantService
import com.google.android.gms.maps.model.LatLng
import navigation.EventLiveData
import navigation.NavigationCommand
import common.combineWith
import common.mapWithMediator
import livedata.SingleLiveEvent
import handoff.HandOffTypeResolver
import java.time.LocalDate
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.logging.Logger
import places.Prediction
import uimodel.EndIconType
import uimodel.NearbyRestaurantUi
import uimodel.SearchQuery
import uimodel.TextSearchQuery

/**
 * restaurantManager is typed RestaurantService. It supplies nearby searches, calendars and the
 * per-restaurant flags (private, reservation support, wine-dinner support, alternate URL) that are
 * queried again each time a restaurant's UI data is built.
 */
class LocationViewModel(
    application: Application,
    networkMonitorService: NetworkMonitorService,
    private val placesService: PlacesService,
    private val basketManager: BasketManager,
    private val restaurantManager: RestaurantService,
    private val currentLocationService: CurrentLocationService,
    private val loyaltyService: LoyaltyService,
    private val sharedPrefs: NormerioSharedPrefs,
    private val openTableManager: OpenTableManager,
    private val dorveToManager: DorveToManager,
    private val reservationManager: ReservationManager,
) : BaseAuthViewModel(application) {

    // skips the next query change after a picked place wrote its address into the search field
    private var suppressSearchTextListener = false
    /**
     * Read once at construction and passed to HandOffTypeResolver when a basket is requested.
     */
    private val curbsideEnabled = application.resources.getBoolean(R.bool.curbside_enabled)

    // loading
    private val mapLoadingFlag = ObservableBoolean(false)
    private val listLoadingFlag = ObservableBoolean(false)

    // select text list to trigger location fetch
    private val searchPlacesByTextTrigger = EventLiveData<Boolean>()

    // Ui Data
    private val addressEditState: LiveData<String> = MutableLiveData<String>()
    /**
     * Posted with Unit by requestLocationPermission for the UI to react to.
     */
    private val showNeedPermissionDialog: LiveData<Unit> = SingleLiveEvent<Unit>()
    private val timezoneErrorDialogFlow: LiveData<Unit> = MutableLiveData<Unit>()
    /**
     * True means list mode. toggleListMap flips it and sets the end icon to the opposite mode (MAP
     * while the list shows, LIST while the map shows). A null value counts as map mode.
     */
    private val showListRestaurantsState: LiveData<Boolean> = MutableLiveData<Boolean>()
    private val showRestaurantCardFlag = MutableLiveData<Boolean>(false)
    private val backNavFlag: LiveData<Unit> = SingleLiveEvent<Unit>()
    private val bottomSheetExpandedFlag = ObservableBoolean(false)
    private val listVisibleFlag: LiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val onShowingMapLoadingFlag: LiveData<Boolean> = MutableLiveData<Boolean>(false)
    /**
     * Holds the NearbyResults.RestaurantList built by loadRestaurantList or
     * loadSelectedRestaurant. onListRestaurantSelected resolves ids only against this value, so a
     * tap resolves only while it holds a RestaurantList.
     */
    private val nearbyUiModelResults: LiveData<NearbyResults> = MutableLiveData<NearbyResults>()
    private val endIconFlag: LiveData<EndIconType> = MutableLiveData(EndIconType.LIST)
    /**
     * Built with asLiveData, so the network flow is collected only while this LiveData has active
     * observers.
     */
    private val isConnectedFlag = networkMonitorService.isNetworkConnected().asLiveData()
    /**
     * distinctUntilChanged stops equal consecutive prediction events from re-notifying. The view
     * model also posts PredictionEvent.Idle into it directly to reset it.
     */
    private val autoCompleteSearchResultFlow =
        placesService.predictionsFlow.asLiveData().distinctUntilChanged()
    /**
     * Exposed as MutableLiveData for the UI to write. handleRestaurantSelected reads it only to
     * attach the search text to the store-selected analytics event.
     */
    private val searchTextFlow = MutableLiveData("")
    private val autoCompleteEmptyStateFlow = MutableLiveData<Boolean>(false)
    private val showPlacesDropdownFlow = MutableLiveData<Boolean>(false)
    /**
     * Starts with no value. It stays null until setEntryPoint's post is delivered, and
     * getEntryPoint substitutes DEFAULT_ENTRY_POINT while it is null.
     */
    private val entryPointFlow = MutableLiveData<LocationEntryPoint>()
    /**
     * Set only by loadSelectedRestaurant and cleared by clearRestaurantUiState. It is the third
     * choice for the search center, after the current location and the basket restaurant.
     */
    private val uiRestaurantForDetailsFlow = MutableLiveData<Restaurant?>(null)
    /**
     * Readable through getCurrentLocation and also a source of searchCenterState.
     */
    private val currentLocationFlow = currentLocationService.currentLocationFlow().asLiveData()
    /**
     * The restaurant shown in the card. Null means there is no card restaurant, which
     * toggleListMap and updateRestaurantCardVisibility use to decide whether the card may show.
     */
    private val restaurantUiDataUiFlow: LiveData<RestaurantUiData> = MutableLiveData<RestaurantUiData>()
    /**
     * Written only by selectRestaurantCard and read back through getSelectedUiModel.
     */
    private var selectedUiModelFlow = MutableLiveData<NearbyRestaurantUi>()

    /**
     * Each source change recomputes visibility from its new value plus the current values of the
     * other two. The check runs on dispatcherProvider.io and the result is posted, because
     * checkEligibility may suspend on the private-restaurant lookup.
     */
    private val showRestaurantCard: MediatorLiveData<Boolean> =
        MediatorLiveData<Boolean>().also { mediator ->
            mediator.addSource(showRestaurantCardFlag) { onShowCardChanged(mediator, it) }
            // Fires when new card data arrives, so a card that was already flagged on is
            // re-checked against the new restaurant.
            mediator.addSource(restaurantUiDataUiFlow) { onRestaurantUiDataChanged(mediator, it) }
            mediator.addSource(entryPointFlow) { onEntryPointChanged(mediator, it) }
        }

    // basket
    private val basketLocationState: LiveData<CompactRestaurant> =
        basketManager.basketRestaurant.asLiveData().mapWithMediator { restaurant, mData ->
            if (restaurant != null) {
                val extRef = restaurant.extRef
                if (extRef != null) {
                    viewModelScope.launch {
                        mData.value = restaurant.toCompactRestaurant(
                            restaurantManager.isReservationSupportedRestaurant(extRef),
                            restaurantManager.isWineDinnerSupportedRestaurant(extRef),
                            restaurantManager.alternateUrl(extRef),
                            restaurantManager.isPrivateRestaurant(restaurant.id)
                        )
                    }
                }
            }
        }
    /**
     * Any change in the current location, the basket restaurant or the detail restaurant re-runs
     * calculateLocation with the latest value of all three.
     */
    private val searchCenterState: MediatorLiveData<LatLng> =
        MediatorLiveData<LatLng>()
            .also { searchCenter ->
                searchCenter.addSource(currentLocationFlow) {
                    searchCenter.value = calculateLocation(
                        it,
                        basketLocationState.value,
                        uiRestaurantForDetailsFlow.value
                    )
                }
                searchCenter.addSource(basketLocationState) {
                    searchCenter.value = calculateLocation(
                        currentLocationFlow.value,
                        it,
                        uiRestaurantForDetailsFlow.value
                    )
                }
                searchCenter.addSource(uiRestaurantForDetailsFlow) {
                    searchCenter.value = calculateLocation(
                        currentLocationFlow.value,
                        basketLocationState.value,
                        it
                    )
                }
            }
    /**
     * Re-evaluated whenever either the card data or the entry point changes. The rules are in
     * isRestaurantSelectable.
     */
    private val restaurantSelectableState: LiveData<Boolean> =
        restaurantUiDataUiFlow.combineWith(entryPointFlow) { data, point ->
            isRestaurantSelectable(data, point)
        }

    // request to handle adding a visit
    private val addVisitHandleSelection: LiveData<CompactRestaurant> = SingleLiveEvent<CompactRestaurant>()

    /**
     * Lets the view model post to fields declared with a read-only LiveData type by casting to
     * LiveData<T?>. This also admits null, which clearRestaurantUiState relies on.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("postTo")
    private fun <T> postValue(data: LiveData<T>, value: T?) = with(data as LiveData<T?>) { postValue(value) }

    /**
     * Its value is read at the moment each basket request is made, not captured here.
     */
    private val userAuthorized = observeUserAuthorized()

    // mutex to handle async coroutine
    private val processingMutex = Mutex()

    /**
     * Set directly on the main thread by selectRestaurantById and loadSelectedRestaurant, and
     * posted as null by clearRestaurantUi.
     */
    private val locationCardRestaurant = MutableLiveData<RestaurantUiData?>()

    /**
     * Success carries the search center, the restaurants, the built data of the preselected one
     * and the manual-search flag. Empty carries only a location. It becomes null after
     * clearRestaurantUiState, or when the saved-restaurant fallback runs without an address.
     */
    private val restaurantSearchResult: LiveData<UserSearchResult> = MutableLiveData<UserSearchResult>()

    /**
     * Handles showRestaurantCardFlag changes. The flag only permits the card; checkEligibility can
     * still veto it based on the entry point and privacy.
     */
    private fun onShowCardChanged(
        mediator: MediatorLiveData<Boolean>,
        nullableFlag: Boolean?,
    ) {
        viewModelScope.launch(dispatcherProvider.io) {
            mediator.postValue(
                checkEligibility(
                    nullableFlag,
                    restaurantUiDataUiFlow.value?.compactRestaurant,
                    entryPointFlow.value
                )
            )
        }
    }

    /**
     * Handles new card data. Both the flag and the entry point are read as they stand when the
     * change arrives.
     */
    private fun onRestaurantUiDataChanged(
        mediator: MediatorLiveData<Boolean>,
        data: RestaurantUiData?,
    ) {
        viewModelScope.launch(dispatcherProvider.io) {
            mediator.postValue(
                checkEligibility(
                    showRestaurantCardFlag.value,
                    data?.compactRestaurant,
                    entryPointFlow.value
                )
            )
        }
    }

    /**
     * Handles entry-point changes. Because setEntryPoint posts, this runs only after that post is
     * delivered.
     */
    private fun onEntryPointChanged(
        mediator: MediatorLiveData<Boolean>,
        entryPoint: LocationEntryPoint?,
    ) {
        viewModelScope.launch(dispatcherProvider.io) {
            mediator.postValue(
                checkEligibility(
                    showRestaurantCardFlag.value,
                    restaurantUiDataUiFlow.value?.compactRestaurant,
                    entryPoint
                )
            )
        }
    }

    /**
     * Select restaurant by id in the cached restaurant search results
     */
    fun selectRestaurantById(storeNumber: Long) {
        // Loading is flagged only once the id is found among the cached Success results, so a
        // missed lookup returns without showing it.
        val results = (restaurantSearchResult.value as? UserSearchResult.Success)?.results ?: return
        // Matching is by id, and with duplicate ids the first cached entry wins.
        val foundRestaurant = results.firstOrNull { it.id == storeNumber } ?: return
        flagLoading()
        viewModelScope.launch {
            // Suspends while the privacy, alternate-URL, reservation, wine-dinner and wait-time
            // lookups complete, so the card updates only after all of them return.
            val restaurantData = buildRestaurantUiData(foundRestaurant)
            showRestaurantCardState(restaurantData)
            locationCardRestaurant.value = restaurantData
            clearDialogs()
        }
    }

    /**
     * Posted by requestLocationPermission; the UI observes it to ask for the permission.
     */
    fun getPermissionRequest() = showNeedPermissionDialog
    fun getTimeZoneWarningRequest() = timezoneErrorDialogFlow
    fun getEndIconState(): LiveData<EndIconType> = endIconFlag
    /**
     * Posts, so it can be called from the IO dispatcher as onSearchQueryChanged does.
     */
    fun setEndIconState(endIconType: EndIconType) {
        postValue(endIconFlag, endIconType)
    }

    fun getUiClose() = backNavFlag

    /**
     * Posted, so getEntryPoint called right after still returns the previous or default entry
     * point until the main thread delivers it.
     */
    fun setEntryPoint(incoming: LocationEntryPoint) {
        entryPointFlow.postValue(incoming)
    }

    /**
     * The order matters. Predictions are reset to Idle first. The suppress flag is set before the
     * address is posted, so the query change produced by that address text is skipped once. The
     * search then runs as a manual search.
     */
    fun onLocationReceived(location: Prediction) {
        viewModelScope.launch {
            postValue(autoCompleteSearchResultFlow, PredictionEvent.Idle)
            analyticsManager.searchLocationEvent()
            suppressSearchTextListener = true
            postValue(addressEditState, location.address.toString())
            searchAtLocation(LatLng(location.coordinates.latitude, location.coordinates.longitude))
        }
    }

    fun setListVisible(show: Boolean) {
        postValue(listVisibleFlag, show)
    }

    fun getListVisible(): LiveData<Boolean> = listVisibleFlag

    /**
     * Unlike onLocationReceived, this neither sets the suppress flag nor searches. It only fires
     * searchPlacesByTextTrigger for the observer to act on.
     */
    fun onAddressSelected(address: String) {
        postValue(addressEditState, address)
        postValue(autoCompleteSearchResultFlow, PredictionEvent.Idle)
        searchPlacesByTextTrigger.setOrPostValue(true)
    }

    fun setBottomSheetExpanded(show: Boolean) {
        bottomSheetExpandedFlag.set(show)
    }

    fun getBottomSheetExpanded(): ObservableBoolean = bottomSheetExpandedFlag

    /**
     * Posts, so the value is applied asynchronously and may be written from any thread.
     */
    fun setShowingMapLoading(value: Boolean) {
        postValue(onShowingMapLoadingFlag, value)
    }

    fun getShowingMapLoading(): LiveData<Boolean> = onShowingMapLoadingFlag

    fun getMapLoading(): ObservableBoolean = mapLoadingFlag
    fun getListLoading(): ObservableBoolean = listLoadingFlag
    fun getSearchTrigger(): EventLiveData<Boolean> = searchPlacesByTextTrigger

    fun getAddressEditState(): LiveData<String> = addressEditState
    fun getAutoCompleteSearchResult(): LiveData<PredictionEvent> = autoCompleteSearchResultFlow
    fun getSearchText(): MutableLiveData<String> = searchTextFlow
    fun getAutoCompleteEmptyState(): MutableLiveData<Boolean> = autoCompleteEmptyStateFlow
    fun getShowPlacesDropdown(): MutableLiveData<Boolean> = showPlacesDropdownFlow
    fun getConnectionState(): LiveData<Boolean> = isConnectedFlag
    fun getNearbyUiModelResults(): LiveData<NearbyResults> = nearbyUiModelResults
    fun getAddVisitSelection(): LiveData<CompactRestaurant> = addVisitHandleSelection
    fun getLocationCardRestaurant(): MutableLiveData<RestaurantUiData?> = locationCardRestaurant
    fun getUserSearchResult(): LiveData<UserSearchResult> = restaurantSearchResult
    fun getShowRestaurantCardFlag(): MutableLiveData<Boolean> = showRestaurantCardFlag
    fun getShowRestaurantCard(): MediatorLiveData<Boolean> = showRestaurantCard
    fun getSearchCenter(): MediatorLiveData<LatLng> = searchCenterState
    fun getRestaurantSelectable(): LiveData<Boolean> = restaurantSelectableState
    fun getSelectedUiModel(): NearbyRestaurantUi? = selectedUiModelFlow.value
    fun getCurrentLocation(): LatLng? = currentLocationFlow.value

    /**
     * showRestaurantCardFlag is written with setValue, so this must run on the main thread. For
     * example, on the first call the state is null and is treated as map mode: the list is shown,
     * the icon becomes MAP and the card is hidden. On the next call the map returns and the card
     * comes back only if card data exists.
     */
    fun toggleListMap() {
        if (showListRestaurantsState.value == true) {
            Logger.log("showListRestaurants() true hit ")
            postValue(showListRestaurantsState, false)
            postValue(endIconFlag, EndIconType.LIST)
            if (restaurantUiDataUiFlow.value != null) {
                showRestaurantCardFlag.value = true
            }
        } else {
            Logger.log("showListRestaurants() false hit")
            setListVisible(false)
            postValue(showListRestaurantsState, true)
            postValue(endIconFlag, EndIconType.MAP)
            showRestaurantCardFlag.value = false
        }
    }

    /**
     * The card is hidden before the retry modal so the two do not overlap.
     */
    fun showSearchFailureDialog() {
        // show retry here
        showRestaurantCardFlag.value = false
        showModal(
            ModalData(
                header = R.string.location_search_failed,
                body = R.string.location_search_failed_message,
                right = R.string.location_search_retry,
            )
        )
    }

    /**
     * Only raises the flag; the card still appears only if checkEligibility agrees.
     */
    fun showCardLoading() {
        showRestaurantCardFlag.value = true
    }

    fun hideRestaurantCard() {
        showRestaurantCardFlag.value = false
    }

    fun showListRestaurantsState(): LiveData<Boolean> {
        return showListRestaurantsState
    }

    fun requestBack() {
        postValue(backNavFlag, Unit)
    }

    fun requestLocationPermission() {
        postValue(showNeedPermissionDialog, Unit)
    }

    fun trackDifferentTimeZone() {
        brazeService.sendDifferentTimeZoneLocationEvent()
    }

    /**
     * Both branches leave list mode; only true also raises the card flag. The flag write uses
     * setValue, so this must be called on the main thread.
     */
    fun updateListLoading(value: Boolean) {
        if (!value) {
            postValue(showListRestaurantsState, false)
            return
        }
        showRestaurantCardFlag.value = true
        postValue(showListRestaurantsState, false)
    }

    /**
     * The suppress flag is one-shot and is consumed by the next query of any type. After
     * onLocationReceived, the first change is skipped and later changes proceed. Only
     * TextSearchQuery requests predictions, biased toward searchCenterState, which may still be
     * null.
     */
    fun onSearchQueryChanged(query: SearchQuery) {
        if (suppressSearchTextListener) {
            suppressSearchTextListener = false
            return
        }
        if (query is TextSearchQuery) {
            viewModelScope.launch(dispatcherProvider.io) {
                placesService.getAutoCompletePredictions(query.text, searchCenterState.value)
                // Both writes post, which allows them from the IO dispatcher.
                setListVisible(false)
                setEndIconState(query.endIcon)
            }
        }
    }

    /**
     * Posted, so a direct setValue made just before can be overwritten by this null when it
     * arrives.
     */
    fun clearRestaurantUi() {
        locationCardRestaurant.postValue(null)
    }

    /**
     * Navigates to the details of the chosen restaurant while its calendars load in the background.
     */
    fun selectRestaurant(compactRestaurant: CompactRestaurant) {
        // addressEditState is posted twice in a row, ending on the empty string.
        postValue(addressEditState, " ")
        showRestaurantCardFlag.value = false
        postValue(addressEditState, "")
        searchPlacesByTextTrigger.setOrPostValue(true)
        viewModelScope.launch {
            // On success the calendars are written into the same CompactRestaurant instance passed
            // to navigation below, which does not wait for this fetch. On failure the calendars
            // are left as they were.
            val calendarResults = restaurantManager.fetchCalendarByRestaurant(compactRestaurant.id)
            if (calendarResults is ApiResult.Success) {
                compactRestaurant.calendars = calendarResults.data
            }
        }
        navigate(NavigationCommand.To(LocationsDirections.toRestaurantDetails(getEntryPoint(), compactRestaurant)))
    }

    /**
     * Never returns null; DEFAULT_ENTRY_POINT covers the time before setEntryPoint's post lands.
     */
    fun getEntryPoint(): LocationEntryPoint {
        return entryPointFlow.value ?: DEFAULT_ENTRY_POINT
    }

    /**
     * Without a device location it falls back to the saved restaurant with no distance. Otherwise
     * it runs a non-manual nearby search.
     */
    fun fetchCurrentLocationNearby() {
        viewModelScope.launch {
            val current = currentLocationService.getCurrentLocation()
            if (current == null) {
                loadSelectedRestaurant()
            } else {
                fetchNearbyRestaurants(current, false)
            }
        }
    }

    /**
     * Non-manual, unlike searchAtLocation, which marks its result as a manual search.
     */
    fun search(target: LatLng) {
        viewModelScope.launch {
            fetchNearbyRestaurants(target, false)
        }
    }

    /**
     * Posted, so it reflects the card data present at call time, not any post still pending.
     */
    fun updateRestaurantCardVisibility() {
        showRestaurantCardFlag.postValue(restaurantUiDataUiFlow.value != null)
    }

    /**
     * Same as fetchCurrentLocationNearby.
     */
    fun refreshLocation() {
        fetchCurrentLocationNearby()
    }

    fun clearPlaceSearch() {
        placesService.clearPlaceListings()
    }

    /**
     * Resets three pieces of reservation state: the external-system choice, the reservation entry
     * point and the lock availability.
     */
    fun clearReservationState() {
        dorveToManager.updateExternalSystem(false)
        reservationManager.setEntryPointFlow(null)
        dorveToManager.updateLockAvailability(null)
    }

    /**
     * Run through the cycle of restaurant selection
     */
    private fun startBasketRequest(selectedRestaurant: CompactRestaurant) {
        // Null pickup or curbside flags count as unsupported when the handoff type is resolved.
        val canPickup = selectedRestaurant.canPickup ?: false
        val supportsCurbside = selectedRestaurant.supportsCurbside ?: false
        val handOffType = HandOffTypeResolver.resolve(canPickup, supportsCurbside, curbsideEnabled)
        // Loading is flagged on the main thread: the shell's loading state is set, not posted.
        flagLoading()
        viewModelScope.launch(dispatcherProvider.io) {
            // Runs on dispatcherProvider.io and passes the user's authorization state as it stands
            // now.
            basketManager.basketRequest(selectedRestaurant.id, handOffType, userAuthorized.value)
                .onSuccess { nonNullBasket ->
                    basketManager.basketRestaurant.value?.apply {
                        sharedPrefs.saveRestaurantSelected(this)
                    }
                    // apply returns its non-null receiver, so the elvis branch runs only when
                    // there is no validation error; in that case the map page opens directly.
                    basketManager.basketValidationError.value?.apply {
                        // the basket has a validation error: drop it and request a new one for its store
                        basketManager.dumpBasket()
                        requestBasketForStore(nonNullBasket)
                    } ?: openMapPage()
                }
                .onError {
                    // On failure no navigation happens.
                    showApiFailure(it)
                }
        }
    }

    // current location wins unless a basket restaurant is set, then the selected restaurant, then the US center
    private fun calculateLocation(
        locationFromLocationProvider: LatLng?,
        basketLocation: CompactRestaurant?,
        locationBySelectedRestaurant: Restaurant?,
    ): LatLng? {
        // For example, a known device location with no basket restaurant returns that location. If
        // a basket restaurant is also set, its coordinates win. With neither, the detail
        // restaurant is used, and only when all three are null does CENTER_US apply.
        if (locationFromLocationProvider != null && basketLocation == null) {
            return locationFromLocationProvider
        }
        if (basketLocation != null) {
            return basketLocation.getLatLng()
        }
        if (locationBySelectedRestaurant != null) {
            return locationBySelectedRestaurant.toCompactRestaurant().getLatLng()
        }
        return CENTER_US
    }

    /**
     * Logs which reservation system was chosen, using the enum name as the method label.
     */
    private fun trackTmsSelection(restaurantId: Long, restaurantExt: String, method: String) {
        analyticsManager.reservationRestaurantSelected(restaurantId, restaurantExt, method)
    }

    /**
     * A null restaurant does nothing at all, not even flagging loading.
     */
    fun startTmsReservation(restaurant: CompactRestaurant?) {
        if (restaurant != null) {
            // The boolean resource picks the starting system: OpenTable when true, TWS otherwise.
            val isOpenTable = getBooleanResource(R.bool.reservation_open_table)
            var tmsSystem = if (isOpenTable) TmsExternalSystemIdEnum.OpenTable else TmsExternalSystemIdEnum.TWS
            viewModelScope.launch {
                flagLoading()
                if (isOpenTable) {
                    // The support check waits before the system is chosen. A restaurant without
                    // support, or with a null extRef checked as "", drops back to TWS.
                    async {
                        if (!restaurantManager.isReservationSupportedRestaurant(restaurant.extRef ?: "")) {
                            tmsSystem = TmsExternalSystemIdEnum.TWS
                        }
                    }.await()
                }
                trackTmsSelection(restaurant.id, restaurant.extRef ?: "", tmsSystem.name)
                when (tmsSystem) {
                    // Returns early so the reservation-home navigation below is skipped for TWS.
                    TmsExternalSystemIdEnum.TWS -> {
                        navigate(NavigationCommand.To(LocationsDirections.toTws(restaurant = restaurant)))
                        clearDialogs()
                        return@launch
                    }

                    TmsExternalSystemIdEnum.OpenTable -> {
                        // The party size passed in is a string resource read at call time.
                        openTableManager.startReservationFlow(restaurant, getStringResource(R.string.open_table_party_size))
                    }
                }
                // Reached only for OpenTable, after the reservation flow has been started.
                navigate(NavigationCommand.To(ReservationDirections.toReservationHome()))
                clearDialogs()
            }
        }
    }

    /** Fetches special events and navigates to them; if none are available, shows a toast instead.
     *  The entry point click event is only logged when [logEvent] is true. */
    fun showSpecialReservations(
        restaurant: CompactRestaurant?,
        logEvent: Boolean = true
    ) {
        val isOpenTable = getBooleanResource(R.bool.reservation_open_table)
        // The restaurant is handed to dorveToManager only when non-null; with null, the special
        // events are fetched for whatever it already holds.
        restaurant?.let {
            dorveToManager.setCompactRestaurantInfo(it)
        }
        viewModelScope.launch {
            flagLoading()
            // The support result for the restaurant's extRef, or for "" when there is none, is
            // passed to updateExternalSystem. The analytics label below reads
            // isExternalSystemOpenTable afterwards.
            if (isOpenTable) {
                async {
                    dorveToManager.updateExternalSystem(
                        restaurantManager.isReservationSupportedRestaurant(restaurant?.extRef ?: "")
                    )
                }.await()
            }
            dorveToManager.getSpecialEvents()
                .onSuccess { specialEvents ->
                    if (specialEvents.isEmpty()) {
                        mainViewModel.showToast(
                            ToastUiModel(message = getStringResource(R.string.no_special_events))
                        )
                    } else {
                        analyticsManager.dorveToRestaurantSelected(
                            restaurant?.extRef,
                            restaurant?.id ?: 0L,
                            if (dorveToManager.isExternalSystemOpenTable.value) "OpenTable" else "TWS"
                        )
                        // handleRestaurantSelected passes false on the wine-dinner path, so the
                        // entry-point click is not logged there.
                        if (logEvent) {
                            when (getEntryPoint()) {
                                LocationEntryPoint.FIND_RESTAURANT -> analyticsManager.dorveToAccountClick()
                                LocationEntryPoint.HANDOFF -> analyticsManager.dorveToOrderClick()
                                LocationEntryPoint.RESERVATION -> analyticsManager.dorveToWaitlistClick()
                                else -> {}
                            }
                        }
                        navigate(NavigationCommand.To(LocationsDirections.toSpecialOccasion()))
                    }
                }
                .onError {
                    mainViewModel.showToast(ToastUiModel(getStringResource(R.string.something_went_wrong), it.message))
                }
            // Runs after success, empty or error, because onSuccess and onError return before this
            // line.
            clearDialogs()
        }
    }

    /**
     * The entry point is read when each item is built, so list items keep the entry point that was
     * current at build time.
     */
    private fun buildUiModel(
        restaurant: CompactRestaurant?,
        restaurantCalendar: List<RestaurantCalendar>?,
        isPrivateRestaurant: Boolean,
        currentWaitTime: String?,
        withContext: () -> Context,
    ): NearbyRestaurantUi {
        return NearbyRestaurantUi(
            restaurant = restaurant,
            calendar = restaurantCalendar,
            entryPoint = entryPointFlow.value,
            isPrivate = isPrivateRestaurant,
            waitTime = currentWaitTime,
            withContext = withContext
        )
    }

    /**
     * The card flag is set at once with setValue while the data is posted. The card mediator
     * recomputes on each of them, and this must run on the main thread.
     */
    private fun showRestaurantCardState(restaurantData: RestaurantUiData) {
        setEndIconState(EndIconType.LIST)
        showCardLoading()
        postValue(restaurantUiDataUiFlow, restaurantData)
    }

    /**
     * Remembers the tapped list model for getSelectedUiModel and then shows its card; main thread
     * only, since it uses setValue.
     */
    fun selectRestaurantCard(
        uiModelRestaurant: NearbyRestaurantUi,
        uiRestaurantUiData: RestaurantUiData,
    ) {
        selectedUiModelFlow.value = uiModelRestaurant
        showRestaurantCardState(uiRestaurantUiData)
    }

    /**
     * Private here also covers hasOnlineOrderingSupport == false; a null value does not count. A
     * null isAvailable counts as unavailable. For RESERVATION, an available, unsupported,
     * non-private restaurant is selectable only if reservation_unsupported_selectable is true, and
     * a private one is always selectable. For WINE_DINNER, privacy does not help. ADD_VISIT always
     * passes, and a null or other entry point never does.
     */
    private fun isRestaurantSelectable(
        data: RestaurantUiData?,
        entryPoint: LocationEntryPoint?,
    ): Boolean {
        val restaurant = data?.compactRestaurant ?: return false
        val isPrivate = restaurant.isPrivateRestaurant || restaurant.hasOnlineOrderingSupport == false
        return when (entryPoint) {
            LocationEntryPoint.FIND_RESTAURANT -> restaurant.isAvailable == true || isPrivate
            LocationEntryPoint.HANDOFF -> restaurant.isAvailable == true || isPrivate
            LocationEntryPoint.RESERVATION -> {
                restaurant.isAvailable == true && (restaurant.isReservationSupported || appContext.resources.getBoolean(
                    R.bool.reservation_unsupported_selectable
                )) ||
                        isPrivate
            }

            LocationEntryPoint.WINE_DINNER -> restaurant.isWineDinnerSupported && restaurant.isAvailable == true
            LocationEntryPoint.ADD_VISIT -> true
            else -> false
        }
    }

    /**
     * An id that is missing, or a result that is not a RestaurantList, passes null on.
     * handleRestaurantSelected then only logs analytics with id 0.
     */
    fun onListRestaurantSelected(
        id: Long,
    ) {
        val localSelected =
            (nearbyUiModelResults.value as? NearbyResults.RestaurantList)?.items?.firstOrNull { it.id == id }?.restaurant
        handleRestaurantSelected(localSelected)
    }

    /**
     * The click is logged only for the WINE_DINNER entry point; with a null restaurant it logs id
     * 0 and does not navigate.
     */
    fun openWineDinnerPage(targetRestaurant: CompactRestaurant?) {
        if (entryPointFlow.value == LocationEntryPoint.WINE_DINNER) {
            analyticsManager.wineDinnerClick(
                targetRestaurant?.id ?: 0L,
                targetRestaurant?.extRef,
                targetRestaurant?.isAlternateUrl?.defaultDate
            )
        }
        targetRestaurant?.let { selectedRestaurant ->
            val localUrl = buildWineDinnerUrl(
                appContext,
                selectedRestaurant.isAlternateUrl,
                selectedRestaurant.extRef
            )
            val directions = if (entryPointFlow.value == LocationEntryPoint.WINE_DINNER) {
                LocationsDirections.toWineDinner(localUrl)
            } else {
                LocationsDirections.toPdf(localUrl)
            }
            navigate(NavigationCommand.To(directions))
        }
    }

    /**
     * Mixes posts and direct sets, so it must run on the main thread. A posted value can land
     * after the direct sets. Setting searchCenterState to null lasts only until any of its three
     * sources changes again.
     */
    fun clearRestaurantUiState() {
        postValue(restaurantSearchResult, null)
        showRestaurantCardFlag.value = false
        postValue(restaurantUiDataUiFlow, null)
        postValue(showListRestaurantsState, false)
        locationCardRestaurant.value = null
        searchCenterState.value = null
        uiRestaurantForDetailsFlow.value = null
        clearRestaurantUi()
    }

    /**
     * Analytics is logged even for null, with id 0. The checks run in a fixed order. A private
     * restaurant under RESERVATION therefore opens the PDF menu, not a reservation, and
     * WINE_DINNER is handled before the privacy check. For example, an available, non-private
     * restaurant under FIND_RESTAURANT falls through to a basket request.
     */
    private fun handleRestaurantSelected(selectedRestaurant: CompactRestaurant?) {
        analyticsManager.storeSelectedEvent(
            selectedRestaurant?.id ?: 0L,
            selectedRestaurant?.extRef,
            entryPointFlow.value,
            searchTextFlow.value
        )
        selectedRestaurant?.let { restaurant ->
            if (entryPointFlow.value == LocationEntryPoint.ADD_VISIT) {
                postValue(addVisitHandleSelection, restaurant)
                return
            }

            if (entryPointFlow.value == LocationEntryPoint.WINE_DINNER && appContext.resources.getBoolean(R.bool.wine_dinner_special_events)) {
                showSpecialReservations(restaurant, logEvent = false)
                return
            }

            if (entryPointFlow.value == LocationEntryPoint.WINE_DINNER) {
                openWineDinnerPage(restaurant)
                return
            }

            // Private restaurants and those without online ordering open the PDF menu
            if (restaurant.isPrivateRestaurant || restaurant.hasOnlineOrderingSupport == false) {
                // A missing street address is passed as "".
                openPdfMenu(restaurant.streetAddress ?: "")
                return
            }

            // Reservation entry point with no TMS support: offer to call the location instead
            if (entryPointFlow.value == LocationEntryPoint.RESERVATION && !restaurant.isReservationSupported) {
                // With no telephone number nothing else happens.
                restaurant.telephone?.let { phone -> dialTelephone(phone) }
                return
            }

            // Reservation entry point with TMS support: route through TMS flow
            if (entryPointFlow.value == LocationEntryPoint.RESERVATION) {
                startTmsReservation(restaurant)
                return
            }

            // All other entry points: start a new basket order
            if (isCurbsideUnavailable(restaurant)) {
                // Only sends an event; the basket request still goes ahead.
                brazeService.sendUnavailableCurbsideLocationSelectedEvent()
            }
            startBasketRequest(restaurant)
        }
    }

    /**
     * Handles the selection of the restaurant shown in the card.
     */
    fun onRestaurantCardSelected() {
        // Routes the card's restaurant through the same rules as a list tap; no card data means
        // only the analytics event.
        handleRestaurantSelected(restaurantUiDataUiFlow.value?.compactRestaurant)
    }

    // --------------------------------- Permissions and Restaurant  ------------------------------ //

    /**
     * Fetch restaurants around the given location
     */
    private suspend fun fetchNearbyRestaurants(latLng: LatLng, isManualSearch: Boolean) {
        // The second argument is false only for WINE_DINNER. The date range runs from today
        // through six days later, seven calendar days in all.
        flagLoading()
        restaurantManager.fetchNearbyRestaurants(
            latLng,
            getEntryPoint() != LocationEntryPoint.WINE_DINNER,
            LocalDate.now(),
            LocalDate.now().plusDays(6L),
        )
            .onSuccess { list ->
                viewModelScope.launch {
                    // An empty result falls back to the saved restaurant and passes latLng so its
                    // distance can be measured.
                    if (list.isEmpty()) {
                        loadSelectedRestaurant(latLng)
                    } else {
                        // The basket restaurant is preselected when it is in the list; otherwise
                        // the first restaurant is.
                        val selected = buildRestaurantUiData(list[indexOfBasketRestaurant(list)])
                        postValue(
                            restaurantSearchResult,
                            UserSearchResult.Success(latLng, list, selected, isManualSearch)
                        )
                        // Builds the UI data again for every restaurant, the preselected one
                        // included.
                        loadRestaurantList(list)
                    }
                    clearDialogs()
                }
            }
            .onError {
                // On error no result is posted, so earlier results stay in place.
                showApiFailure(it)
            }
    }

    /**
     * Builds the list items for the given restaurants.
     */
    private fun loadRestaurantList(list: List<Restaurant>) {
        // Restaurants are built one after another, each waiting for its service calls. The list is
        // posted once, after all of them are built.
        viewModelScope.launch {
            val items = list.map { restaurant ->
                val data = buildRestaurantUiData(restaurant)
                buildUiModel(
                    data.compactRestaurant,
                    restaurant.calendars,
                    data.isPrivateRestaurant,
                    data.currentWaitTime
                ) { appContext }
            }
            postValue(nearbyUiModelResults, NearbyResults.RestaurantList(items))
        }
    }

    /**
     * Given a [Restaurant] from the local list, call the restaurant service and map to a [RestaurantUiData].
     */
    private suspend fun buildRestaurantUiData(
        restaurant: Restaurant,
    ): RestaurantUiData {
        // A null extRef gives "" for both the concept and store ids sent to the wait-time lookup.
        val concept = restaurant.extRef?.toConceptIdByExtRef() ?: ""
        val store = restaurant.extRef?.toUnitIdByExtRef() ?: ""
        val isPrivate = restaurantManager.isPrivateRestaurant(restaurant.id)
        val alternate = restaurantManager.alternateUrl(restaurant.extRef ?: "")
        val isReservationSupported = restaurantManager.isReservationSupportedRestaurant(restaurant.extRef ?: "")
        var isWineDinnerSupported = restaurantManager.isWineDinnerSupportedRestaurant(restaurant.extRef ?: "")
        // For example, a restaurant the service reports as wine-dinner supported but with no
        // alternate URL is shown as unsupported when wine_dinner_special_events is off.
        if (alternate == null && !getBooleanResource(R.bool.wine_dinner_special_events)) {
            isWineDinnerSupported = false
        }
        val waitTimeResult = loyaltyService.getWaitTime(concept, store)
        // A failed wait-time call, or a null result, yields "".
        val waitTime = (if (waitTimeResult is ApiResult.Success) waitTimeResult.data else null) ?: ""

        return RestaurantUiData(
            restaurant.toCompactRestaurant(
                isReservationSupported,
                isWineDinnerSupported,
                alternate,
                isPrivate
            ),
            restaurant.calendars,
            isPrivate,
            waitTime
        )
    }

    /**
     * Loads the restaurant saved in preferences and shows it as the only result;
     * otherwise posts an empty result at the given location.
     */
    private fun loadSelectedRestaurant(currentAddress: LatLng? = null) {
        // ADD_VISIT, or no saved restaurant, skips the fetch and goes straight to the Empty result
        // below.
        val selectedRestaurant = sharedPrefs.getRestaurantSelected()
        if (getEntryPoint() != LocationEntryPoint.ADD_VISIT && selectedRestaurant != null) {
            viewModelScope.launch {
                flagLoading()
                val result = restaurantManager.fetchRestaurant(selectedRestaurant.id)
                // On failure it clears dialogs and keeps whatever results were already shown.
                if (result !is ApiResult.Success) {
                    clearDialogs()
                    return@launch
                }
                val localRestaurant = result.data
                // Today's calendar replaces the calendars only when that fetch succeeds.
                val restaurantCalendar = restaurantManager.fetchRestaurantCalendarForToday(selectedRestaurant.id)
                if (restaurantCalendar is ApiResult.Success) {
                    localRestaurant.calendars = restaurantCalendar.data
                }
                currentAddress?.let {
                    // distanceBetween writes meters into results[0], which is converted to miles.
                    // Missing coordinates are measured as 0.0.
                    val value = FloatArray(1)
                    Location.distanceBetween(
                        localRestaurant.latitude ?: 0.0,
                        localRestaurant.longitude ?: 0.0,
                        it.latitude, it.longitude,
                        value
                    )
                    localRestaurant.distance = value[0].metersToMiles()
                }
                val restaurantDisplay = buildRestaurantUiData(localRestaurant)
                postValue(restaurantUiDataUiFlow, restaurantDisplay)
                locationCardRestaurant.value = restaurantDisplay
                uiRestaurantForDetailsFlow.value = localRestaurant
                // The search center becomes the restaurant's own position, and the result is
                // flagged as a manual search.
                val location = localRestaurant.toCompactRestaurant().getLatLng()
                val results = listOf(localRestaurant)
                // Also posts restaurantUiDataUiFlow with the same data and raises the card flag.
                showRestaurantCardState(restaurantDisplay)
                postValue(
                    restaurantSearchResult,
                    UserSearchResult.Success(location, results, restaurantDisplay, true)
                )
                // A single-item list holding only the saved restaurant.
                val items = results.map { restaurant ->
                    buildUiModel(
                        restaurantDisplay.compactRestaurant,
                        restaurant.calendars,
                        restaurantDisplay.isPrivateRestaurant,
                        restaurantDisplay.currentWaitTime
                    ) { appContext }
                }
                postValue(nearbyUiModelResults, NearbyResults.RestaurantList(items))
                clearDialogs()
            }
            return
        }
        // Posts Empty at the given address, or null when there is none.
        postValue(restaurantSearchResult, currentAddress?.let { UserSearchResult.Empty(it) })
    }

    /**
     * For example, with the flag true, FIND_RESTAURANT and a private restaurant, the result is
     * false; under HANDOFF the same inputs return true. The private lookup runs under
     * processingMutex, so concurrent card handlers query it one at a time.
     */
    private suspend fun checkEligibility(
        orderShown: Boolean?,
        restaurant: CompactRestaurant?,
        entryPoint: LocationEntryPoint?,
    ): Boolean {
        val isOrderShown = orderShown == true
        if (entryPoint == null) {
            return false
        }
        if (restaurant == null || entryPoint != LocationEntryPoint.FIND_RESTAURANT) {
            return isOrderShown
        }
        return processingMutex.withLock {
            !restaurantManager.isPrivateRestaurant(restaurant.id) && isOrderShown
        }
    }

    /**
     * Always opens the map with store number 0 and isDeepLink false.
     */
    private fun openMapPage() = navigate(
        NavigationCommand.To(
            LocationsDirections.toMap(storeNumber = 0L, isDeepLink = false)
        )
    )

    /**
     * The PDF URL is built from the restaurant's street address.
     */
    private fun openPdfMenu(streetAddress: String) {
        navigate(NavigationCommand.To(LocationsDirections.toPdf(buildPdfMenuUrl(appContext, streetAddress))))
    }

    //-------------------------------------- basket store -----------------------------------------//

    private fun requestBasketForStore(nonNullShoppingCart: Basket) {
        // Requires a non-null storeNumber and handoffType on the returned basket; a null makes the
        // !! throw inside the coroutine.
        viewModelScope.launch {
            basketManager.basketRequest(
                nonNullShoppingCart.storeNumber!!,
                nonNullShoppingCart.handoffType!!,
                userAuthorized.value
            )
                .onSuccess { openMapPage() }
                .onError { showApiFailure(it) }
        }
    }

    // index of the basket restaurant, or 0
    private fun indexOfBasketRestaurant(restaurantData: List<Restaurant>): Int {
        // Without an active basket the answer is 0. With one, for example basket restaurant id 42
        // at position 3 gives 3. When the id is absent, firstOrNull yields null and indexOf gives
        // -1, which maps to 0.
        return if ((basketManager.activeBasket.value != null)) {
            restaurantData.indexOf(
                restaurantData.firstOrNull {
                    it.id == (basketManager.basketRestaurant.value?.id ?: 0L)
                }
            )
                .let { if (it == -1) 0 else it }
        } else {
            0
        }
    }

    /**
     * called when the user points at an address and we start searching near them
     */
    private fun searchAtLocation(loc: LatLng) {
        // Marks the result as a manual search, unlike search and fetchCurrentLocationNearby.
        viewModelScope.launch {
            fetchNearbyRestaurants(loc, true)
        }
    }
}

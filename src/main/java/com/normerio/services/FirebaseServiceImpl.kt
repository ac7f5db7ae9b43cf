package com.normerio.services

import Ea.e_2
import android.os.Bundle
import com.normerio.domain.logic.toExtRefList
import com.normerio.domain.logic.toVendorIDList
import com.normerio.domain.model.RemoteConfigResult
import com.normerio.domain.model.UrlConfig
import com.normerio.domain.model.WineClubProperties
import com.normerio.domain.model.braze.ReservationProperties
import com.normerio.infrastructure.NetworkMonitorService
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import v8.g_2
import vf.a_2

/**
 * Keeps remote config values in state flows that start as null or false and change only when
 * fetchFirebaseConfiguration stores a result.
 */
class FirebaseServiceImpl(
    private val networkService: NetworkMonitorService
) : a_2, FirebaseService {

    private val remoteConfig: com.google.firebase.remoteconfig.a_2 = xa.a_2.a(fa.a_2.a)
    private var gson = e_2()

    /**
     * Written only by fetchFirebaseConfiguration and read-only to callers; it stays false until a
     * fetch succeeds.
     */
    override var isQuantityPickerEnabled: Boolean = false
        private set

    // StateFlow to hold the cvv revalidation status
    private val _isCvvRevalidation = MutableStateFlow(false)
    override val isCvvRevalidation: StateFlow<Boolean> get() = _isCvvRevalidation

    private val _nonOloVendorsFlow = MutableStateFlow<LongArray?>(null)
    override val nonOloVendorIDFlow: StateFlow<LongArray?> get() = _nonOloVendorsFlow

    private val _nonReservationExtRefs = MutableStateFlow<List<String>?>(null)
    override val nonReservationExtRefs: StateFlow<List<String>?> get() = _nonReservationExtRefs

    private val _reservationProperties = MutableStateFlow<ReservationProperties?>(null)
    override val reservationProperties: StateFlow<ReservationProperties?> get() = _reservationProperties

    private val _wineClubProperties = MutableStateFlow<WineClubProperties?>(null)
    override val wineClubProperties: StateFlow<WineClubProperties?> get() = _wineClubProperties

    private val _nonWineDinnerExtRefs = MutableStateFlow<List<String>?>(null)
    override val nonWineDinnerExtRefs: StateFlow<List<String>?> get() = _nonWineDinnerExtRefs

    private val _urlConfig = MutableStateFlow<UrlConfig?>(null)
    override val urlConfig: StateFlow<UrlConfig?> get() = _urlConfig

    private val _playStoreUrlFlow = MutableStateFlow<String?>(null)
    override val playStoreUrlFlow: StateFlow<String?> get() = _playStoreUrlFlow

    private val _isWebViewSignIn = MutableStateFlow<Boolean>(false)
    private val _isWebViewSignUp = MutableStateFlow<Boolean>(false)
    override val isWebViewSignIn: Boolean get() = _isWebViewSignIn.value ?: false
    override val isWebViewSignUp: Boolean get() = _isWebViewSignUp.value ?: false

    // Radar Feature
    private val _isRadarFeatureEnabled = MutableStateFlow<Boolean>(false)
    /**
     * Exposed as a mutable flow, so callers can also write this flag, not just read it.
     */
    override val isRadarEnabled: MutableStateFlow<Boolean> get() = _isRadarFeatureEnabled

    private val _isEnhancedCurbsideEnabled = MutableStateFlow(false)
    override val isEnhancedCurbsideAvailable: MutableStateFlow<Boolean> get() = _isEnhancedCurbsideEnabled

    init {
        // Nothing is ever added to this map before it is passed on below.
        val defaultConfig = HashMap<String, Any>()

        remoteConfig.t(
            xa.a_2.b {
                e(FIREBASE_REMOTE_CONFIG_MIN_FETCH_INTERVAL)
            }
        )

        remoteConfig.v(defaultConfig) // Set default config if needed
    }

    override fun logEvent(eventName: String) {
        // Sends the event with an empty parameter block.
        logEvent(eventName = eventName) { }
    }

    override fun setUserId(userId: String?) {
        x9.a_2.a(fa.a_2.a)
            .b(userId)
    }

    override fun logEvent(eventName: String, set: Bundle.() -> Unit) {
        // Builds the parameters by running the caller's block on a new bundle, then logs them
        // before sending.
        val bundle = com.normerio.domain.logic.Bundle { set(this) }
        Rf.a_2.a.a("[Event Analytics] name: $eventName - param: $bundle")
        x9.a_2.a(fa.a_2.a)
            .a(eventName, bundle)
    }

    override suspend fun fetchFirebaseConfiguration(): RemoteConfigResult {
        return suspendCancellableCoroutine { continuation ->
            var requiredVersion: Long? = null
            var forceUpdateMessage: String? = null
            // Starts as Failure and is replaced only when every read in the try block below
            // completes, so an exception keeps the result at Failure.
            var configResult: RemoteConfigResult = RemoteConfigResult.Failure

            val fetchTask = remoteConfig.i()
                .d { task ->
                    if (task.q()) {
                        // Values are stored one after another, so if a later read or parse throws,
                        // the flows set before it keep their new values and the rest keep their
                        // old ones.
                        configResult = try {
                            requiredVersion = remoteConfig.o(FORCE_UPDATE_VERSION_KEY)
                            forceUpdateMessage = remoteConfig.q(FORCE_UPDATE_MESSAGE)
                            _playStoreUrlFlow.value = remoteConfig.q(STORE_URL_KEY)
                            _nonOloVendorsFlow.value =
                                remoteConfig.q(NON_OLO_VENDOR_IDS_KEY).toVendorIDList()
                            _nonReservationExtRefs.value =
                                remoteConfig.q(NON_WAITLIST_EXT_REFS_KEY).toExtRefList()
                            _reservationProperties.value = gson.m(
                                remoteConfig.q(WAITLIST_PROPERTIES),
                                ReservationProperties::class.java
                            )
                            _wineClubProperties.value = gson.m(
                                remoteConfig.q(WINE_CLUB_PROPERTIES),
                                WineClubProperties::class.java
                            )
                            _nonWineDinnerExtRefs.value =
                                remoteConfig.q(NON_WINE_DINNER_LOCATIONS).toExtRefList()
                            _urlConfig.value = gson.m(
                                remoteConfig.q(URL_CONFIG),
                                UrlConfig::class.java
                            )

                            isQuantityPickerEnabled = remoteConfig.k(FEATURE_TOGGLE_QUANTITY_PICKER_KEY)
                            _isCvvRevalidation.value = remoteConfig.k(FEATURE_FORCE_OPTIONAL_CVV_REVALIDATION)
                            _isWebViewSignIn.value = remoteConfig.k(FEATURE_WEBVIEW_LOGIN)
                            _isWebViewSignUp.value = remoteConfig.k(FEATURE_WEBVIEW_SIGNUP)
                            _isRadarFeatureEnabled.value = remoteConfig.k(FEATURE_TOGGLE_RADAR_KEY)
                            _isEnhancedCurbsideEnabled.value = false

                            // The version and message are passed on as read and may be null.
                            RemoteConfigResult.Success(requiredVersion, forceUpdateMessage)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            configResult
                        }
                    }
                }

            // Resumes with whatever configResult holds when this runs, which is Failure unless the
            // try block above finished.
            fetchTask.h { continuation.resume(configResult) }
                .f(object : g_2 {
                    override fun onFailure(e: Exception) {
                        // Uses the monitor's connection state at the moment of failure to report
                        // offline separately from other failures.
                        if (!networkService.isNetworkConnected().value) {
                            continuation.resume(RemoteConfigResult.NetworkFailure)
                        } else {
                            continuation.resume(configResult)
                        }
                    }
                })
        }
    }

    companion object {
        private const val FEATURE_TOGGLE_QUANTITY_PICKER_KEY: String = "enable_quantityPicker"

        // Feature toggle keys for Remote Config
        private const val FEATURE_FORCE_OPTIONAL_CVV_REVALIDATION: String =
            "force_optional_cvv_revalidation"
        private const val FORCE_UPDATE_VERSION_KEY = "forceUpdate_version_android"
        private const val STORE_URL_KEY = "storeURL_android"
        private const val FORCE_UPDATE_MESSAGE = "force_update_message"
        private const val NON_OLO_VENDOR_IDS_KEY = "nonOloRestaurants"
        private const val WAITLIST_PROPERTIES = "waitlistProperties"
        private const val NON_WAITLIST_EXT_REFS_KEY = "nonWaitlistRestaurants"
        private const val NON_WINE_DINNER_LOCATIONS = "nonWineDinnerLocations"
        private const val URL_CONFIG = "url_config"
        private const val FIREBASE_REMOTE_CONFIG_MIN_FETCH_INTERVAL =
            3600L // 1 hour

        private const val FEATURE_WEBVIEW_LOGIN: String = "enable_webview_login"
        private const val FEATURE_WEBVIEW_SIGNUP: String = "enable_webview_signup"
        private const val WINE_CLUB_PROPERTIES = "wine_club_content"

        // Radar features
        private const val FEATURE_TOGGLE_RADAR_KEY: String = "enable_radar"
        private const val FEATURE_TOGGLE_ENHANCED_CURBSIDE_KEY: String = "enable_curbside"
    }
}

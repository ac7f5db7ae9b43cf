/*
 * Wraps Firebase Remote Config and Analytics for the app. Construction sets a one-hour minimum
 * fetch interval and an empty defaults map. fetchFirebaseConfiguration fetches and activates the
 * remote values. It parses plain strings, JSON objects and booleans into state flows and
 * properties that other code reads. It then returns a result carrying the forced-update version
 * and message. Until a fetch succeeds, every flow and flag keeps its initial null or false. The
 * analytics methods log named events with an optional bundle builder and set the analytics user
 * id.
 */
package com.normerio.services

import com.google.gson.Gson
import android.os.Bundle
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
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
import org.koin.core.component.KoinComponent
import timber.log.Timber

class FirebaseServiceImpl(
    private val networkService: NetworkMonitorService
) : KoinComponent, FirebaseService {

    /**
     * Shared Remote Config instance; init configures it before any fetch uses it.
     */
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    private var gson = Gson()

    /**
     * A plain property, not a flow, so readers get the value current at read time and are not
     * notified when a fetch changes it.
     */
    override var isQuantityPickerEnabled: Boolean = false
        private set

    // StateFlow to hold the cvv revalidation status
    private val _isCvvRevalidation = MutableStateFlow(false)
    /**
     * Read-only view over the mutable flow, so only this class can change the value.
     */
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
    override fun isWebViewSignIn(): Boolean = _isWebViewSignIn.value
    override fun isWebViewSignUp(): Boolean = _isWebViewSignUp.value

    // Radar Feature
    private val _isRadarFeatureEnabled = MutableStateFlow<Boolean>(false)
    /**
     * Typed as MutableStateFlow, unlike the other flows, so any holder of this property can also
     * write it.
     */
    override val isRadarEnabled: MutableStateFlow<Boolean> get() = _isRadarFeatureEnabled

    private val _isEnhancedCurbsideEnabled = MutableStateFlow(false)
    /**
     * Returns the same flow instance on every call; the fetch sets it to false instead of reading
     * a remote key.
     */
    override fun isEnhancedCurbsideAvailable(): MutableStateFlow<Boolean> = _isEnhancedCurbsideEnabled

    init {
        // No defaults are added, so a key missing remotely reads as the library's static default:
        // 0, an empty string or false.
        val defaultConfig = HashMap<String, Any>()

        remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                // With 3600 seconds, fetches within an hour of the last one are served from the
                // cached values.
                setMinimumFetchIntervalInSeconds(FIREBASE_REMOTE_CONFIG_MIN_FETCH_INTERVAL)
            }
        )

        remoteConfig.setDefaultsAsync(defaultConfig) // Set default config if needed
    }

    override fun logEvent(eventName: String) {
        // Delegates with an empty builder, so the event is logged with no parameters.
        logEvent(eventName = eventName) { }
    }

    override fun setUserId(userId: String?) {
        Firebase.analytics
            .setUserId(userId)
    }

    override fun logEvent(eventName: String, set: Bundle.() -> Unit) {
        // Runs the caller's block on the bundle built by the project's Bundle helper, then logs
        // it.
        val bundle = com.normerio.domain.logic.Bundle { set(this) }
        Timber.d("[Event Analytics] name: $eventName - param: $bundle")
        Firebase.analytics
            .logEvent(eventName, bundle)
    }

    override suspend fun fetchFirebaseConfiguration(): RemoteConfigResult {
        // Turns the task callbacks into a suspend call; the success listener and the failure
        // listener each resume the coroutine.
        return suspendCancellableCoroutine { continuation ->
            var requiredVersion: Long? = null
            var forceUpdateMessage: String? = null
            // Stays Failure unless the completion listener finishes parsing without an exception.
            var configResult: RemoteConfigResult = RemoteConfigResult.Failure

            // addOnCompleteListener returns the same task, so the listeners added later are
            // attached to this fetch too.
            val fetchTask = remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Assignments run in order and are not rolled back. If the wine club JSON
                        // throws, the store URL, vendor IDs and reservation data are already
                        // updated, while the later flags keep their previous values.
                        configResult = try {
                            // A missing key yields 0 here, so Success can carry a required version
                            // of 0.
                            requiredVersion = remoteConfig.getLong(FORCE_UPDATE_VERSION_KEY)
                            forceUpdateMessage = remoteConfig.getString(FORCE_UPDATE_MESSAGE)
                            _playStoreUrlFlow.value = remoteConfig.getString(STORE_URL_KEY)
                            _nonOloVendorsFlow.value =
                                remoteConfig.getString(NON_OLO_VENDOR_IDS_KEY).toVendorIDList()
                            _nonReservationExtRefs.value =
                                remoteConfig.getString(NON_WAITLIST_EXT_REFS_KEY).toExtRefList()
                            // Gson returns null for an empty string, so an absent JSON key leaves
                            // this flow null rather than throwing.
                            _reservationProperties.value = gson.fromJson(
                                remoteConfig.getString(WAITLIST_PROPERTIES),
                                ReservationProperties::class.java
                            )
                            _wineClubProperties.value = gson.fromJson(
                                remoteConfig.getString(WINE_CLUB_PROPERTIES),
                                WineClubProperties::class.java
                            )
                            _nonWineDinnerExtRefs.value =
                                remoteConfig.getString(NON_WINE_DINNER_LOCATIONS).toExtRefList()
                            _urlConfig.value = gson.fromJson(
                                remoteConfig.getString(URL_CONFIG),
                                UrlConfig::class.java
                            )

                            isQuantityPickerEnabled = remoteConfig.getBoolean(FEATURE_TOGGLE_QUANTITY_PICKER_KEY)
                            _isCvvRevalidation.value = remoteConfig.getBoolean(FEATURE_FORCE_OPTIONAL_CVV_REVALIDATION)
                            _isWebViewSignIn.value = remoteConfig.getBoolean(FEATURE_WEBVIEW_LOGIN)
                            _isWebViewSignUp.value = remoteConfig.getBoolean(FEATURE_WEBVIEW_SIGNUP)
                            _isRadarFeatureEnabled.value = remoteConfig.getBoolean(FEATURE_TOGGLE_RADAR_KEY)
                            _isEnhancedCurbsideEnabled.value = false

                            // Becomes the value the success listener resumes with.
                            RemoteConfigResult.Success(requiredVersion, forceUpdateMessage)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Still Failure at this point, since nothing before the catch
                            // reassigns configResult.
                            configResult
                        }
                    }
                }

            // Reads configResult, which the completion listener registered earlier on the same
            // task sets.
            fetchTask.addOnSuccessListener { continuation.resume(configResult) }
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        // Separates being offline from other failures: with no connection the
                        // caller gets NetworkFailure, otherwise Failure.
                        if (!networkService.isNetworkConnected().value) {
                            continuation.resume(RemoteConfigResult.NetworkFailure)
                        } else {
                            continuation.resume(configResult)
                        }
                    }
                })
        }
    }

    /**
     * Remote Config keys; each string must match the parameter name defined in the Firebase
     * console.
     */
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
        /**
         * Passed to setMinimumFetchIntervalInSeconds in init.
         */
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

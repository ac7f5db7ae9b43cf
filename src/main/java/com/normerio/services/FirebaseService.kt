/*
 * The contract for remote config values, analytics events and the analytics user id. Most values
 * are StateFlows, so collectors see new values once a fetch lands. isRadarEnabled and the
 * enhanced-curbside flow are MutableStateFlows, so callers can also write them.
 */
package com.normerio.services

import android.os.Bundle
import com.normerio.domain.model.RemoteConfigResult
import com.normerio.domain.model.UrlConfig
import com.normerio.domain.model.WineClubProperties
import com.normerio.domain.model.braze.ReservationProperties
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Remote config values and analytics events. The values hold their defaults until
 * fetchFirebaseConfiguration succeeds.
 */
interface FirebaseService {
    /**
     * A plain Boolean rather than a flow, so readers get the value at the time of reading and no
     * update when a fetch lands.
     */
    val isQuantityPickerEnabled: Boolean
    val isCvvRevalidation: StateFlow<Boolean>
    val nonOloVendorIDFlow: StateFlow<LongArray?>
    val nonReservationExtRefs: StateFlow<List<String>?>
    val reservationProperties: StateFlow<ReservationProperties?>
    val wineClubProperties: StateFlow<WineClubProperties?>
    val nonWineDinnerExtRefs: StateFlow<List<String>?>
    val urlConfig: StateFlow<UrlConfig?>
    val playStoreUrlFlow: StateFlow<String?>
    val isRadarEnabled: MutableStateFlow<Boolean>

    fun isWebViewSignIn(): Boolean
    fun isWebViewSignUp(): Boolean
    fun isEnhancedCurbsideAvailable(): MutableStateFlow<Boolean>

    fun logEvent(eventName: String)
    /**
     * The lambda runs on a Bundle, adding the event's parameters before the event is logged.
     */
    fun logEvent(eventName: String, set: Bundle.() -> Unit)
    fun setUserId(userId: String?)

    /**
     * The outcome of a fetch is returned as a RemoteConfigResult rather than thrown.
     */
    suspend fun fetchFirebaseConfiguration(): RemoteConfigResult
}

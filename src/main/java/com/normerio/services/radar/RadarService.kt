/*
 * Declares the app's contract for Radar location tracking: permissions, starting and stopping
 * tracking, trips tied to an order and store, check-in, and simulated tracking. Shared state is
 * exposed as two StateFlows. NormerioRadarReceiver reads parkingSpotFlow and writes the
 * entered-geofence flag through enteredGeofence.
 */
package com.normerio.services.radar

import android.location.Location

import io.radar.sdk.Radar

import com.normerio.domain.model.CustomField
import com.normerio.domain.model.UserProfileDetails

import io.radar.sdk.model.RadarUser
import io.radar.sdk.model.RadarEvent

import kotlinx.coroutines.flow.StateFlow

interface RadarService {
    fun startRadarFineLocation()
    fun startRadarBackgroundLocation()
    fun startTracking()
    fun stopTracking()
    fun startTrip(
        userDetails: UserProfileDetails, customFields: List<CustomField>, orderId: String, storeId: String
    )

    fun setUserId(userDetails: UserProfileDetails, userId: String)
    /**
     * The successCallback is meant to run once the check-in with the given parking spot succeeds.
     */
    fun checkIn(parkingSpot: String, successCallback: () -> Unit)
    /**
     * Simulates movement from origin to destination, and block receives each simulated step's
     * status, location, events and user.
     */
    fun mockTracking(origin: Location, destination: Location, mode: Radar.RouteMode, steps: Int, interval: Int, block: (status: Radar.Status, location: Location, events: Array<out RadarEvent>, user: RadarUser) -> Unit)
    fun mockTracking(userDetails: UserProfileDetails, customFields: List<CustomField>, orderId: String, storeId: String)
    fun getRadarExternalId(): String
    fun getRadarGeofenceId(): String
    fun enteredGeofence(enteredGeofence: Boolean?)
    fun enteredGeofenceFlow(): StateFlow<Boolean>
    /**
     * NormerioRadarReceiver treats a null or blank value here as "no parking spot chosen".
     */
    fun parkingSpotFlow(): StateFlow<String?>
}

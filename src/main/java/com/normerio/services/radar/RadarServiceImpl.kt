/*
 * Wraps the Radar SDK for curbside pickup: it initializes Radar when constructed, starts trips
 * toward a store's geofence carrying order, guest and custom-field metadata, and updates the
 * running trip on check-in. Starting a trip resets both state flows, so enteredGeofence reads
 * false and parkingSpot null until a geofence report or a successful check-in sets them. A real
 * trip switches to continuous tracking once Radar confirms it, while a mock trip simulates a drive
 * to the destination. Radar failures are not thrown; they go to LoggerService as RADAR_SDK errors
 * with the status ordinal as the code.
 */
package com.normerio.services.radar

import android.app.Application
import android.location.Location
import com.normerio.R
import com.normerio.domain.model.CustomField
import com.normerio.domain.model.UserProfileDetails
import com.normerio.services.braze.BrazeService
import com.normerio.services.logger.LoggerService
import com.normerio.services.logger.utils.LoggerApplication
import com.normerio.services.logger.utils.LoggerLevel
import io.radar.sdk.Radar
import io.radar.sdk.RadarTrackingOptions
import io.radar.sdk.RadarTripOptions
import io.radar.sdk.model.RadarEvent
import io.radar.sdk.model.RadarTrip
import io.radar.sdk.model.RadarUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * Curbside trips through Radar: a trip goes to the restaurant's geofence (tag "store", external id
 * the store id), and NormerioRadarReceiver reports its geofence events back here.
 */
class RadarServiceImpl(
    application: Application,
    private val brazeService: BrazeService,
    private val loggerService: LoggerService
) : RadarService {
    /**
     * False until a geofence report says the device entered, and set back to false at each trip
     * start.
     */
    private val enteredGeofence = MutableStateFlow(false)
    /**
     * The spot sent by the last successful check-in; null before one and again after each new trip
     * start.
     */
    private val parkingSpot = MutableStateFlow<String?>(null)

    init {
        // Runs in the constructor, so Radar is set up before any method here calls the Radar
        // singleton.
        Radar.initialize(application, application.getString(R.string.radar_publishable_key), NormerioRadarReceiver())
    }

    /**
     * The three starts differ only in the Radar preset they pass; fine location is the one a real
     * trip turns on once started.
     */
    override fun startRadarFineLocation() = Radar.startTracking(RadarTrackingOptions.CONTINUOUS)
    override fun startRadarBackgroundLocation() = Radar.startTracking(RadarTrackingOptions.RESPONSIVE)
    override fun startTracking() = Radar.startTracking(RadarTrackingOptions.EFFICIENT)
    override fun stopTracking() = Radar.stopTracking()

    /**
     * Tracking switches to continuous only after Radar reports the trip started; the trip object
     * itself is not used.
     */
    override fun startTrip(userDetails: UserProfileDetails, customFields: List<CustomField>, orderId: String, storeId: String) =
        startTrip(tripOptions(userDetails, customFields, orderId, storeId)) { startRadarFineLocation() }

    /** Starts the trip, then drives the device to the restaurant from about a kilometre north of it. */
    override fun mockTracking(userDetails: UserProfileDetails, customFields: List<CustomField>, orderId: String, storeId: String) =
        startTrip(tripOptions(userDetails, customFields, orderId, storeId)) { trip ->
            val destination = trip.destinationLocation()
            // The copy keeps the destination's other fields and moves it north. For example, a
            // store at latitude 40.0000 gives an origin at 40.0100 with the same longitude, and
            // 0.01 degree of latitude is about 1.1 km.
            val origin = Location(destination).apply { latitude += 0.01 }
            // Ten simulated steps by car with interval 3; the per-step callback discards the
            // status, location, events and user.
            mockTracking(origin, destination, Radar.RouteMode.CAR, 10, 3) { _, _, _, _ -> }
        }

    /**
     * Passes straight to Radar.mockTracking; Radar calls block with each step's status, location,
     * events and user.
     */
    override fun mockTracking(
        origin: Location, destination: Location, mode: Radar.RouteMode, steps: Int, interval: Int,
        block: (status: Radar.Status, location: Location, events: Array<out RadarEvent>, user: RadarUser) -> Unit
    ) = Radar.mockTracking(origin, destination, mode, steps, interval, block)

    override fun setUserId(userDetails: UserProfileDetails, userId: String) {
        Radar.setUserId(userId)
        // The metadata carries the Braze alias from BrazeService, not userId, next to the full
        // name built by fullName.
        Radar.setMetadata(JSONObject().put("brazeAlias", brazeService.radarAliasName).put("name", userDetails.fullName()))
    }

    /** Marks the trip arrived with the guest's parking spot; onSuccess runs once Radar has it. */
    override fun checkIn(parkingSpot: String, successCallback: () -> Unit) {
        // When Radar holds no trip options there is nothing to update, so this logs a bad-request
        // error and returns without calling successCallback.
        val options = Radar.getTripOptions() ?: return log("Check-in without a trip", Radar.Status.ERROR_BAD_REQUEST)
        // Copies the trip's existing metadata (name, phone and custom fields from tripOptions)
        // through its string form and adds parkingSpot, so the update keeps the earlier keys; a
        // parkingSpot already there is overwritten.
        val metadata = JSONObject(options.metadata?.toString() ?: "{}").put("parkingSpot", parkingSpot)
        Radar.updateTrip(options.copy(metadata = metadata), RadarTrip.RadarTripStatus.ARRIVED) { status, _, _ ->
            if (status != Radar.Status.SUCCESS) return@updateTrip log("Check-in failed", status)
            // Published only after SUCCESS, so parkingSpotFlow never shows a spot Radar refused.
            this.parkingSpot.value = parkingSpot
            successCallback()
        }
    }

    /**
     * Both getters read the current trip options and fall back to an empty string when there is no
     * trip or the field is unset.
     */
    override fun getRadarExternalId(): String = Radar.getTripOptions()?.externalId.orEmpty()
    override fun getRadarGeofenceId(): String = Radar.getTripOptions()?.destinationGeofenceExternalId.orEmpty()
    /**
     * A null report counts as not entered.
     */
    override fun enteredGeofence(enteredGeofence: Boolean?) { this.enteredGeofence.value = enteredGeofence == true }
    override fun enteredGeofenceFlow(): StateFlow<Boolean> = enteredGeofence
    override fun parkingSpotFlow(): StateFlow<String?> = parkingSpot

    private fun startTrip(options: RadarTripOptions, onStarted: (RadarTrip) -> Unit) {
        // Both flows are reset before Radar is called, so observers see a fresh trip even if the
        // start then fails.
        parkingSpot.value = null
        enteredGeofence.value = false
        // onStarted runs only on SUCCESS with a non-null trip; any other outcome is logged with
        // the order id, and nothing else happens.
        Radar.startTrip(options) { status, trip, _ ->
            if (status == Radar.Status.SUCCESS && trip != null) onStarted(trip) else log("Trip ${options.externalId} not started", status)
        }
    }

    /**
     * The order id becomes the trip's external id, and the store id becomes the external id of the
     * destination geofence tagged "store".
     */
    private fun tripOptions(userDetails: UserProfileDetails, customFields: List<CustomField>, orderId: String, storeId: String) =
        RadarTripOptions(
            externalId = orderId,
            metadata = JSONObject().put("name", userDetails.fullName()).put("phone", userDetails.phoneNumber).apply {
                // Each custom field is keyed by its label, else by its id as text; a key equal to
                // name, phone or an earlier field overwrites that value.
                customFields.forEach { put(it.label ?: it.id.toString(), it.value) }
            },
            destinationGeofenceTag = "store",
            destinationGeofenceExternalId = storeId,
            mode = Radar.RouteMode.CAR
        )

    /**
     * Null parts are dropped, so a missing last name gives just the first name with no trailing
     * space, and both missing gives an empty string.
     */
    private fun UserProfileDetails.fullName() = listOfNotNull(firstName, lastName).joinToString(" ")

    /**
     * The status ordinal is the log code, so codes follow the declaration order of Radar.Status.
     */
    private fun log(message: String, status: Radar.Status) =
        loggerService.logSDKData("$message: $status", LoggerApplication.RADAR_SDK, LoggerLevel.ERROR, status.ordinal)
}

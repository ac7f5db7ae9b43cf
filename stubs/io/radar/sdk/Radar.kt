// Stand-in for the Radar SDK (io.radar:sdk, not served): the members the app calls. It keeps the
// tracking state and the trip locally, holds the geofences a Radar dashboard would (filled by a
// run or test), and turns each location update, mocked along a straight route, into geofence
// entry and exit events broadcast (ACTION_RECEIVED, within the app's package) to the receiver the
// app's manifest declares.
package io.radar.sdk

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Handler
import android.os.Looper
import io.radar.sdk.model.RadarEvent
import io.radar.sdk.model.RadarGeofence
import io.radar.sdk.model.RadarTrip
import io.radar.sdk.model.RadarUser
import org.json.JSONArray
import org.json.JSONObject

object Radar {
    enum class Status { SUCCESS, ERROR_PUBLISHABLE_KEY, ERROR_BAD_REQUEST }
    enum class LocationSource { MOCK_LOCATION }
    enum class RouteMode { CAR }

    const val ACTION_RECEIVED = "io.radar.sdk.RECEIVED"
    internal const val EXTRA_LOCATION = "location"
    internal const val EXTRA_EVENTS = "events"
    internal const val EXTRA_USER = "user"

    /** The project's geofences, as set up on the dashboard. */
    val geofences = mutableListOf<RadarGeofence>()
    private var context: Context? = null
    private var userId: String? = null
    private var metadata: JSONObject? = null
    private var trackingOptions: RadarTrackingOptions? = null
    private var trip: RadarTrip? = null
    private var inside = emptyList<RadarGeofence>()

    /** The receiver's class must be declared in the manifest: updates reach it by broadcast. */
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, publishableKey: String, receiver: RadarReceiver? = null) {
        if (publishableKey.isNotBlank()) this.context = context.applicationContext
        inside = emptyList()
    }

    fun setUserId(userId: String?) { this.userId = userId }
    fun setMetadata(metadata: JSONObject?) { this.metadata = metadata }
    fun startTracking(options: RadarTrackingOptions) { trackingOptions = options }
    fun stopTracking() { trackingOptions = null }
    fun isTracking() = trackingOptions != null
    fun getTripOptions(): RadarTripOptions? = trip?.options

    /** Starts a trip to the geofence with the options' external id; an unknown one is a bad request. */
    fun startTrip(options: RadarTripOptions, block: (Status, RadarTrip?, Array<RadarEvent>?) -> Unit) {
        val destination = geofences.firstOrNull {
            it.externalId() == options.destinationGeofenceExternalId && it.tag == options.destinationGeofenceTag
        }
        when {
            context == null -> block(Status.ERROR_PUBLISHABLE_KEY, null, null)
            destination == null -> block(Status.ERROR_BAD_REQUEST, null, null)
            else -> RadarTrip(options, destination.center, RadarTrip.RadarTripStatus.STARTED).also {
                trip = it
                block(Status.SUCCESS, it, emptyArray())
            }
        }
    }

    fun updateTrip(options: RadarTripOptions, status: RadarTrip.RadarTripStatus?, block: (Status, RadarTrip?, Array<RadarEvent>?) -> Unit) {
        val current = trip?.takeIf { it.options.externalId == options.externalId }
            ?: return block(Status.ERROR_BAD_REQUEST, null, null)
        trip = RadarTrip(options, current.destinationLocation(), status ?: current.status).also {
            block(Status.SUCCESS, it, emptyArray())
        }
    }

    fun completeTrip() { trip = null }

    /** Moves the device from origin to destination in steps, one every interval seconds, on the main looper. */
    fun mockTracking(
        origin: Location, destination: Location, mode: RouteMode, steps: Int, interval: Int,
        block: (status: Status, location: Location, events: Array<out RadarEvent>, user: RadarUser) -> Unit
    ) {
        val handler = Handler(Looper.getMainLooper())
        for (step in 1..steps) handler.postDelayed({
            val location = Location("mock").apply {
                latitude = origin.latitude + (destination.latitude - origin.latitude) * step / steps
                longitude = origin.longitude + (destination.longitude - origin.longitude) * step / steps
            }
            track(location, block)
        }, step * interval * 1000L)
    }

    private fun track(location: Location, block: (Status, Location, Array<out RadarEvent>, RadarUser) -> Unit) {
        val context = context ?: return
        val now = geofences.filter { location.distanceTo(it.center) <= it.radius }
        val events = (now - inside.toSet()).map { RadarEvent(RadarEvent.EventType.USER_ENTERED_GEOFENCE, it) } +
            (inside - now.toSet()).map { RadarEvent(RadarEvent.EventType.USER_EXITED_GEOFENCE, it) }
        inside = now
        val user = RadarUser(userId, metadata, now.toTypedArray())
        context.sendBroadcast(Intent(ACTION_RECEIVED).setPackage(context.packageName)
            .putExtra(EXTRA_LOCATION, location)
            .putExtra(EXTRA_EVENTS, JSONArray(events.map { JSONObject().put("type", it.type().name).put("geofence", it.geofence.id()) }).toString())
            .putExtra(EXTRA_USER, JSONObject().put("userId", userId).put("metadata", metadata)
                .put("geofences", JSONArray(now.map { it.id() })).toString()))
        block(Status.SUCCESS, location, events.toTypedArray(), user)
    }
}

// Stand-in for the Radar SDK's models (io.radar:sdk, not served): the members the app reads.
package io.radar.sdk.model

import android.location.Location
import io.radar.sdk.RadarTripOptions
import org.json.JSONObject

class RadarGeofence(
    private val id: String,
    private val description: String,
    val tag: String?,
    private val externalId: String,
    private val metadata: JSONObject?,
    val center: Location,
    val radius: Float
) {
    fun id() = id
    fun description() = description
    fun externalId() = externalId
    fun metadata() = metadata
}

class RadarEvent(private val type: EventType, val geofence: RadarGeofence) {
    enum class EventType { USER_ENTERED_GEOFENCE, USER_EXITED_GEOFENCE }

    fun type() = type
}

class RadarUser(val userId: String?, val metadata: JSONObject?, private val geofences: Array<RadarGeofence>) {
    /**
     * Never null in this stub, since the constructor takes a non-null array; Radar's user can give
     * null here.
     */
    fun geofences(): Array<RadarGeofence>? = geofences
    fun isInGeofence() = geofences.isNotEmpty()
}

class RadarTrip(val options: RadarTripOptions, private val destinationLocation: Location, val status: RadarTripStatus) {
    enum class RadarTripStatus { STARTED, ARRIVED }

    fun destinationLocation() = destinationLocation
}

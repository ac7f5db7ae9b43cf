// Stand-in for the Radar SDK's tracking and trip options (io.radar:sdk, not served).
package io.radar.sdk

import org.json.JSONObject

enum class RadarTrackingOptions { CONTINUOUS, RESPONSIVE, EFFICIENT }

data class RadarTripOptions(
    val externalId: String,
    val metadata: JSONObject? = null,
    val destinationGeofenceTag: String? = null,
    val destinationGeofenceExternalId: String? = null,
    val mode: Radar.RouteMode = Radar.RouteMode.CAR
)

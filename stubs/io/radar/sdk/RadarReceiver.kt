// Stand-in for the Radar SDK's receiver (io.radar:sdk, not served): the BroadcastReceiver the app
// declares in its manifest for Radar.ACTION_RECEIVED; onReceive hands the broadcast's location,
// events and user to the app's callbacks.
package io.radar.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import io.radar.sdk.model.RadarEvent
import io.radar.sdk.model.RadarUser
import org.json.JSONArray
import org.json.JSONObject

abstract class RadarReceiver : BroadcastReceiver() {
    abstract fun onEventsReceived(context: Context, events: Array<out RadarEvent>, user: RadarUser?)
    abstract fun onLocationUpdated(context: Context, location: Location, user: RadarUser)
    abstract fun onClientLocationUpdated(context: Context, location: Location, stopped: Boolean, source: Radar.LocationSource)
    abstract fun onError(context: Context, status: Radar.Status)
    abstract fun onLog(context: Context, message: String)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Radar.ACTION_RECEIVED) return
        @Suppress("DEPRECATION") val location = intent.getParcelableExtra<Location>(Radar.EXTRA_LOCATION) ?: return
        fun geofence(id: String) = Radar.geofences.first { it.id() == id }
        val json = JSONObject(intent.getStringExtra(Radar.EXTRA_USER)!!)
        val ids = json.getJSONArray("geofences")
        val user = RadarUser(json.optString("userId").ifEmpty { null }, json.optJSONObject("metadata"),
            Array(ids.length()) { geofence(ids.getString(it)) })
        val events = JSONArray(intent.getStringExtra(Radar.EXTRA_EVENTS)!!).let { array ->
            Array(array.length()) { array.getJSONObject(it).let { e -> RadarEvent(RadarEvent.EventType.valueOf(e.getString("type")), geofence(e.getString("geofence"))) } }
        }
        // This stub never calls onError or onLog, and always passes stopped as false and the
        // source as MOCK_LOCATION; the Radar SDK passes the update's real stopped state and
        // source.
        onClientLocationUpdated(context, location, false, Radar.LocationSource.MOCK_LOCATION)
        onLocationUpdated(context, location, user)
        if (events.isNotEmpty()) onEventsReceived(context, events, user)
    }
}

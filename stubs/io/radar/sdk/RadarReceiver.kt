// Stand-in for the Radar SDK's receiver (io.radar:sdk, not served): what Radar delivers to the app.
package io.radar.sdk

import android.content.Context
import android.location.Location
import io.radar.sdk.model.RadarEvent
import io.radar.sdk.model.RadarUser

abstract class RadarReceiver {
    abstract fun onEventsReceived(context: Context, events: Array<out RadarEvent>, user: RadarUser?)
    abstract fun onLocationUpdated(context: Context, location: Location, user: RadarUser)
    abstract fun onClientLocationUpdated(context: Context, location: Location, stopped: Boolean, source: Radar.LocationSource)
    abstract fun onError(context: Context, status: Radar.Status)
    abstract fun onLog(context: Context, message: String)
}

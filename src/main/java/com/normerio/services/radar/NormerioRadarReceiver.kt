/*
 * Receives Radar SDK callbacks and turns them into app actions, using a RadarService and a
 * BrazeService that Koin injects. On a location update, each geofence the user is in is reported
 * to Braze together with the address and franchise read from its metadata. On events, a geofence
 * entry sets the entered flag in RadarService, but only while no parking spot is set. A geofence
 * exit completes the current Radar trip. The error, client-location and log callbacks do nothing.
 */
package com.normerio.services.radar

import android.content.Context
import android.location.Location

import io.radar.sdk.Radar
import io.radar.sdk.RadarReceiver

import com.normerio.services.braze.BrazeService
import com.braze.support.getOptionalString

import io.radar.sdk.model.RadarUser
import io.radar.sdk.model.RadarEvent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NormerioRadarReceiver : RadarReceiver(), KoinComponent {
    /**
     * Resolved lazily through Koin the first time it is used, so a Koin module must provide it
     * before any callback arrives.
     */
    private val radarService: RadarService by inject()
    private val brazeService: BrazeService by inject()

    override fun onError(context: Context, status: Radar.Status) {

    }

    override fun onLocationUpdated(context: Context, location: Location, user: RadarUser) {

        if (user.isInGeofence()) {
            // A null geofence list is skipped even when isInGeofence() is true.
            user.geofences()?.let { geofences ->
                geofences.forEach {
                    brazeService.sendUserJoinedRestaurantLocationEvent(
                        it.description(),
                        it.id(),
                        it.metadata()?.let { metadata -> metadata.getOptionalString("address") }.orEmpty(),
                        it.externalId(),
                        it.metadata()?.let { metadata -> metadata.getOptionalString("franchise") }.orEmpty()
                    )
                }
            }
        }
    }

    override fun onClientLocationUpdated(
        context: Context, location: Location, stopped: Boolean, source: Radar.LocationSource
    ) {

    }

    override fun onEventsReceived(context: Context, events: Array<out RadarEvent>, user: RadarUser?) {
        events.let { arrayOfEvents ->
            val enteredGeofenceEvent = arrayOfEvents.firstOrNull {
                it.type() == RadarEvent.EventType.USER_ENTERED_GEOFENCE
            }
            enteredGeofenceEvent?.let {
                val value = radarService.parkingSpotFlow().value
                // A null or blank parking spot means none has been chosen yet. Once a spot is set,
                // later entry events leave the flag alone.
                if (value.isNullOrBlank()) radarService.enteredGeofence(true)
            }

            // Checked separately from entry, so a batch holding both an entry and an exit both
            // sets the flag and completes the trip.
            arrayOfEvents.firstOrNull {
                it.type() == RadarEvent.EventType.USER_EXITED_GEOFENCE
            }?.let {
                Radar.completeTrip()
            }
        }
    }

    override fun onLog(context: Context, message: String) {

    }
}

package com.normerio.services.radar

import android.app.Application
import android.location.Location
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.normerio.domain.model.CustomField
import com.normerio.domain.model.UserProfileDetails
import com.normerio.infrastructure.sharedprefs.uniqueId.UuidProvider
import com.normerio.services.braze.BrazeService
import com.normerio.services.braze.brazeService
import com.normerio.services.logger.LoggerService
import com.normerio.stubs.OloStandIn
import io.radar.sdk.Radar
import io.radar.sdk.model.RadarGeofence
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RadarServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val olo = OloStandIn()
    private val store = Location("dashboard").apply { latitude = 40.75; longitude = -73.99 }
    private val radar: RadarService
    private val guest = UserProfileDetails("Ada", "Lovelace", "ada@example.org", "5550100")

    init {
        Radar.geofences.clear()
        Radar.completeTrip()
        Radar.geofences += RadarGeofence("g1", "Midtown", "store", "101", JSONObject().put("address", "1 Main St"), store, 150f)
        val uuid = object : UuidProvider { override fun getUuid() = "device-1" }
        val braze = brazeService(app, olo)
        radar = RadarServiceImpl(app, braze, LoggerService(app, uuid))
        startKoin { modules(module { single<RadarService> { radar }; single<BrazeService> { braze } }) }
    }

    @After
    fun stop() {
        stopKoin()
        olo.close()
    }

    private fun drive(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun curbsideTripReachesTheRestaurantAndChecksIn() {
        MockTracker(radar).startTrip(guest, listOf(CustomField(1, "Car", "Blue sedan")), "order-9", "101")
        assertEquals("order-9", radar.getRadarExternalId())
        assertFalse(radar.enteredGeofenceFlow().value)

        drive(30)

        assertTrue(radar.enteredGeofenceFlow().value)
        var checkedIn = false
        radar.checkIn("P4") { checkedIn = true }
        assertTrue(checkedIn)
        assertEquals("P4", radar.parkingSpotFlow().value)
        assertEquals("Blue sedan", Radar.getTripOptions()!!.metadata!!.getString("Car"))
    }

    @Test
    fun leavingEndsTheTripAndReturningAfterCheckInDoesNotReopenIt() {
        MockTracker(radar).startTrip(guest, emptyList(), "order-9", "101")
        drive(30)
        radar.checkIn("P4") {}
        radar.enteredGeofence(false)
        val away = Location(store).apply { latitude += 0.01 }

        radar.mockTracking(store, away, Radar.RouteMode.CAR, 2, 1) { _, _, _, _ -> }
        drive(2)
        assertEquals("", radar.getRadarExternalId())
        radar.mockTracking(away, store, Radar.RouteMode.CAR, 2, 1) { _, _, _, _ -> }
        drive(2)
        assertFalse(radar.enteredGeofenceFlow().value)
    }

    @Test
    fun tripToAnUnknownRestaurantDoesNotStart() {
        MockTracker(radar).startTrip(guest, emptyList(), "order-9", "999")
        assertEquals("", radar.getRadarExternalId())
    }
}

/** The app as the manifest starts it: the trip's geofence entry reaches the declared NormerioRadarReceiver. */
@RunWith(RobolectricTestRunner::class)
class ManifestRadarReceiverTest {
    @Test
    fun geofenceEntryReachesTheManifestReceiver() {
        val store = Location("dashboard").apply { latitude = 40.75; longitude = -73.99 }
        Radar.geofences.clear()
        Radar.geofences += RadarGeofence("g1", "Midtown", "store", "101", null, store, 150f)
        val radar = GlobalContext.get().get<RadarService>()

        GlobalContext.get().get<MockTracker>().startTrip(UserProfileDetails("Ada", "Lovelace", "ada@example.org", "5550100"), emptyList(), "order-9", "101")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        assertTrue(radar.enteredGeofenceFlow().value)
    }
}

/*
 * Drives RadarServiceImpl through curbside trips, advancing Radar tracking by idling the main
 * looper, first in isolation and then from the start of MainActivity. Radar keeps geofences and
 * the current trip in global state, so each setup clears both and registers the single geofence g1
 * at the store location for unit 101. RadarServiceTest puts its own service and a recording Braze
 * wrapper into Koin, while CurbsideTripFromStartTest reads the services from GlobalContext after
 * the activity is set up. A trip starts through MockTracker or through the locationRequest of
 * MainViewModel. Entry, check-in and leaving are then read from the service's flows, its external
 * id and Radar's trip options.
 */
package com.normerio.services.radar

import com.normerio.services.releaseComposeDispatcher
import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.normerio.MainActivity
import com.normerio.MainViewModel
import com.normerio.domain.model.CustomField
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RecentOrder
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.ui.home.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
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
    private val joined = mutableListOf<Pair<String, String>>()

    init {
        // Radar's geofences and trip outlive a test instance, so both are reset before the
        // geofence for unit 101 is added with a radius of 150f.
        Radar.geofences.clear()
        Radar.completeTrip()
        Radar.geofences += RadarGeofence("g1", "Midtown", "store", "101", JSONObject().put("address", "1 Main St"), store, 150f)
        val uuid = object : UuidProvider { override fun getUuid() = "device-1" }
        val braze = brazeService(app, olo)
        radar = RadarServiceImpl(app, braze, LoggerService(app, uuid))
        // Koin's global context allows one start at a time, hence stopKoin in stop. Braze is
        // registered wrapped by recording, so joined-location events land in joined, while
        // RadarServiceImpl itself holds the unwrapped braze.
        startKoin { modules(module { single<RadarService> { radar }; single<BrazeService> { recording(braze) } }) }
    }

    @After
    fun stop() {
        releaseComposeDispatcher()
        stopKoin()
        olo.close()
    }

    /** Braze as it is, but a joined-location event is noted as its store name and id. */
    private fun recording(braze: BrazeService) = object : BrazeService by braze {
        // Only this event is replaced, and through delegation every other BrazeService call still
        // goes to braze.
        override fun sendUserJoinedRestaurantLocationEvent(storeName: String, storeId: String, storeAddress: String, storeTag: String, storeFranchise: String) {
            joined += storeName to storeId
        }
    }

    /**
     * Advances the main looper by the given seconds of virtual time, running whatever was
     * scheduled within that span.
     */
    private fun drive(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun curbsideTripReachesTheRestaurantAndChecksIn() {
        // The custom field Car is expected to reach the trip metadata under its label, as the last
        // assertion checks.
        MockTracker(radar).startTrip(guest, listOf(CustomField(1, "Car", "Blue sedan")), "order-9", "101")
        assertEquals("order-9", radar.getRadarExternalId())
        assertFalse(radar.enteredGeofenceFlow().value)

        // Thirty seconds of looper time let the tracked location reach the geofence, which turns
        // enteredGeofenceFlow to true.
        drive(30)

        assertTrue(radar.enteredGeofenceFlow().value)
        var checkedIn = false
        // checkedIn is read with no idling in between, so the callback is expected to run
        // synchronously within checkIn.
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
        // Clears the entered flag by hand, so the later return can show whether it gets raised
        // again.
        radar.enteredGeofence(false)
        // Adding 0.01 degrees of latitude puts this point about 1.1 km north of the store.
        val away = Location(store).apply { latitude += 0.01 }

        radar.mockTracking(store, away, Radar.RouteMode.CAR, 2, 1) { _, _, _, _ -> }
        drive(2)
        // Leaving after check-in completes the trip, so the external id is empty.
        assertEquals("", radar.getRadarExternalId())
        radar.mockTracking(away, store, Radar.RouteMode.CAR, 2, 1) { _, _, _, _ -> }
        drive(2)
        // With the trip completed, coming back to the store does not raise the entered flag.
        assertFalse(radar.enteredGeofenceFlow().value)
    }

    @Test
    fun aLocationInsideTheGeofenceReportsTheRestaurantsNameAndId() {
        MockTracker(radar).startTrip(guest, emptyList(), "order-9", "101")
        drive(30)

        // The recorded pair is the geofence's second and first constructor arguments, Midtown and
        // g1, not the unit 101.
        assertEquals("Midtown" to "g1", joined.first())
    }

    @Test
    fun tripToAnUnknownRestaurantDoesNotStart() {
        // Only the geofence for 101 is registered, and a trip for 999 is expected to leave the
        // external id empty.
        MockTracker(radar).startTrip(guest, emptyList(), "order-9", "999")
        assertEquals("", radar.getRadarExternalId())
    }
}

/** From MainActivity's start: a curbside order's location request starts its trip, whose geofence entry reaches the
 * manifest's receiver and raises home's check-in state, and leaving the geofence completes the trip. */
@RunWith(RobolectricTestRunner::class)
class CurbsideTripFromStartTest {
    private val olo = OloStandIn()
    private val store = Location("dashboard").apply { latitude = 40.75; longitude = -73.99 }
    /**
     * A recent order for vendor 101 with CURBSIDE hand-off and one custom field; most other fields
     * are null.
     */
    private val order = RecentOrder("o-1", "order-9", 101, "Midtown", null, HandOffType.CURBSIDE, null, null, null, null, null, null, null,
        null, null, listOf(CustomField(1, "Car", "Blue sedan")))

    @After
    fun stop() {
        releaseComposeDispatcher()
        // Removing the remote value keeps enable_radar from carrying over into a later test.
        FirebaseRemoteConfig.remoteValues.remove("enable_radar")
        olo.close()
    }

    /** Starts the app with Radar switched on or off in remote config, then a curbside order asks for its location. */
    private fun requestLocation(radarEnabled: Boolean, foregroundService: Boolean = true): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
        // These permissions are granted in every case. FOREGROUND_SERVICE is granted only when
        // foregroundService is true, and leaving it out drives the permission-request path.
        shadowOf(app).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.HIDE_OVERLAY_WINDOWS
        )
        if (foregroundService) shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE)
        FirebaseRemoteConfig.remoteValues["enable_radar"] = radarEnabled.toString()
        Radar.geofences.clear()
        Radar.completeTrip()
        Radar.geofences += RadarGeofence("g1", "Midtown", "store", "101", null, store, 150f)
        // setup() takes the activity through create, start and resume, and idle() then runs its
        // posted work before the location request is set.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Pairs the guest with the curbside order, and the trip has to start from this value
        // alone.
        GlobalContext.get().get<MainViewModel>().locationRequest.value = UserProfileDetails("Ada", "Lovelace", "ada@example.org", "5550100") to order
        return activity
    }

    @Test
    fun locationRequestStartsTheTripAndGeofenceEventsReachHome() {
        val activity = requestLocation(radarEnabled = true)
        // The empty observer keeps geofenceEntered active, because LiveData built through
        // transformations only updates while it has an active observer.
        val home = activity.getViewModel<HomeViewModel>().apply { geofenceEntered().observe(activity) {} }
        val radar = GlobalContext.get().get<RadarService>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        assertEquals("order-9", radar.getRadarExternalId())
        assertEquals(true, home.geofenceEntered().value)
        radar.mockTracking(store, Location(store).apply { latitude += 0.01 }, Radar.RouteMode.CAR, 2, 1) { _, _, _, _ -> }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Leaving the geofence completes the trip, which clears Radar's trip options.
        assertEquals(null, Radar.getTripOptions())
    }

    @Test
    fun withoutThePermissionsTheyAreAskedForAndTheTripStartsOnceGranted() {
        val activity = requestLocation(radarEnabled = true, foregroundService = false)
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        // The activity asks for permissions with request code 42, and no trip has started yet.
        assertEquals(42, asked.requestCode)
        assertEquals("", GlobalContext.get().get<RadarService>().getRadarExternalId())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE)
        // An IntArray of zeros reports every requested permission as granted, since
        // PERMISSION_GRANTED is 0.
        activity.onRequestPermissionsResult(42, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("order-9", GlobalContext.get().get<RadarService>().getRadarExternalId())
    }

    @Test
    fun noTripStartsWhileRadarIsSwitchedOff() {
        requestLocation(radarEnabled = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        // With enable_radar set to false, thirty seconds of looper time still leave no trip.
        assertEquals(null, Radar.getTripOptions())
    }
}

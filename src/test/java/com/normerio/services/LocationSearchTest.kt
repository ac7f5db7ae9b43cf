/*
 * Runs Places search and current-location lookup under Robolectric with a plain Application, and
 * starts Koin with that context for each test. Predictions for typed text arrive in
 * predictionsFlow nearest to the bias point first, each with coordinates, and clearing resets the
 * flow to Idle. A simulated GPS fix is returned only once fine-location permission is granted.
 */
package com.normerio.services

import android.app.Application
import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import com.normerio.domain.model.PredictionEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationSearchTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Koin is stopped after each test because startKoin throws if a Koin application is
        // already running.
        startKoin { androidContext(app) }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun typedPlaceGivesPredictionsNearestFirstWithCoordinates() = runBlocking {
        val places = PlacesServiceImpl()
        // The bias point lies near Newark, which is why Newark is listed before Hoboken.
        places.getAutoCompletePredictions("nj", LatLng(40.73, -74.17))

        val found = (places.predictionsFlow.value as PredictionEvent.Success).predictions
        assertEquals(listOf("Newark, NJ, USA", "Hoboken, NJ, USA"), found.map { it.address.toString() })
        // Hoboken's latitude is checked to within 0.01.
        assertEquals(40.744, found[1].coordinates.latitude, 0.01)
        places.clearPlaceListings()
        assertEquals(PredictionEvent.Idle, places.predictionsFlow.value)
    }

    @Test
    fun currentLocationNeedsPermission() = runBlocking {
        // The fix is given a nonzero time.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 42.36; longitude = -71.06; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        val service = CurrentLocationServiceImpl(app)
        // Without the permission, no location is returned even though a fix exists.
        assertNull(service.getCurrentLocation())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(LatLng(42.36, -71.06), service.getCurrentLocation())
    }
}

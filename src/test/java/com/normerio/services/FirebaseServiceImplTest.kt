/*
 * Tests FirebaseServiceImpl against a FirebaseRemoteConfig whose remote values and fetch error are
 * set statically by each test and reset afterwards. Connectivity comes from a MutableStateFlow,
 * which lets a test switch the device offline. A fetch parses the values into the service's flows,
 * and a failed fetch is reported differently depending on connectivity.
 */
package com.normerio.services

import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.normerio.domain.model.RemoteConfigResult
import com.normerio.infrastructure.NetworkMonitorService
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebaseServiceImplTest {
    private val connected = MutableStateFlow(true)
    private val service = FirebaseServiceImpl(object : NetworkMonitorService {
        override fun isNetworkConnected() = connected
    })

    @After
    fun reset() {
        // These values are static and would leak into the next test without this reset.
        FirebaseRemoteConfig.remoteValues.clear()
        FirebaseRemoteConfig.fetchError = null
    }

    // Task listeners run on the main looper, which is this test's thread.
    private fun fetch() = runBlocking {
        // Starting undispatched lets the fetch register its task listener before the single idle
        // delivers the result.
        val result = async(start = CoroutineStart.UNDISPATCHED) { service.fetchFirebaseConfiguration() }
        shadowOf(Looper.getMainLooper()).idle()
        result.await()
    }

    @Test
    fun fetchedValuesAreParsedIntoTheFlows() {
        FirebaseRemoteConfig.remoteValues += mapOf(
            "forceUpdate_version_android" to "42",
            "force_update_message" to "Please update",
            "nonOloRestaurants" to "12, 34,x",
            "nonWaitlistRestaurants" to "ext-1,ext-2",
            "wine_club_content" to """{"wineName":"Cusp","imageUrl":"","productId":7,"wineVarietal":"Pinot",""" +
                """"prices":{"bottlePrice":79.5,"glassPrice":23.0},"screenBody":[{"title":"About","bodyType":"price"}]}""",
            "enable_webview_login" to "true",
        )

        assertEquals(RemoteConfigResult.Success(42, "Please update"), fetch())
        // "12, 34,x" becomes [12, 34]: the space is trimmed and the non-numeric entry is dropped.
        assertArrayEquals(longArrayOf(12, 34), service.nonOloVendorIDFlow.value)
        assertEquals(listOf("ext-1", "ext-2"), service.nonReservationExtRefs.value)
        val wine = service.wineClubProperties.value!!
        assertEquals(79.5f, wine.prices.bottlePrice)
        // The JSON bodyType "price" maps to the enum constant PRICE.
        assertEquals("PRICE", wine.screenBody.single().type.name)
        assertTrue(service.isWebViewSignIn())
    }

    @Test
    fun aFailedFetchReportsOfflineApartFromOtherFailures() {
        // The same fetch error gives Failure while connected and NetworkFailure once the monitor
        // reports offline.
        FirebaseRemoteConfig.fetchError = Exception("unreachable")
        assertEquals(RemoteConfigResult.Failure, fetch())
        connected.value = false
        assertEquals(RemoteConfigResult.NetworkFailure, fetch())
    }
}

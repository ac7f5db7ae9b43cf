/*
 * Checks deep link mapping and the schedule calls of BrazeServiceImpl against a messaging hub
 * served from the server of OloStandIn. brazeService wires the HTTP clients, interceptors and
 * repositories by hand. MessagingHubStandIn and BrazeRestStandIn attach to that same server, so
 * the schedule map the test inspects is the one the service writes to. A schedule is created, read
 * back from hub.schedules and deleted, and a second delete is expected to fail with a message
 * naming its id.
 */
package com.normerio.services.braze

import android.app.Application
import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.network.bodyhelpers.braze.CreateScheduleBody
import com.normerio.network.bodyhelpers.braze.DeleteScheduleBody
import com.normerio.network.interceptors.BrazeAuthInterceptor
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.interceptors.MessagingHubInterceptor
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.provideBasicOkHttpClient
import com.normerio.network.retrofit.provideBrazeApiClient
import com.normerio.network.retrofit.provideBrazeOkHttpClient
import com.normerio.network.retrofit.provideBrazeRetrofit
import com.normerio.network.retrofit.provideMessagingHubClient
import com.normerio.network.retrofit.provideMessagingHubOkHttpClient
import com.normerio.network.retrofit.provideMessagingHubRetrofit
import com.normerio.network.retrofit.provideMoshi
import com.normerio.repo.BrazeRepo
import com.normerio.stubs.BrazeRestStandIn
import com.normerio.stubs.MessagingHubStandIn
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.OffsetDateTime

/** Builds a BrazeServiceImpl as DataModule does, its clients pointed at the stand-ins. */
fun brazeService(app: Application, olo: OloStandIn): BrazeServiceImpl {
    val prefs = app.getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE)
    // commit() writes synchronously, so the server URL is stored before EnvironmentRepositoryImpl
    // is built from the same preferences.
    prefs.edit().putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
    val environment = EnvironmentRepositoryImpl(prefs, app)
    // One basic client is the base for both the messaging hub client and the client with
    // BrazeAuthInterceptor, and each is given a logger lambda that does nothing.
    val basic = provideBasicOkHttpClient()
    val hub = provideMessagingHubOkHttpClient(basic, MessagingHubInterceptor(app), LoggerInterceptor {})
    val braze = provideBrazeOkHttpClient(basic, LoggerInterceptor {}, BrazeAuthInterceptor(app))
    return BrazeServiceImpl(
        app,
        BrazeRepo(provideMessagingHubClient(provideMessagingHubRetrofit(provideMoshi(), hub, environment))),
        provideBrazeApiClient(provideBrazeRetrofit(provideMoshi(), braze, environment))
    )
}

@RunWith(RobolectricTestRunner::class)
class BrazeServiceTest {
    private val olo = OloStandIn()
    private val hub = MessagingHubStandIn(olo.server)
    /**
     * BrazeRestStandIn is attached to olo.server after the service is built, and no reference to
     * it is kept.
     */
    private val service = brazeService(RuntimeEnvironment.getApplication(), olo).also { BrazeRestStandIn(olo.server) }

    @After
    fun stop() = olo.close()

    @Test
    fun deepLinksMapToTheirDestination() {
        // Each link is expected to map as shown: app links by their path, an https link to URL, an
        // unmatched link to HOME, and a null Uri to null.
        assertEquals(DeeplinkDestination.REWARD_INFO, Uri.parse("carrabbas://rewards/info?id=3").uriToDestination())
        assertEquals(DeeplinkDestination.SPECIAL_RESERVATION, Uri.parse("carrabbas://dorveTo/7").uriToDestination())
        assertEquals(DeeplinkDestination.URL, Uri.parse("https://example.org/menu").uriToDestination())
        assertEquals(DeeplinkDestination.HOME, Uri.parse("carrabbas://nowhere").uriToDestination())
        assertNull((null as Uri?).uriToDestination())
    }

    @Test
    fun reminderIsScheduledThenDeleted() = runBlocking {
        val reservation = Reservation(conceptId = "c", firstName = "Ada", lastName = "L", partySize = "4", reservationDate = "2026-12-20", unitId = "101")
        // withNano(0) drops the fraction of a second, so sendAt is an ISO offset timestamp exactly
        // one day ahead in whole seconds.
        val sendAt = OffsetDateTime.now().plusDays(1).withNano(0).toString()
        val created = service.createSchedule(reservation, CreateScheduleBody("user-1", "reminder", sendAt, mapOf("party" to "4")), hasMultipleReservation = false)

        val id = (created as ApiResult.Success).data.scheduleId
        // The hub keeps each schedule under its id, with the properties map stored as it was sent.
        assertEquals(mapOf("party" to "4"), hub.schedules.getValue(id)["properties"])
        assertEquals(id, (service.deleteSchedule(DeleteScheduleBody(id)) as ApiResult.Success).data?.scheduleId)
        assertTrue(hub.schedules.isEmpty())
        // Deleting the same id again finds nothing and returns a Failure whose message names that
        // id.
        val again = service.deleteSchedule(DeleteScheduleBody(id))
        assertEquals("No schedule $id", (again as ApiResult.Failure).message)
    }
}

/*
 * Builds HomeViewModel from the global Koin container for a signed-in member, with an OloStandIn
 * server and a LoyaltyStandIn attached to it. The init block runs once per test instance. It
 * points the saved server URL at the OloStandIn, replaces TokenProvider and NetworkMonitorService
 * in Koin, then authorizes through OloAuthorizationService to get the token that later orders and
 * favorites need. Each test first changes server state through LoyaltyService, BasketManager or
 * OloApiClient. It then resolves a fresh HomeViewModel and reads its LiveData with latest, which
 * keeps running the main looper until a condition holds.
 */
package com.normerio.ui.home

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import com.auth0.android.result.UserProfile
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.ReorderType
import com.normerio.domain.model.UserCredentials
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.CreateUserFavoriteRequestBody
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.OloApiClient
import com.normerio.services.LoyaltyService
import com.normerio.services.OloAuthorizationService
import com.normerio.services.TokenProvider
import com.normerio.services.signedIn
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.SignInStandIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** HomeViewModel as the view-model module builds it, for a signed-in user, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val tenant = SignInStandIn(app.getString(R.string.auth0_client_id))
    /**
     * The LoyaltyStandIn is built with this server and tenant, but the test keeps no reference to
     * it.
     */
    private val olo = OloStandIn().also { LoyaltyStandIn(it, tenant) }
    /**
     * The running Koin instance; loadKoinModules in init adds to it, so every later koin.get
     * resolves against the overridden TokenProvider and NetworkMonitorService.
     */
    private val koin = GlobalContext.get()
    private val authToken: String

    init {
        // commit writes synchronously, unlike apply, so the server URL is stored before any Koin
        // service below is resolved.
        app.getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
        val member = tenant.signedIn("ann@example.com")
        loadKoinModules(module {
            // Every access-token request returns the signed-in member, and the network monitor
            // reports a connection that never drops.
            single<TokenProvider> { object : TokenProvider { override suspend fun accessToken() = member } }
            single<NetworkMonitorService> { object : NetworkMonitorService { override fun isNetworkConnected() = MutableStateFlow(true) } }
        })
        val profile = UserProfile("u1", null, null, null, null, true, null, null, null, null, null, null, null)
        // runBlocking because authorize suspends; the cast throws if authorization returns
        // anything but Success, so setup fails before any test runs.
        authToken = runBlocking { koin.get<OloAuthorizationService>().authorize(UserCredentials("access-1", profile)) as ApiResult.Success }.data
    }

    @After
    fun stop() = olo.close()

    /** The value once [done] holds for it (or after ten seconds), running the main looper meanwhile. */
    private fun <T> LiveData<T>.latest(done: (T?) -> Boolean): T? {
        // An empty observer keeps the LiveData active; LiveData built from other sources does not
        // update while it has no active observer.
        observeForever {}
        val end = System.currentTimeMillis() + 10_000
        // Each pass runs the main looper's queued work, then sleeps 20 ms so background requests
        // can progress; after ten seconds it returns whatever value it has, so the assertion shows
        // the actual value instead of hanging.
        while (!done(value) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return value
    }

    /**
     * A getter, so BasketManager is resolved from Koin on each access.
     */
    private val basket get() = koin.get<BasketManager>()

    /** A basket at restaurant 101 holding one product; its id. */
    private fun bag(): String = runBlocking {
        // The cast and !! make a failed basket request or a missing id throw here rather than
        // later.
        val id = (basket.basketRequest(101, HandOffType.PICKUP, true) as ApiResult.Success).data.id!!
        // addProduct takes no basket id, so it acts on the basket that BasketManager just
        // requested.
        basket.addProduct(1001, 1, listOf(211))
        id
    }

    @Test
    fun loyaltyPointsOfTheSignedInUser() = runBlocking {
        val loyalty = koin.get<LoyaltyService>()
        loyalty.register(LoyaltyRegistrationBody("a@b.c", "Ann", "Lee", "10001"))
        // Claims one visit at each of restaurants 101, 102 and 103 before the history is fetched.
        listOf("101", "102", "103").forEach { loyalty.claimVisit(ClaimVisitBody("1", "7", it, "2026-12-01")) }
        val history = loyalty.fetchLoyaltyHistory()
        assertTrue("$history", history is ApiResult.Success)
        val viewModel = koin.get<HomeViewModel>()
        // Waits until the loyalty state reports 50 points, so a mismatch fails only once the
        // ten-second wait has run out.
        assertEquals(50, viewModel.getLoyaltyState().latest { it?.points == 50 }?.points)
        assertEquals(true, viewModel.getLoyaltyAvailable().latest { it == true })
    }

    @Test
    fun reorderHeaderPrefersFavoritesAndCurrentOrderIsListed() {
        bag()
        runBlocking {
            basket.validateUserBasket()
            basket.submitOrder(SubmitSinglePaymentOrderBody("cash", "user", authToken))
        }
        val recents = koin.get<HomeViewModel>()
        // With only a submitted order on record, the header is the recent-orders text.
        assertEquals(app.getString(R.string.reorder_recent_header), recents.getHeaderText().latest { !it.isNullOrEmpty() })
        // single() also asserts that exactly one reservation is listed.
        val order = recents.getReservations().latest { !it.isNullOrEmpty() }!!.single().model
        assertEquals(101L, order.recentOrder?.vendorID)
        assertEquals(101L, order.restaurant?.id)

        // A second bag() makes a new basket, whose id the favorite is created from.
        runBlocking { koin.get<OloApiClient>().createUserFavorite(authToken, CreateUserFavoriteRequestBody(bag(), "Usual", false)) }
        val favorites = koin.get<HomeViewModel>().apply { getHeaderText().observeForever {} }
        assertTrue(favorites.getReorderCards().latest { !it.isNullOrEmpty() }!!.single().reorder.type is ReorderType.Favorite)
        assertEquals(app.getString(R.string.reorder_favorites_header), favorites.getHeaderText().value)
    }
}

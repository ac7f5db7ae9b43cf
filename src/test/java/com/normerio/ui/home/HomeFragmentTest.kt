package com.normerio.ui.home

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.auth0.android.result.UserProfile
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.UserCredentials
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.LoyaltyService
import com.normerio.services.OloAuthorizationService
import com.normerio.services.TokenProvider
import com.normerio.services.idleUntil
import com.normerio.services.radar.RadarService
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.services.serveTheApp
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home screen as MainActivity starts on it, against the ordering and loyalty stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val olo = OloStandIn().also { LoyaltyStandIn(it) }
    private val koin = GlobalContext.get()

    init {
        olo.serveTheApp()
    }

    @After
    fun stop() = olo.close()

    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun MainActivity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    /** A loyalty member with three visits and one order in progress, placed with [handoff]. */
    private fun seedMember(handoff: HandOffType) {
        loadKoinModules(module {
            single<TokenProvider> { object : TokenProvider { override suspend fun accessToken() = "member-1" } }
            single<NetworkMonitorService> { object : NetworkMonitorService { override fun isNetworkConnected() = MutableStateFlow(true) } }
        })
        val profile = UserProfile("u1", null, null, null, null, true, null, null, null, null, null, null, null)
        runBlocking {
            val token = (koin.get<OloAuthorizationService>().authorize(UserCredentials("access-1", profile)) as ApiResult.Success).data
            val loyalty = koin.get<LoyaltyService>()
            loyalty.register(LoyaltyRegistrationBody("a@b.c", "Ann", "Lee", "10001"))
            listOf("101", "102", "103").forEach { loyalty.claimVisit(ClaimVisitBody("1", "7", it, "2026-12-01")) }
            loyalty.fetchLoyaltyHistory()
            val basket = koin.get<BasketManager>()
            basket.basketRequest(101, handoff, true)
            basket.addProduct(1001, 1, listOf(211))
            basket.validateUserBasket()
            basket.submitOrder(SubmitSinglePaymentOrderBody("cash", "user", token))
        }
    }

    @Test
    fun aLoyaltyMemberSeesPointsCurrentOrderAndStartsAnOrder() {
        seedMember(HandOffType.PICKUP)
        val activity = launch()

        idleUntil { activity.shown(R.id.loyalty_points) }
        idleUntil { activity.requireViewById<RecyclerView>(R.id.current_orders_and_reservation).adapter?.itemCount == 1 }
        idleUntil { activity.findViewById<TextView>(R.id.order_place)?.isShown == true }
        val toGo = koin.get<LoyaltyService>().pointsUntilUserReward().value
        assertEquals("$toGo points to your next reward", activity.requireViewById<TextView>(R.id.content_view).text)
        val startOrder = activity.requireViewById<Button>(R.id.start_order)
        assertEquals(activity.getString(R.string.start_order), startOrder.text)

        startOrder.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.bottom_locations, Navigation.findNavController(activity, R.id.nav_engine_fragment).currentDestination!!.id)
    }

    @Test
    fun enteringTheRestaurantsGeofenceShowsTheCurbsideCheckIn() {
        seedMember(HandOffType.CURBSIDE)
        val activity = launch()
        val checkIn = { activity.findViewById<Button>(R.id.check_in) }
        idleUntil { activity.findViewById<TextView>(R.id.order_place)?.isShown == true }
        assertEquals(false, checkIn()!!.isShown)

        koin.get<RadarService>().enteredGeofence(true)
        // Shown within the carousel's kept height, not squeezed to nothing.
        idleUntil { checkIn()!!.isShown && checkIn()!!.height > 0 }
    }

    @Test
    fun aSignedOutUserIsAskedToSignInAndSeesNoPoints() {
        val activity = launch()

        idleUntil { activity.shown(R.id.dining_rewards) }
        assertEquals(false, activity.shown(R.id.loyalty_points))
        assertEquals(true, activity.shown(R.id.start_order))
    }
}

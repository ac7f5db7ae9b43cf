package app.ui.feed

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.auth0.android.result.UserProfile
import com.normerio.R
import com.normerio.domain.model.UserCredentials
import com.normerio.domain.model.loyalty.LoyaltyHistory
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.LoyaltyService
import com.normerio.services.OloAuthorizationService
import com.normerio.services.TokenProvider
import com.normerio.services.idleUntil
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.ui.home.HomeViewModel
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import model.ExpandableUiModel
import model.ExpandableUiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The loyalty activity list: a toggle row over the signed-in user's points card, from the loyalty stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyActivityListTest {
    private val olo = OloStandIn().also { LoyaltyStandIn(it) }
    private val koin = GlobalContext.get()

    init {
        RuntimeEnvironment.getApplication().getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
        loadKoinModules(module {
            single<TokenProvider> { object : TokenProvider { override suspend fun accessToken() = "member-1" } }
            single<NetworkMonitorService> { object : NetworkMonitorService { override fun isNetworkConnected() = MutableStateFlow(true) } }
        })
    }

    @After
    fun stop() = olo.close()

    @Test
    fun theActivityRowExpandsToThePointsCardAndCollapses() {
        val history = runBlocking {
            val profile = UserProfile("u1", null, null, null, null, true, null, null, null, null, null, null, null)
            koin.get<OloAuthorizationService>().authorize(UserCredentials("access-1", profile))
            val loyalty = koin.get<LoyaltyService>()
            loyalty.register(LoyaltyRegistrationBody("a@b.c", "Ann", "Lee", "10001"))
            listOf("101", "102").forEach { loyalty.claimVisit(ClaimVisitBody("1", "7", it, "2026-12-01")) }
            (loyalty.fetchLoyaltyHistory() as ApiResult.Success<LoyaltyHistory>).data
        }
        val card = koin.get<HomeViewModel>().getLoyaltyState().also { it.observeForever {} }
        idleUntil { card.value?.points == history.pointsCount }
        val calls = mutableListOf<String>()
        val state = object : ExpandableUiState {
            override fun isExpandable() = history.visitCount > 0
            override fun titleText() = "Your activity"
            override fun subtitleText() = "${history.visitCount} visits"
            override fun expand(position: Int) { calls += "expand $position" }
            override fun collapse() { calls += "collapse" }
        }
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(ExpandableGroup(ToggleAdapter(state)).apply {
                val points = card.value!!
                val uiModel = ExpandableUiModel(points.points, points.maxPoints, "${points.rewardValue}", "", "", points.hasWalletRewards)
                add(ExpandableItemAdapter(uiModel) { koin.get<LoyaltyPointsAnimator>() })
            })
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("2 visits", list.getChildAt(0).findViewById<TextView>(R.id.subtitle_text)!!.text.toString())
        list.getChildAt(0).findViewById<android.view.View>(R.id.click_area)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, list.childCount)
        assertEquals(2, adapter.itemCount)
        assertEquals(true, list.getChildAt(1).findViewById<android.view.View>(R.id.loyalty_progress)?.isShown)

        list.getChildAt(0).findViewById<android.view.View>(R.id.click_area)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, adapter.itemCount)
        assertEquals(listOf("expand 0", "collapse"), calls)
    }
}

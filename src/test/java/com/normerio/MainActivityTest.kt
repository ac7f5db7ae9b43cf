package com.normerio

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normerio.domain.model.HandOffType
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.manager.BasketManager
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.normerio.services.idleUntil

/** MainActivity launched as the manifest's Application starts it, against the ordering stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val olo = OloStandIn()
    private val app = RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
        // Granted, so the start stays on the home screen instead of the permission prompts; the
        // overlay one is a normal permission, granted at install on a device.
        shadowOf(this).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.HIDE_OVERLAY_WINDOWS
        )
    }

    @After
    fun stop() = olo.close()

    private fun launch(data: String? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).setData(data?.let(Uri::parse)))
            .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.nav_engine_fragment).currentDestination!!.id

    @Test
    fun startsWithToolbarTabsAndTheHomeScreen() {
        val activity = launch()

        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(app.getString(R.string.home_title), activity.supportActionBar!!.title)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!
        assertTrue(tabs.isShown)
        assertEquals(R.id.bottom_recent, activity.destination())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager.fragments.isNotEmpty())

        tabs.selectedItemId = R.id.bottom_locations
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.bottom_locations, activity.destination())
        assertTrue(tabs.menu.findItem(R.id.bottom_locations).isChecked)
        assertEquals(app.getString(R.string.bottom_locations), activity.supportActionBar!!.title)
    }

    @Test
    fun aDeepLinkInTheLaunchIntentOpensItsScreen() {
        val activity = launch("carrabbas://account")

        assertEquals(R.id.bottom_profile, activity.destination())
    }

    @Test
    fun theBagBadgeCountsProductsAdded() {
        val activity = launch()
        val basket = GlobalContext.get().get<BasketManager>()
        runBlocking {
            basket.basketRequest(101, HandOffType.PICKUP, false)
            basket.addProduct(1001, 2, listOf(212, 221))
        }
        val badge = { activity.findViewById<TextView>(R.id.close) }
        idleUntil { badge()?.text == "2" }

        assertEquals(View.VISIBLE, badge()!!.visibility)
        assertEquals("Bag, 2 products", activity.findViewById<View>(R.id.menuView)!!.contentDescription)
    }

    @Test
    fun aFailingCallShowsTheErrorDialog() {
        launch()
        GlobalContext.get().get<MainViewModel>().openMenu(999)
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }

        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(app.getString(R.string.error_dialog_title), dialog.title)
        assertEquals("No restaurant 999", dialog.message)
    }
}

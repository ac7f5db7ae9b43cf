package com.normerio.ui.permission

import com.normerio.services.releaseComposeDispatcher
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.stubs.OloStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import com.normerio.services.idleUntil

/** The notification-permission screen, opened by MainActivity at start while notifications are not allowed. */
@RunWith(RobolectricTestRunner::class)
class PermissionNotificationFragmentTest {
    /**
     * Declared before app, whose initializer reads its baseUrl.
     */
    private val olo = OloStandIn()
    private val app = RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
        shadowOf(this).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS)
    }

    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    /**
     * Id of the navigation host's current destination; throws if there is none.
     */
    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.nav_engine_fragment).currentDestination!!.id

    /** Launches the app, waits for the screen, taps allow and answers the system prompt. */
    private fun answerPrompt(granted: Boolean): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Notifications are not granted here, so start-up lands on the notification screen.
        idleUntil { activity.destination() == R.id.notifications_permission_fragment }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is PermissionNotificationFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.image_notification_permission)!!.visibility)

        activity.findViewById<View>(R.id.button_allow)!!.performClick()
        // Robolectric records the request but shows no prompt, so the result is delivered below by
        // hand.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Granted before the result arrives, so later permission checks agree with the answer.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        // Lets the navigation that follows the result finish before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun grantingReturnsHomeWhenLocationIsAllowed() {
        // With location already allowed, granting notifications leads straight to the home tab.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        assertEquals(R.id.bottom_recent, answerPrompt(granted = true).destination())
    }

    @Test
    fun theClosedScreenLeavesNoLayoutListenerInTheWindow() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = answerPrompt(granted = true)

        // Reads ViewTreeObserver's private listener list by reflection; the field is null while no
        // listener was ever added, which orEmpty turns into an empty list.
        val listeners = ReflectionHelpers.getField<Any?>(activity.window.decorView.viewTreeObserver, "mOnGlobalLayoutListeners")
        val left = listeners?.let { ReflectionHelpers.getField<List<Any>>(it, "mData") }.orEmpty()
        // Matching names that start with the fragment's class name also catches its nested and
        // anonymous listener classes.
        assertEquals(emptyList<Any>(), left.filter { it.javaClass.name.startsWith(PermissionNotificationFragment::class.java.name) })
    }

    @Test
    fun denyingMovesOnToTheLocationScreen() {
        // Denying does not stop start-up; it goes on to the in-use location screen.
        assertEquals(R.id.foreground_permission_fragment, answerPrompt(granted = false).destination())
    }

    /** Taps the open screen's allow button and answers the system prompt for [permission]. */
    private fun MainActivity.allow(permission: String, granted: Boolean) {
        findViewById<View>(R.id.button_allow)!!.performClick()
        val request = shadowOf(this).lastRequestedPermission
        assertEquals(listOf(permission), request.requestedPermissions.toList())
        if (granted) shadowOf(app).grantPermissions(permission)
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withoutLocationTheLocationScreensAskInUseThenAllTheTimeAndGoHome() {
        // Notifications are granted before launch, so start-up skips their screen.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idleUntil { activity.destination() == R.id.foreground_permission_fragment }

        activity.allow(Manifest.permission.ACCESS_FINE_LOCATION, granted = true)
        assertEquals(R.id.background_permission_fragment, activity.destination())
        // Denying background location still ends on the home tab.
        activity.allow(Manifest.permission.ACCESS_BACKGROUND_LOCATION, granted = false)
        assertEquals(R.id.bottom_recent, activity.destination())
    }
}

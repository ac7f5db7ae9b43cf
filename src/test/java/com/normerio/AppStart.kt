package com.normerio

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.BrazeRestStandIn
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.MessagingHubStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.SignInStandIn
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app (`mvn -B -ntp test -Dtest=AppStart`): the back-end stand-ins on 127.0.0.1,
 * MainActivity as the launcher starts it through the manifest's Application with `server_url`
 * pointing at them, and what is on screen written to target/app-start.png and target/app-start.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val olo = OloStandIn().apply { LoyaltyStandIn(this); MessagingHubStandIn(server); BrazeRestStandIn(server) }
        val signIn = SignInStandIn(app.getString(R.string.auth0_client_id))
        signIn.start(app.getString(R.string.auth0_domain).substringAfter(':').toInt())
        AuthStandIn(olo, signIn)
        try {
            app.getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
                .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
            shadowOf(app).grantPermissions(
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.HIDE_OVERLAY_WINDOWS
            )
            val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            // The start's calls go to the stand-ins on other threads; their replies come back on the main looper.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

            val window = activity.window.decorView
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val texts = mutableListOf<String>()
            fun collect(view: View) {
                if (!view.isShown) return
                if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
                if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
            }
            collect(window)
            File("target/app-start.txt").writeText(texts.joinToString("\n", postfix = "\n"))
            assertTrue(app.getString(R.string.home_title) in texts)
        } finally {
            signIn.shutdown()
            olo.close()
        }
    }
}

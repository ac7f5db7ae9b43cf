package com.normerio

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normerio.domain.model.HandOffType
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.bodyhelpers.login.LoginBody
import com.normerio.services.AuthService
import com.normerio.services.LoyaltyService
import com.normerio.services.OloAuthorizationService
import com.normerio.services.idleUntil
import com.normerio.services.serveTheApp
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.BrazeRestStandIn
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.MessagingHubStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.SignInStandIn
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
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
        val signIn = SignInStandIn(app.getString(R.string.auth0_client_id))
        val olo = OloStandIn().apply { LoyaltyStandIn(this, signIn); MessagingHubStandIn(server); BrazeRestStandIn(server) }
        signIn.start(app.getString(R.string.auth0_domain).substringAfter(':').toInt())
        AuthStandIn(olo, signIn).addUser("ann@example.com", "s3cret", "2125550100")
        try {
            olo.serveTheApp()
            // A signed-in loyalty member with visits and an order in progress, through the app's own sign-in and services.
            val koin = GlobalContext.get()
            // Off the main thread: the sign-in's replies come back on the main looper, which idleUntil runs.
            val seeding = CoroutineScope(Dispatchers.IO).async {
                koin.get<AuthService>().login(LoginBody("ann@example.com", "s3cret"))
                // The sign-in obtained the user's ordering token.
                val token = koin.get<OloAuthorizationService>().authToken.value
                val loyalty = koin.get<LoyaltyService>()
                loyalty.register(LoyaltyRegistrationBody("ann@example.com", "Ann", "Lee", "10018"))
                listOf("101", "102", "103").forEach { loyalty.claimVisit(ClaimVisitBody("1", "7", it, "2026-12-01")) }
                val basket = koin.get<BasketManager>()
                basket.basketRequest(101, HandOffType.PICKUP, true)
                basket.addProduct(1001, 1, listOf(211))
                basket.validateUserBasket()
                basket.submitOrder(SubmitSinglePaymentOrderBody("cash", "user", token))
            }
            idleUntil { seeding.isCompleted }
            runBlocking { seeding.await() }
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
            assertTrue(activity.requireViewById<View>(R.id.loyalty_points).isShown && "Normerio Midtown" in texts)
        } finally {
            signIn.shutdown()
            olo.close()
        }
    }
}

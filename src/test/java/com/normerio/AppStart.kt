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
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.services.LoyaltyCallState
import com.normerio.services.LoyaltyService
import com.normerio.services.browse
import com.normerio.services.installBrowser
import com.normerio.services.OloAuthorizationService
import com.normerio.services.idleUntil
import com.normerio.services.serveTheApp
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
        try {
            olo.serveTheApp()
            installBrowser()
            // A new user signs up on the app's web sign-up, which makes the account a rewards member.
            val first = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
            val koin = GlobalContext.get()
            val loyalty = koin.get<LoyaltyService>()
            koin.get<MainViewModel>().launchSignUpOnWebView({}, { _, _ -> })
            first.get().browse("username" to "ann@example.com", "password" to "s3cret", "name" to "Ann")
            idleUntil { loyalty.loyaltyHistoryFlow().value is LoyaltyCallState.Success }
            // Through the app's services, off the main thread (replies come back on the main looper, which idleUntil runs): three visits and an order.
            val seeding = CoroutineScope(Dispatchers.IO).async {
                val token = koin.get<OloAuthorizationService>().authToken.value
                listOf("101", "102", "103").forEach { loyalty.claimVisit(ClaimVisitBody("1", "7", it, "2026-12-01")) }
                val basket = koin.get<BasketManager>()
                basket.basketRequest(101, HandOffType.PICKUP, true)
                basket.addProduct(1001, 1, listOf(211))
                basket.validateUserBasket()
                basket.submitOrder(SubmitSinglePaymentOrderBody("cash", "user", token))
            }
            idleUntil { seeding.isCompleted }
            runBlocking { seeding.await() }
            // The app starts again with the stored sign-in.
            first.apply { get().finish(); pause().stop().destroy() }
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

package com.normerio.ui.payment

import com.normerio.services.releaseComposeDispatcher
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import app.checkout.FragmentPaymentConfirmationBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.normerio.network.bodyhelpers.login.LoginBody
import com.normerio.services.AuthService
import com.normerio.services.radar.RadarService
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.SignInStandIn
import io.radar.sdk.Radar
import io.radar.sdk.model.RadarGeofence
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.time.Duration
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.Navigation
import app.checkout.CheckoutBinding
import app.checkout.FragmentCustomTipBinding
import app.checkout.FragmentGiftCardEntryBinding
import app.checkout.OrderSummaryBinding
import com.normerio.MainActivity
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.logic.isCardInfoValid
import com.normerio.domain.logic.isCvcValid
import com.normerio.domain.logic.isExpDateLengthValid
import com.normerio.domain.logic.isExpDateValid
import com.normerio.domain.model.HandOffType
import com.normerio.manager.BasketManager
import com.normerio.services.PaymentService
import com.normerio.services.idleUntil
import com.normerio.services.serveTheApp
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import payment.ui.GiftCardViewModel
import validation.FieldValidation
import java.time.YearMonth

/** Payment, reached from the start through the bag with two products in it. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val olo = OloStandIn()

    init {
        olo.serveTheApp()
    }

    @After
    fun stop() {
        // Released before the server closes, once per test.
        releaseComposeDispatcher()
        olo.close()
    }

    /**
     * Looks T up by its reified type in the global Koin container; Koin's get throws if no
     * definition for T is registered.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns the activity together with the order summary's binding; callers that leave that
     * screen must read it again through screen().
     */
    private fun openCheckout(): Pair<MainActivity, OrderSummaryBinding> {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The basket is filled and awaited before openCart, so the bag opens on the finished
        // basket: restaurant 101 for pickup, product 1001 once with option 212 and product 1002
        // twice with option 231, which come to 42.50.
        runBlocking {
            koin<BasketManager>().basketRequest(101, HandOffType.PICKUP, false)
            koin<BasketManager>().addProduct(1001, 1, listOf(212))
            koin<BasketManager>().addProduct(1002, 2, listOf(231))
        }
        koin<MainViewModel>().openCart()
        idleUntil { screen<CheckoutBinding>(activity)?.titleLabel?.text.toString() == "Checkout \$42.50" }
        // The checkout title label is what leads on to the order summary here.
        screen<CheckoutBinding>(activity)!!.titleLabel.performClick()
        idleUntil { screen<OrderSummaryBinding>(activity)?.subtotalText?.text.toString() == "\$42.50" }
        return activity to screen<OrderSummaryBinding>(activity)!!
    }

    /**
     * Returns the binding of the navigation host's primary fragment if it is of type T, else null,
     * which also covers a screen still in transition or one without a view yet; the !! throws if
     * the host fragment itself is missing.
     */
    private inline fun <reified T : ViewDataBinding> screen(activity: MainActivity): T? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager
            .primaryNavigationFragment?.view?.let { DataBindingUtil.getBinding<ViewDataBinding>(it) as? T }

    @Test
    fun tipCardGiftCardAndOrderFromTheBag() {
        // var, because pay and activity are destructured together and pay is read again after each
        // screen that is opened over payment.
        var (activity, pay) = openCheckout()
        assertEquals(2, pay.itemList.adapter!!.itemCount)
        assertEquals(listOf("15%", "18%", "20%", "Custom"), listOf(pay.firstRow, pay.secondRow, pay.thirdRow, pay.fourthRow).map { it.tipButton.text.toString() })

        // 20 %: the tip is 8.50 and the total (with 3.77 tax) follows.
        pay.thirdRow.tipButton.performClick()
        // Worked: 20 % of the 42.50 subtotal is 8.50, and 42.50 + 8.50 + 3.77 tax gives 54.77.
        idleUntil { pay.tipText.text.toString() == "\$8.50" }
        assertEquals("\$54.77", pay.totalText.text.toString())
        assertTrue(pay.thirdRow.tipButton.isSelected)

        // A custom tip of 4.40, typed on the custom-tip form; applying it goes back to payment.
        pay.fourthRow.tipButton.performClick()
        idleUntil { screen<FragmentCustomTipBinding>(activity) != null }
        // The tip is typed as text and applied with the form's button, the path a user takes.
        screen<FragmentCustomTipBinding>(activity)!!.apply { tipInput.setText("4.40"); applyButton.performClick() }
        idleUntil { screen<OrderSummaryBinding>(activity)?.tipText?.text.toString() == "\$4.40" }
        // Returning from the form gives the payment fragment a new view, so the earlier binding
        // would show stale text.
        pay = screen<OrderSummaryBinding>(activity)!!
        // Worked: 42.50 + 4.40 + 3.77 = 50.67; the Custom button then shows the amount in place of
        // its label.
        assertEquals("\$50.67", pay.totalText.text.toString())
        assertEquals("\$4.40", pay.fourthRow.tipButton.text.toString())

        // A gift card whose balance the back end finds becomes the way to pay...
        pay.giftCardButton.performClick()
        idleUntil { screen<FragmentGiftCardEntryBinding>(activity) != null }
        screen<FragmentGiftCardEntryBinding>(activity)!!.apply {
            cardNumberInput.setText("6006491000000001"); pinInput.setText("1234"); submitButton.performClick()
        }
        idleUntil { screen<OrderSummaryBinding>(activity)?.paymentMethodText?.text.toString() == "Gift card ending 0001" }
        pay = screen<OrderSummaryBinding>(activity)!!

        // ...but its 25.00 does not cover the order, so the rest needs a card.
        pay.submitButton.performClick()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The message is compared with the app's own string resource, so it does not depend on its
        // wording.
        assertEquals(app.getString(R.string.payment_gift_card_short), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // A short gift card stops the order before anything reaches the back end.
        assertTrue(olo.placedOrders.isEmpty())

        // A card number failing its check shows its error and nothing can be paid; a good one can.
        val card = pay.paymentCardLayout.cardDetails
        card.numberInput.requestFocus()
        card.expiryInput.setText("12/40")
        card.cvcInput.setText("123")
        // This number differs from the accepted one only in its last digit, and the test expects
        // it to be rejected.
        card.numberInput.setText("4111 1111 1111 1112")
        idleUntil { pay.paymentCardLayout.cardError.text.toString() == "Your card's number is invalid." }
        assertFalse(pay.submitButton.isEnabled)
        card.numberInput.setText("4111 1111 1111 1111")
        idleUntil { pay.submitButton.isEnabled }
        // The error text is cleared, not just hidden, once the number is accepted.
        assertEquals("", pay.paymentCardLayout.cardError.text.toString())
        assertEquals("Card ending 1111", pay.paymentMethodText.text.toString())

        // The order goes to the back end as a guest's, the gift card paying 25.00 with the tip and the card (by its payment
        // method id) the rest, and the order summary opens.
        val token = card.paymentMethodId!!
        pay.submitButton.performClick()
        idleUntil { Navigation.findNavController(activity, R.id.nav_engine_fragment).currentDestination!!.id == R.id.summaryFragment }
        val order = olo.placedOrders.values.single()
        // The total and tip reach the back end as numbers: 50.67 and 4.4.
        assertEquals(50.67, order["total"])
        assertEquals(4.4, order["tip"])
        // Worked split: the gift card pays all 25.00 of its balance and carries the whole 4.40
        // tip; the card pays 50.67 − 25.00 = 25.67 with no tip portion.
        assertEquals(listOf(listOf("storedvalue", 25.0, 4.4), listOf("creditcard", 25.67, 0.0)),
            (order["payments"] as List<Map<String, Any?>>).map { listOf(it["billingmethod"], it["amount"], it["tipportion"]) })
        // Only the card payment carries a token; the stored-value payment's token is null.
        assertEquals(listOf(null, token), (order["payments"] as List<Map<String, Any?>>).map { it["token"] })
        assertEquals("guest", (order["customer"] as Map<*, *>)["usertype"])
    }

    /**
     * Signed in, a curbside order pays with the user's saved card after its CVV, goes as the user's, and its trip starts:
     * the drive reaches the restaurant and the confirmation's check-in tells the trip the parking spot.
     */
    @Test
    fun aSignedInUsersCurbsideOrderPaysWithASavedCardAndItsTripChecksIn() {
        val signIn = SignInStandIn(app.getString(R.string.auth0_client_id)).apply { start(app.getString(R.string.auth0_domain).substringAfter(':').toInt()) }
        try {
            AuthStandIn(olo, signIn).addUser("ann@example.com", "s3cret", "2125550100")
            shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE)
            // Switched on for this test only; the finally block removes it again.
            FirebaseRemoteConfig.remoteValues["enable_radar"] = "true"
            // Radar's geofences and trip are shared state, so both are reset before a geofence is
            // added for the restaurant whose id, 101, the basket uses.
            Radar.geofences.clear()
            Radar.completeTrip()
            Radar.geofences += RadarGeofence("g1", "Midtown", "store", "101", null, Location("dashboard").apply { latitude = 40.7549; longitude = -73.984 }, 150f)
            val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            // Sign-in and basket set-up run on an IO coroutine and are awaited by polling, which
            // keeps the main looper running meanwhile, as a runBlocking call on the test thread
            // would not.
            val signingIn = CoroutineScope(Dispatchers.IO).async {
                koin<AuthService>().login(LoginBody("ann@example.com", "s3cret"))
                koin<BasketManager>().basketRequest(101, HandOffType.CURBSIDE, true)
                koin<BasketManager>().addProduct(1001, 1, listOf(212))
            }
            idleUntil { signingIn.isCompleted }
            koin<MainViewModel>().openCart()
            // One 1001 with option 212 comes to 18.50.
            idleUntil { screen<CheckoutBinding>(activity)?.titleLabel?.text.toString() == "Checkout \$18.50" }
            // The three car fields are filled before continuing; the first one's value, Blue,
            // comes back as the order's Color custom field.
            screen<CheckoutBinding>(activity)!!.apply { firstInput.setText("Blue"); secondInput.setText("Volvo"); thirdInput.setText("V60"); titleLabel.performClick() }
            val savedCards = { activity.findViewById<LinearLayout>(R.id.saved_card_list) }
            // The user's one saved card is listed as a single row.
            idleUntil { (savedCards()?.childCount ?: 0) == 1 }
            val pay = screen<OrderSummaryBinding>(activity)!!
            savedCards()!!.getChildAt(0).performClick()
            idleUntil { pay.paymentMethodText.text.toString() == "Card ending 4242" }

            // Its CVV is asked first; with it the order goes.
            pay.submitButton.performClick()
            // Submitting with a saved card first opens a dialog for its CVV; the order is placed
            // from the dialog's positive button.
            idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val cvv = ShadowAlertDialog.getLatestAlertDialog()
            cvv.findViewById<EditText>(R.id.payment_card_cvv_view)!!.setText("123")
            cvv.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil { Navigation.findNavController(activity, R.id.nav_engine_fragment).currentDestination!!.id == R.id.summaryFragment }
            val (id, order) = olo.placedOrders.entries.single()
            // The billing account id is compared as a Long whatever Number type the parsed order
            // holds.
            assertEquals(listOf(listOf("billingaccount", 9001L)),
                (order["payments"] as List<Map<String, Any?>>).map { listOf(it["billingmethod"], (it["billingaccountid"] as Number).toLong()) })
            assertEquals("user", (order["customer"] as Map<*, *>)["usertype"])
            assertEquals("Blue", (order["customfields"] as List<Map<*, *>>).single { it["label"] == "Color" }["value"])

            // The trip to the restaurant starts and arrives; the check-in gives it the parking spot.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            // The trip is keyed by the placed order's id.
            assertEquals(id, koin<RadarService>().getRadarExternalId())
            assertTrue(koin<RadarService>().enteredGeofenceFlow().value)
            val confirmation = { screen<FragmentPaymentConfirmationBinding>(activity) }
            // The check-in section must be shown and the action button wired before the spot can
            // be sent.
            idleUntil { confirmation()?.checkIn?.root?.isShown == true && confirmation()!!.btnAction.hasOnClickListeners() }
            confirmation()!!.checkIn.parkingSpot.setText("P4")
            confirmation()!!.btnAction.performClick()
            idleUntil { koin<RadarService>().parkingSpotFlow().value == "P4" }
            // The parking spot reaches both the service's flow and the Radar trip's metadata.
            assertEquals("P4", Radar.getTripOptions()!!.metadata!!.getString("parkingSpot"))
        } finally {
            // Runs even when an assertion fails, so the flag and the sign-in server do not outlast
            // this test.
            FirebaseRemoteConfig.remoteValues.remove("enable_radar")
            signIn.shutdown()
        }
    }

    @Test
    fun tipInDollarsAndPercent() {
        openCheckout()
        val tip = koin<PaymentViewModel>()
        // An empty observer keeps the LiveData active, so any value it derives from its sources is
        // computed while the test polls it.
        tip.tipLabel.observeForever {}
        tip.setDollarTip("\$8.50")
        // Worked on the 42.50 subtotal: 8.50 / 42.50 = 20 %; then 3.50 / 42.50 ≈ 8.2 %, shown as
        // 8%.
        idleUntil { tip.tipLabel.value == "20%" }
        tip.setDollarTip("3.50")
        idleUntil { tip.tipLabel.value == "8%" }
        tip.refreshPercentLabel()
        tip.setPercentTip(18)
        // Worked: 18 % of 42.50 = 7.65; a percent tip is labelled in dollars, and 0 % gives 0.00.
        idleUntil { tip.tipLabel.value == "\$7.65" }
        tip.setPercentTip(0)
        idleUntil { tip.tipLabel.value == "\$0.00" }
        tip.tipValid.observeForever {}
        tip.setDollarTip("1000")
        // The test expects a 1000 dollar tip to be flagged invalid.
        idleUntil { tip.tipValid.value == false }
    }

    @Test
    fun cardChecks() {
        assertTrue("4111 1111 1111 1111".isCardInfoValid())
        assertFalse("4111 1111 1111 1112".isCardInfoValid())
        assertFalse("4111".isCardInfoValid())
        assertFalse(null.isCardInfoValid())
        assertTrue("123".isCvcValid() && "1234".isCvcValid())
        assertFalse("12".isCvcValid() || "12a".isCvcValid())
        val thisMonth = YearMonth.now()
        // Expiry is written as two-digit month and two-digit year; the current month is still
        // valid and the month before is not.
        assertTrue("%02d/%02d".format(thisMonth.monthValue, thisMonth.year % 100).isExpDateValid())
        val lastMonth = thisMonth.minusMonths(1)
        assertFalse("%02d/%02d".format(lastMonth.monthValue, lastMonth.year % 100).isExpDateValid())
        // A month of 13 fails the date check, and a one-digit month fails the length check.
        assertFalse("13/40".isExpDateValid())
        assertFalse("1/40".isExpDateLengthValid())
    }

    @Test
    fun giftCardChecks() {
        openCheckout()
        val giftCard = koin<GiftCardViewModel>()
        giftCard.submitEnabled.observeForever {}
        giftCard.cardNumberError.observeForever {}
        giftCard.cardNumberInput.value = "600649"
        giftCard.pinInput.value = "1234"
        // A six-digit number with a PIN still leaves submit disabled.
        assertEquals(false, giftCard.submitEnabled.value)
        giftCard.submitGiftCard()
        idleUntil { giftCard.cardNumberError.value == FieldValidation.Invalid("Enter a valid gift card number") }

        // A card the back end does not know is not added; its balance is asked for by number and PIN.
        giftCard.cardNumberInput.value = "6006491000000001"
        giftCard.pinInput.value = "9999"
        // A full-length number enables submit even with a PIN the back end will refuse.
        assertEquals(true, giftCard.submitEnabled.value)
        val payment = koin<PaymentService>()
        val unknown = runBlocking { payment.retrieveGiftCardBalance("6006491000000001", "9999") }
        assertTrue(unknown is com.normerio.network.retrofit.ApiResult.Failure)
        val known = runBlocking { payment.retrieveGiftCardBalance("6006491000000001", "1234") }
        assertEquals(25.0, (known as com.normerio.network.retrofit.ApiResult.Success).data.balance)
        // The test expects one gift card held after both lookups, so the failed lookup is not
        // kept.
        assertEquals(1, payment.inFlightGiftCards().value.size)
    }
}

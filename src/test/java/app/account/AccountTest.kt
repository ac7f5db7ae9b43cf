/*
 * Robolectric tests drive the real MainActivity from the Profile tab against OloStandIn,
 * SignInStandIn, AuthStandIn and LoyaltyStandIn, checking where each account button leads. The
 * fields are set up in a fixed order: OloStandIn serves the app, the sign-in server starts, the
 * auth and loyalty objects attach to both, and only then is the activity launched and the main
 * looper drained. Tests wait with idleUntil on the nav destination or on visible text. They also
 * reach into Koin for services and view models, either to act or to check what the back ends
 * recorded.
 */
package app.account

import com.normerio.services.releaseComposeDispatcher
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.UserCredentials
import com.auth0.android.result.UserProfile
import com.normerio.domain.model.loyalty.LoyaltyHistory
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.LoyaltyService
import com.normerio.services.PaymentService
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.OloAuthorizationService
import com.normerio.services.idleUntil
import com.normerio.services.pickHoboken
import com.normerio.services.tap
import com.normerio.services.browse
import com.normerio.services.installBrowser
import app.signup.FirstSignUpViewModel
import app.signup.SignUpViewModel
import com.normerio.services.shown
import com.normerio.services.screenNodes
import com.normerio.services.named
import com.normerio.services.serveTheApp
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.SignInStandIn
import com.normerio.ui.compose.ui.nativeauth.login.LoginViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The account page's buttons from the Profile tab, against the back-end, loyalty and sign-in stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val olo = OloStandIn()
    /**
     * serveTheApp runs as the application is fetched, before any other field is built.
     */
    private val app = RuntimeEnvironment.getApplication().also { olo.serveTheApp() }
    /**
     * The port is whatever follows the first colon of the configured domain; a domain ending in
     * ":8443" gives 8443.
     */
    private val signIn = SignInStandIn(app.getString(R.string.auth0_client_id))
        .apply { start(app.getString(R.string.auth0_domain).substringAfter(':').toInt()) }
    /**
     * The LoyaltyStandIn is built and dropped inside also; no field keeps it.
     */
    private val auth = AuthStandIn(olo, signIn).also { LoyaltyStandIn(olo, signIn) }
    /**
     * The app's Koin container, used to fetch services and view models directly.
     */
    private val koin = GlobalContext.get()
    /**
     * Launched last, once every server is up. Draining the looper lets start-up work finish before
     * any test runs.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * A getter, so each read looks the controller up again from the activity's nav host.
     */
    private val nav get() = Navigation.findNavController(activity, R.id.nav_engine_fragment)
    /**
     * Null while the graph has no current destination.
     */
    private fun destination() = nav.currentDestination?.id

    @After
    fun stop() {
        // JUnit runs this after every test, passed or failed, so the next test's fresh fields
        // start on fresh servers.
        releaseComposeDispatcher()
        signIn.shutdown()
        olo.close()
    }

    private fun openProfile() {
        // Selects the tab by setting selectedItemId instead of clicking the view.
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.bottom_profile
        // Also waits for the account content, so callers can tap its buttons straight away.
        idleUntil { destination() == R.id.bottom_profile && activity.shown(":id/questionsAndFeedbackButton") }
    }

    /**
     * Taps a menu entry by its shown label, resolved from the string resource.
     */
    private fun tapMenu(text: Int) = activity.tap(app.getString(text))

    /** A new user signs in on the native sign-in screen opened from the Profile tab. */
    private fun signInFromProfile(email: String, phone: String) {
        // Registered with AuthStandIn first, so the password entered below matches.
        auth.addUser(email, "s3cret-pw", phone)
        openProfile()
        activity.tap(":id/loginButton")
        idleUntil { destination() == R.id.loginFragment }
        // Signs in through the view model's methods rather than by typing into fields.
        activity.getViewModel<LoginViewModel>().apply { updateEmail(email); updatePassword("s3cret-pw"); signIn() }
        // Success shows as the nav returning to the Profile tab.
        idleUntil { destination() == R.id.bottom_profile }
    }

    @Test
    fun signedOutSignInOpensTheSignInScreenWhichLeadsBackToTheAccount() {
        auth.addUser("ann@example.com", "s3cret-pw", "5550100")
        openProfile()
        activity.tap(":id/loginButton")
        idleUntil { destination() == R.id.loginFragment }

        activity.getViewModel<LoginViewModel>().apply { updateEmail("ann@example.com"); updatePassword("s3cret-pw"); signIn() }
        // Waits for the auth service's flow to report the user as authorized, as well as for the
        // nav to return.
        idleUntil { koin.get<NormerioUserAuthService>().isUserAuthorizedFlow().value && destination() == R.id.bottom_profile }
        // Sign out on screen is the visible sign that the account now shows a signed-in user.
        idleUntil { activity.shown(app.getString(R.string.account_menu_sign_out)) }
    }

    @Test
    fun joinNowOpensSignUpAndQuestionsWriteToTheSupportAddress() {
        openProfile()
        // The app's version, from the manifest.
        assertTrue(activity.shown("1.0"))
        activity.tap(":id/questionsAndFeedbackButton")
        // The button starts a chooser, and the mail intent is the one wrapped in its EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // A SENDTO with a mailto URI, so only mail apps can handle it.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:help@normerio.com", mail.dataString)

        // Join now is tapped from the same signed-out page.
        activity.tap(":id/joinNowButton")
        idleUntil { destination() == R.id.firstSignUpFragment }
    }

    @Test
    fun pastOrdersAndFavoritesOpenTheSheetsOfTheUsersOrders() {
        // Places an order through the services before the UI opens, so the account has a past
        // order to show.
        runBlocking {
            // Only the id and one flag are set; every other field is null.
            val profile = UserProfile("u1", null, null, null, null, true, null, null, null, null, null, null, null)
            // The authorize result's data is the token used below to submit the order.
            val token = (koin.get<OloAuthorizationService>().authorize(UserCredentials("access-1", profile)) as ApiResult.Success).data
            val basket = koin.get<BasketManager>()
            // Opens, fills, validates and submits one basket; the past-orders sheet should then
            // list it.
            basket.basketRequest(101, HandOffType.PICKUP, true)
            basket.addProduct(1002L, 1, listOf(232L))
            basket.validateUserBasket()
            basket.submitOrder(SubmitSinglePaymentOrderBody("cash", "user", token))
        }
        openProfile()
        tapMenu(R.string.account_menu_past_orders)
        // A lambda, so each call looks the sheet up again; it is null until the bottom sheet and
        // its list exist.
        val recent = { activity.supportFragmentManager.findFragmentByTag("RECENT_BOTTOM_SHEET")?.view?.findViewById<RecyclerView>(R.id.recent_recycler) }
        // Waits for the first row to be laid out, not only for the list.
        idleUntil { recent()?.findViewHolderForAdapterPosition(0) != null }
        // The product added at 1002 shows by name in the first row, the same name ReorderTest gets
        // for that product.
        assertTrue(recent()!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.products)!!.text.contains("Spaghetti Pomodoro"))

        // commitNow removes the past-orders sheet at once, before the favorites entry is tapped.
        activity.supportFragmentManager.findFragmentByTag("RECENT_BOTTOM_SHEET")!!.let { activity.supportFragmentManager.beginTransaction().remove(it).commitNow() }
        tapMenu(R.string.account_menu_favorites)
        // Only the favorites list's presence is checked, as this test creates no favorite.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FAVORITES_BOTTOM_SHEET")?.view?.findViewById<RecyclerView>(R.id.favorites_recycler) != null }
    }

    @Test
    fun specialOccasionsLeadToTheSpecialEventsOfAPickedRestaurant() {
        openProfile()
        // Special occasions first asks for a restaurant on the Locations tab.
        tapMenu(R.string.account_menu_special_occasions)
        idleUntil { destination() == R.id.bottom_locations }
        // After the pick, the special events page must show that restaurant's event.
        activity.pickHoboken()
        idleUntil { destination() == R.id.specialEventsFragment && activity.shown("Wine Dinner") }
    }

    /** Sign in on the first sign-up step, from the Profile tab's Join now, leads back to the account once signed in. */
    @Test
    fun theFirstSignUpStepsSignInLeadsBackToTheAccount() {
        auth.addUser("gil@example.com", "s3cret-pw", "5550155")
        // Set up before any step that hands sign-in to a browser; browse later fills that page's
        // username and password.
        installBrowser()
        openProfile()
        activity.tap(":id/joinNowButton")
        idleUntil { destination() == R.id.firstSignUpFragment }
        activity.tap(":id/signInButton")
        // Fills the web sign-in with the user registered above.
        activity.browse("username" to "gil@example.com", "password" to "s3cret-pw")
        idleUntil { koin.get<NormerioUserAuthService>().isUserAuthorizedFlow().value && destination() == R.id.bottom_profile }
    }

    /** Join now on the Profile tab: the two-step sign-up, then the web sign-in it leads to, make a new rewards member. */
    @Test
    fun aNewMembersCardCallsTheRestaurantAndEarnRewardsClaimsAVisit() {
        installBrowser()
        openProfile()
        activity.tap(":id/joinNowButton")
        idleUntil { destination() == R.id.firstSignUpFragment }
        // The first step's fields are set through its view model, and continue moves on to the
        // second step.
        activity.getViewModel<FirstSignUpViewModel>().apply { setFirstName("Cat"); setLastName("Lee"); setBirthDate("01021990"); onContinueClicked() }
        idleUntil { destination() == R.id.secondSignUpFragment }
        activity.getViewModel<SignUpViewModel>().apply {
            // The passwords match, so submitting leads on to the web sign-in.
            setPhoneNumber("5550100123"); setEmail("cat@example.com"); setPassword("s3cret-pw1"); setConfirmPassword("s3cret-pw1"); submitSignUp()
        }
        activity.browse("username" to "cat@example.com", "password" to "s3cret-pw1")
        idleUntil { destination() == R.id.bottom_profile && activity.shown(app.getString(R.string.account_menu_sign_out)) }
        // Fetched after sign-in and queried at the end for the recorded visits.
        val loyalty = koin.get<LoyaltyService>()
        // A basket at 102 gives the account a current restaurant, and Call restaurant then dials
        // that restaurant's number.
        runBlocking { koin.get<BasketManager>().basketRequest(102, HandOffType.PICKUP, true) }

        activity.tap("id/callRestaurantButton")
        val dial = shadowOf(activity).nextStartedActivity
        // Pairs action and data so one assertion checks both.
        assertEquals(Intent.ACTION_DIAL to "tel:2015550102", dial.action to dial.dataString)

        tapMenu(R.string.account_menu_earn_rewards)
        idleUntil { destination() == R.id.bottom_locations }
        activity.pickHoboken()
        idleUntil { destination() == R.id.addVisitFragment }
        // The visit form names the picked restaurant.
        assertEquals("Normerio Hoboken", activity.requireViewById<TextView>(R.id.add_visit_restaurant).text.toString())
        activity.requireViewById<EditText>(R.id.add_visit_check_number).setText("4711")
        activity.requireViewById<View>(R.id.add_visit_submit).performClick()
        val result = activity.requireViewById<TextView>(R.id.add_visit_result)
        // The result text stays empty until the claim answers.
        idleUntil { result.text.isNotEmpty() }
        // Two lines: the claim, then the points it added.
        assertEquals("Visit claimed\n50 points added", result.text.toString())
        // One without a check number is refused, and the refusal is shown.
        activity.requireViewById<EditText>(R.id.add_visit_check_number).setText("")
        activity.requireViewById<View>(R.id.add_visit_submit).performClick()
        idleUntil { result.text.toString() == "Enter the check number from your receipt" }
        // Only one visit is recorded; the refused claim added none.
        assertEquals(1, (runBlocking { loyalty.fetchLoyaltyHistory() } as ApiResult.Success<LoyaltyHistory>).data.visitCount)
    }

    @Test
    fun paymentMethodsMakeTheSecondCardTheDefaultAndRemoveTheFirst() {
        signInFromProfile("dan@example.com", "5550144")
        val olo = koin.get<OloAuthorizationService>()
        // Waits for the back-end token, which the payment calls below need.
        idleUntil { olo.authToken.value != null }

        tapMenu(R.string.account_menu_payment_methods)
        // Both saved cards must show before acting. The Visa starts as the default, so it has no
        // Make default button.
        idleUntil { destination() == R.id.paymentOptionFragment && activity.shown("Visa ending 1881") && activity.shown("Mastercard ending 4444") }
        assertFalse(activity.shown(":id/makeDefault1881"))
        activity.tap(":id/makeDefault4444")
        // The default swaps: the Mastercard's button goes and the Visa's appears.
        idleUntil { activity.shown(":id/makeDefault1881") && !activity.shown(":id/makeDefault4444") }
        // Remove on the card that is no longer the default has a width of its own beside Make default.
        assertTrue(activity.screenNodes().first { it.named(":id/remove1881") }.size.width > 0)
        activity.tap(":id/remove1881")
        // Waits for the removed card to leave the screen before asking the back end.
        idleUntil { !activity.shown("Visa ending 1881") }

        // Checkout's saved cards are the back end's.
        val cards = runBlocking { koin.get<PaymentService>().savedCards(olo.authToken.value!!) } as ApiResult.Success
        // Only the Mastercard is left, and it is the default.
        assertEquals(listOf("4444" to true), cards.data.map { it.cardSuffix to it.isDefault })
    }
}

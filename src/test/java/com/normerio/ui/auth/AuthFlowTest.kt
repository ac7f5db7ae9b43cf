/*
 * Drives the app's sign-in, MFA, sign-up and reservation contact flows end to end under
 * Robolectric, from a MainActivity that talks to local servers for ordering, sign-in and loyalty.
 * Kotlin initialises the fields in declaration order, so `olo` is served first, `signIn` starts on
 * the port taken from the domain resource, `auth` and a loyalty server attach to both, and only
 * then is the activity built and the main looper idled. Tests move through screens with the
 * navigation controller, drive the activity-scoped Koin view models, read Compose screens through
 * their semantics tree, and poll with idleUntil for the state they expect. `stop` releases the
 * Compose dispatcher and shuts both servers down after each test.
 */
package com.normerio.ui.auth

import com.normerio.services.releaseComposeDispatcher
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.reservation.picker.ReservationDirections
import app.signup.FirstSignUpViewModel
import app.signup.SignUpViewModel
import auth.mfa.MfaViewModel
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.reservation.Reservation
import com.normerio.manager.ReservationManager
import com.normerio.services.LoyaltyCallState
import com.normerio.services.LoyaltyService
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.idleUntil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normerio.MainViewModel
import com.normerio.domain.model.HandOffType
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.services.OloAuthorizationService
import com.normerio.services.tap
import com.normerio.services.screenNodes
import kotlinx.coroutines.runBlocking
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.SignInStandIn
import com.normerio.ui.compose.ui.nativeauth.login.LoginFragment
import com.normerio.ui.compose.ui.nativeauth.login.LoginViewModel
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import com.normerio.services.serveTheApp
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import utils.PhoneMasking
import validation.PhoneNumberRules

/** Sign-in and MFA from MainActivity's start, against the back-end and sign-in stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    /**
     * Created first because the next field's initialiser already calls serveTheApp on it.
     */
    private val olo = OloStandIn()
    /**
     * serveTheApp runs here, before the activity field further down is initialised, so
     * MainActivity is created only after the app has been pointed at `olo`.
     */
    private val app = RuntimeEnvironment.getApplication().also { olo.serveTheApp() }
    /**
     * The port is whatever follows the first ':' in the domain resource: a domain of
     * "localhost:8123" would start the server on 8123. toInt throws NumberFormatException if that
     * text is not a plain number.
     */
    private val signIn = SignInStandIn(app.getString(R.string.auth0_client_id))
        .apply { start(app.getString(R.string.auth0_domain).substringAfter(':').toInt()) }
    /**
     * The loyalty server is built against `olo` and `signIn`, but its instance is not kept in a
     * field.
     */
    private val auth = AuthStandIn(olo, signIn).also { LoyaltyStandIn(olo, signIn) }
    /**
     * setup() takes the activity through create, start and resume, and idle() then runs what that
     * queued on the main looper, so each test begins on a drawn home screen.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    /**
     * A getter, so every read fetches the auth service from Koin and takes the flow's current
     * value; this is what lets idleUntil poll it.
     */
    private val signedIn get() = GlobalContext.get().get<NormerioUserAuthService>().isUserAuthorizedFlow().value

    @After
    fun stop() {
        // The Compose dispatcher is released before the servers go down, and signIn shuts down
        // before `olo` is closed.
        releaseComposeDispatcher()
        signIn.shutdown()
        olo.close()
    }

    /**
     * Runs only the tasks due now on the paused main looper; delayed tasks stay queued until the
     * clock is advanced.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Looked up afresh on every read, so it follows recreations of the activity.
     */
    private val nav get() = Navigation.findNavController(activity, R.id.nav_engine_fragment)
    /**
     * The child fragment manager of the navigation host; its primaryNavigationFragment is the
     * fragment of the current destination.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager
    /**
     * The cast throws ClassCastException unless the current destination is the sign-in screen, so
     * read it only while that screen is showing.
     */
    private val signInScreen get() = host.primaryNavigationFragment as LoginFragment

    /** Home's Sign in (native sign-in, the default) opens the sign-in screen. */
    private fun openSignIn(): LoginViewModel {
        // Clicks home's sign-in button, then waits until navigation has reached the login
        // destination.
        activity.requireViewById<View>(R.id.sign_in).performClick()
        idleUntil { nav.currentDestination?.id == R.id.loginFragment }
        // The type parameter is inferred from the return type, so this resolves the
        // activity-scoped LoginViewModel from Koin.
        return activity.getViewModel()
    }

    /**
     * Invokes the OnClick action of the first node carrying the tag; first throws
     * NoSuchElementException if no node has it, and the !! throws if that node has no click
     * action.
     */
    private fun tap(fragment: Fragment, tag: String) =
        nodes(fragment).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Lists every semantics node of a Compose-backed fragment, parents before their children.
     */
    private fun nodes(fragment: Fragment): List<SemanticsNode> {
        val compose = fragment.requireView() as ComposeView
        // The ComposeView's first child is its Compose host, cast to ViewRootForTest to reach the
        // semantics owner. The unmerged tree is used so each node keeps its own test tag instead
        // of having it merged into a parent.
        val root = ((compose as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        // Pre-order walk: a node is followed by all of its descendants, depth first.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    /**
     * Only nodes that carry a test tag contribute; untagged nodes are dropped.
     */
    private fun tags(fragment: Fragment) = nodes(fragment).mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

    /**
     * Registers the account, fills the sign-in form through its view model and blocks until the
     * auth service reports a signed-in user.
     */
    private fun signInAs(email: String) {
        auth.addUser(email, "s3cret-pw", "5550123")
        openSignIn().apply { updateEmail(email); updatePassword("s3cret-pw"); signIn() }
        idleUntil { signedIn }
    }

    @Test
    fun signInShowsFieldMessageThenErrorBannerThenSignsIn() {
        auth.addUser("ann@example.com", "s3cret-pw", "5550100")
        val login = openSignIn()
        var authorized: Boolean? = null
        // Registered before any sign-in attempt so the result bundle is caught; `authorized` stays
        // null until that result arrives.
        host.setFragmentResultListener("user_authorization_result", activity) { _, result ->
            authorized = result.getBoolean("authorization")
        }

        // With no email entered, the enter-email message is set at once, without idling the
        // looper.
        login.signIn()
        assertEquals(app.getString(R.string.auth_enter_email), login.emailValidation.value.messageOrEmpty())

        login.updateEmail("ann@example.com")
        // A registered email with the wrong password reaches the server, which rejects it; the
        // error then shows as the banner tagged invalidFieldsMessage, and the user stays signed
        // out.
        login.updatePassword("wrong")
        login.signIn()
        idleUntil { login.errorMessage.value.isNotEmpty() }
        assertTrue(":id/invalidFieldsMessage" in tags(signInScreen))
        assertFalse(signedIn)

        // Forgot password opens the web view on the reset page of the configured sign-in domain.
        login.forgotPassword()
        idleUntil { nav.currentDestination?.id == R.id.generalWebViewFragment }
        assertEquals("https://${app.getString(R.string.auth0_domain)}/lo/reset", shadowOf(activity.requireViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // Back returns to the sign-in screen; idle() lets that navigation settle before the
        // password is typed again.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        login.updatePassword("s3cret-pw")
        login.signIn()
        // Waits for both the fragment result carrying true and the arrival on the home tab.
        idleUntil { authorized == true && nav.currentDestination?.id == R.id.bottom_recent }
        assertTrue(signedIn)
    }

    @Test
    fun aUserWhoHasNotJoinedLoyaltySignsInWithoutAnErrorDialog() {
        signInAs("neo@example.com")
        // The account was never enrolled in loyalty, so the history call ends in Failure; the
        // idle() that follows runs anything that failure queued, such as a dialog.
        idleUntil { GlobalContext.get().get<LoyaltyService>().loyaltyHistoryFlow().value is LoyaltyCallState.Failure }
        idle()
        // Collects the title and message of every AlertDialog shown so far and keeps only those
        // titled with the app's error-dialog title; none may be found.
        val errors = ShadowAlertDialog.getShownDialogs().filterIsInstance<AlertDialog>().map { shadowOf(it).title to shadowOf(it).message }
            .filter { it.first == app.getString(R.string.error_dialog_title) }
        assertEquals(emptyList<Any>(), errors)
    }

    /** The sign-in obtains the user's ordering token: an order placed with it is listed in the account's Past orders; sign-out drops it. */
    @Test
    fun aSignInReachesTheOrderingBackEndAsTheUser() {
        signInAs("eve@example.com")
        val ordering = GlobalContext.get().get<OloAuthorizationService>()
        val basket = GlobalContext.get().get<BasketManager>()
        // runBlocking waits for each suspending basket call in turn: open a pickup basket, add a
        // product with one option, validate, then submit using the ordering token that the sign-in
        // obtained.
        runBlocking {
            basket.basketRequest(101, HandOffType.PICKUP, true)
            basket.addProduct(1002, 1, listOf(232))
            basket.validateUserBasket()
            basket.submitOrder(SubmitSinglePaymentOrderBody("cash", "user", ordering.authToken.value))
        }
        idleUntil { nav.currentDestination?.id == R.id.bottom_recent }
        // Setting selectedItemId switches to the profile tab just as a tap on it would.
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.bottom_profile
        activity.tap(app.getString(R.string.account_menu_past_orders))
        // A lambda, so every poll searches for the bottom sheet again; it yields null until the
        // sheet and its list exist.
        val recent = { activity.supportFragmentManager.findFragmentByTag("RECENT_BOTTOM_SHEET")?.view?.findViewById<RecyclerView>(R.id.recent_recycler) }
        // The first row only appears once the back-end has returned the order for the signed-in
        // account.
        idleUntil { recent()?.findViewHolderForAdapterPosition(0) != null }

        // clearSession empties the ordering token at once: the assertion below runs with no idling
        // in between.
        GlobalContext.get().get<MainViewModel>().clearSession()
        assertEquals(null, ordering.authToken.value)
        // What the sign-out scheduled on Compose's dispatcher runs: left pending at the looper's reset, no later test's screen would redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun anMfaAccountGetsTheCodeScreenWhereOnlyTheSentCodeSignsIn() {
        // This account is created with MFA on, so a correct password leads to the code screen
        // rather than to home.
        auth.addUser("bob@example.com", "s3cret-pw", "5550199", mfa = true)
        val login = openSignIn()
        login.updateEmail("bob@example.com")
        login.updatePassword("s3cret-pw")
        login.signIn()
        // Waits for both the MFA destination and a code recorded as sent to the account's phone
        // number.
        idleUntil { nav.currentDestination?.id == R.id.mfaFragment && auth.lastCodeSentTo("5550199") != null }
        val code = auth.lastCodeSentTo("5550199")!!
        val mfa = activity.getViewModel<MfaViewModel>()

        // The wrong code is picked so that it can never equal the sent one: if "000000" was sent,
        // "111111" is tried, otherwise "000000".
        mfa.updateCode(if (code == "000000") "111111" else "000000")
        mfa.submitVerification()
        // A rejected code sets the screen's error message and leaves the user signed out.
        idleUntil { mfa.errorMessage.value.isNotEmpty() }
        assertFalse(signedIn)

        // The code that was actually sent signs the user in and returns them to the home tab.
        mfa.updateCode(code)
        mfa.submitVerification()
        idleUntil { signedIn && nav.currentDestination?.id == R.id.bottom_recent }
    }

    @Test
    fun signUpTakesNamesAndBirthDateThenContactAndPasswordAndCreatesTheAccount() {
        openSignIn().joinNow()
        idleUntil { nav.currentDestination?.id == R.id.firstSignUpFragment }
        val first = activity.getViewModel<FirstSignUpViewModel>()
        first.setFirstName("Dana")
        first.setLastName("Lee")
        // Read as MMddyyyy, "13321990" has month 13, so it fails as a malformed date.
        first.setBirthDate("13321990")
        first.onContinueClicked()
        assertEquals(app.getString(R.string.k_authentication_entry_birth_date_label_format_error), first.birthDateValidation.value.messageOrEmpty())
        // A well-formed date exactly 17 years back gets the invalid-date error, and the flow stays
        // on the first step.
        first.setBirthDate(LocalDate.now().minusYears(17).format(DateTimeFormatter.ofPattern("MMddyyyy")))
        first.onContinueClicked()
        assertEquals(app.getString(R.string.k_authentication_entry_birth_date_label_invalid_error), first.birthDateValidation.value.messageOrEmpty())
        assertEquals(R.id.firstSignUpFragment, nav.currentDestination?.id)

        // A well-formed date in 1990 passes both checks, so Continue moves to the second step.
        first.setBirthDate("01021990")
        first.onContinueClicked()
        idleUntil { nav.currentDestination?.id == R.id.secondSignUpFragment }
        val second = activity.getViewModel<SignUpViewModel>()
        second.setPhoneNumber("5550100123")
        second.setEmail("dana@example.com")
        second.setPassword("s3cret-pw1")
        // A confirmation that differs from the password sets the mismatch error as soon as the
        // form is submitted; the tagged banner appears only after layout, hence the poll below.
        second.setConfirmPassword("s3cret-pw2")
        second.submitSignUp()
        assertEquals(app.getString(R.string.auth_passwords_do_not_match), second.observeErrorMessage().value)
        idleUntil { ":id/invalidFieldsMessage" in tags(host.primaryNavigationFragment!!) }

        second.setConfirmPassword("s3cret-pw1")
        second.submitSignUp()
        // Polls the sign-in server until a password grant for the new email and password succeeds,
        // which proves the account was created there.
        idleUntil { signIn.passwordGrant("dana@example.com", "s3cret-pw1") != null }
    }

    /** The first step's error card is announced once, not again as the user types; a rotation keeps both steps' entries. */
    @Test
    fun signUpsErrorToastShowsOnceAndARotationKeepsTheEntries() {
        openSignIn().joinNow()
        idleUntil { nav.currentDestination?.id == R.id.firstSignUpFragment }
        val first = activity.getViewModel<FirstSignUpViewModel>()
        // Continuing with empty fields raises the first step's error card, which appears as a
        // toast once the screen has been laid out.
        first.onContinueClicked()
        // screenNodes lays the screen out, which places the error card.
        idleUntil { activity.screenNodes().isNotEmpty() && ShadowToast.getTextOfLatestToast() == first.messageCardError.value }
        // The toast count taken after that first announcement; typing below must leave it
        // unchanged.
        val toasts = ShadowToast.shownToastCount()
        "Dan".forEach { first.setFirstName(first.firstName.value + it); idle(); activity.screenNodes() }
        // Each of the three letters was appended, idled and laid out in turn, so three
        // recompositions took place without a new toast.
        assertEquals(toasts, ShadowToast.shownToastCount())

        first.setLastName("Lee")
        first.onContinueClicked()
        idleUntil { nav.currentDestination?.id == R.id.secondSignUpFragment }
        // The email is set before recreating so the assertion can see whether it survives the
        // recreation.
        val second = activity.getViewModel<SignUpViewModel>().apply { setEmail("dan@example.com") }
        // The activity's view models outlive the recreation; the new fragments find them as they were.
        activity.recreate()
        // idle() runs the work recreate() queued, rebuilding the activity and its fragments.
        idle()
        // The view models captured before the recreation still return the first name and the email
        // that were entered.
        assertEquals("Dan" to "dan@example.com", first.firstName.value to second.observeEmail().value)
    }

    @Test
    fun contactDetailsWantATenDigitPhoneThenTheEntryGoesOnToItsConfirmation() {
        val reservations = GlobalContext.get().get<ReservationManager>()
        // Seeds the reservation that the contact screen completes; names are left empty because
        // the form fills them.
        reservations.setReservation(Reservation(conceptId = "1", unitId = "7", firstName = "", lastName = "", partySize = "2", reservationDate = LocalDate.now().toString(), isTWS = true))
        // Navigates straight to the contact screen, passing null as the action's argument.
        nav.navigate(ReservationDirections.contactInfoAction(null))
        idle()
        fun field(id: Int) = activity.requireViewById<EditText>(id)
        field(R.id.firstNameEditText).setText("Eve")
        field(R.id.lastNameEditText).setText("Park")
        field(R.id.phoneNumberEditText).setText("555123")
        // The mask is applied while typing: six digits already read as "(555) 123".
        assertEquals("(555) 123", field(R.id.phoneNumberEditText).text.toString())
        activity.requireViewById<View>(R.id.contactInfoSubmitButton).performClick()
        // Submitting with fewer than ten digits puts the phone error on the phone field's layout
        // and keeps the user on the form.
        assertEquals(app.getString(R.string.error_phone), activity.requireViewById<TextInputLayout>(R.id.phoneNumberLayout).error)

        field(R.id.phoneNumberEditText).setText("5551234567")
        activity.requireViewById<View>(R.id.contactInfoSubmitButton).performClick()
        idleUntil { nav.currentDestination?.id == R.id.waitlistConfirmationFragment }
        // Ten digits move on to the waitlist confirmation, and the reservation stores the bare
        // digits without mask characters.
        assertEquals("5551234567", reservations.reservation.value?.mobileNumber)
    }

    @Test
    fun phoneNumbersAreMaskedAsTypedAndOneRepeatedDigitIsNoNumber() {
        val mask = "(###) ###-####"
        // Masking stops where the input ends, so three digits give "(555" with no closing
        // parenthesis.
        assertEquals("(555", PhoneMasking.apply(mask, "555"))
        // Text that is already masked comes out unchanged, so masking on every keystroke does not
        // nest the mask.
        assertEquals("(555) 1", PhoneMasking.apply(mask, "(555) 1"))
        // Digits beyond the mask's ten slots are dropped: twelve digits give a complete number
        // made of the first ten.
        assertEquals("(555) 123-4567", PhoneMasking.apply(mask, "555123456789"))
        assertTrue(PhoneNumberRules.isValid("5550100123"))
        // Ten digits that are all the same digit fail validation even though the length is right.
        assertFalse(PhoneNumberRules.isValid("5555555555"))
    }
}

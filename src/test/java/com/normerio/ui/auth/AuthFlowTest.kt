package com.normerio.ui.auth

import android.Manifest
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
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
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.manager.ReservationManager
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.idleUntil
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.SignInStandIn
import com.normerio.ui.compose.ui.nativeauth.login.LoginFragment
import com.normerio.ui.compose.ui.nativeauth.login.LoginViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import java.time.LocalDate
import java.time.format.DateTimeFormatter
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
import utils.PhoneMasking
import validation.PhoneNumberRules

/** Sign-in and MFA from MainActivity's start, against the back-end and sign-in stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    private val olo = OloStandIn().also { LoyaltyStandIn(it) }
    private val app = RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
        shadowOf(this).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.HIDE_OVERLAY_WINDOWS
        )
    }
    private val signIn = SignInStandIn(app.getString(R.string.auth0_client_id))
        .apply { start(app.getString(R.string.auth0_domain).substringAfter(':').toInt()) }
    private val auth = AuthStandIn(olo, signIn)
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    private val signedIn get() = GlobalContext.get().get<NormerioUserAuthService>().isUserAuthorizedFlow().value

    @After
    fun stop() {
        signIn.shutdown()
        olo.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val nav get() = Navigation.findNavController(activity, R.id.nav_engine_fragment)
    private val signInScreen = LoginFragment()

    // The code names no nav destination for sign-in (a form shows it over itself and listens for
    // its result), so it is shown here over the screens, navigating with the app's nav controller.
    private fun openSignIn(): LoginViewModel {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, signInScreen).commitNow()
        Navigation.setViewNavController(signInScreen.requireView(), nav)
        idle()
        return activity.getViewModel()
    }

    private fun nodes(fragment: Fragment): List<SemanticsNode> {
        val compose = fragment.requireView() as ComposeView
        val root = ((compose as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    private fun tags(fragment: Fragment) = nodes(fragment).mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

    private fun signInAs(email: String) {
        auth.addUser(email, "s3cret-pw", "5550123")
        openSignIn().apply { updateEmail(email); updatePassword("s3cret-pw"); signIn() }
        idleUntil { signedIn }
        activity.supportFragmentManager.beginTransaction().remove(signInScreen).commitNow()
    }

    @Test
    fun signInShowsFieldMessageThenErrorBannerThenSignsIn() {
        auth.addUser("ann@example.com", "s3cret-pw", "5550100")
        val login = openSignIn()
        var authorized: Boolean? = null
        activity.supportFragmentManager.setFragmentResultListener("user_authorization_result", activity) { _, result ->
            authorized = result.getBoolean("authorization")
        }

        login.signIn()
        assertEquals(app.getString(R.string.auth_enter_email), login.emailValidation.value.messageOrEmpty())

        login.updateEmail("ann@example.com")
        login.updatePassword("wrong")
        login.signIn()
        idleUntil { login.errorMessage.value.isNotEmpty() }
        assertTrue(":id/invalidFieldsMessage" in tags(signInScreen))
        assertFalse(signedIn)

        login.updatePassword("s3cret-pw")
        login.signIn()
        idleUntil { authorized == true }
        assertTrue(signedIn)
    }

    @Test
    fun anMfaAccountGetsTheCodeScreenWhereOnlyTheSentCodeSignsIn() {
        auth.addUser("bob@example.com", "s3cret-pw", "5550199", mfa = true)
        val login = openSignIn()
        login.updateEmail("bob@example.com")
        login.updatePassword("s3cret-pw")
        login.signIn()
        idleUntil { nav.currentDestination?.id == R.id.mfaFragment && auth.lastCodeSentTo("5550199") != null }
        val code = auth.lastCodeSentTo("5550199")!!
        val mfa = activity.getViewModel<MfaViewModel>()

        mfa.updateCode(if (code == "000000") "111111" else "000000")
        mfa.submitVerification()
        idleUntil { mfa.errorMessage.value.isNotEmpty() }
        assertFalse(signedIn)

        mfa.updateCode(code)
        mfa.submitVerification()
        idleUntil { signedIn }
    }

    @Test
    fun theProfileTabShowsTheAccountPageOfTheSignedInUser() {
        signInAs("cat@example.com")

        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.bottom_profile
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager
        idleUntil { host.fragments.any { it is app.account.AccountFragment } }
        val page = host.fragments.filterIsInstance<app.account.AccountFragment>().single()
        idleUntil { ":id/questionsAndFeedbackButton" in tags(page) }
        assertFalse(":id/loginButton" in tags(page))
        assertTrue(nodes(page).any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == app.getString(R.string.account_menu_sign_out) })
    }

    @Test
    fun signUpTakesNamesAndBirthDateThenContactAndPasswordAndCreatesTheAccount() {
        openSignIn().joinNow()
        idleUntil { nav.currentDestination?.id == R.id.firstSignUpFragment }
        activity.supportFragmentManager.beginTransaction().remove(signInScreen).commitNow()
        val first = activity.getViewModel<FirstSignUpViewModel>()
        first.setFirstName("Dana")
        first.setLastName("Lee")
        first.setBirthDate("13321990")
        first.onContinueClicked()
        assertEquals(app.getString(R.string.k_authentication_entry_birth_date_label_format_error), first.birthDateValidation.value.messageOrEmpty())
        first.setBirthDate(LocalDate.now().minusYears(17).format(DateTimeFormatter.ofPattern("MMddyyyy")))
        first.onContinueClicked()
        assertEquals(app.getString(R.string.k_authentication_entry_birth_date_label_invalid_error), first.birthDateValidation.value.messageOrEmpty())
        assertEquals(R.id.firstSignUpFragment, nav.currentDestination?.id)

        first.setBirthDate("01021990")
        first.onContinueClicked()
        idleUntil { nav.currentDestination?.id == R.id.secondSignUpFragment }
        val second = activity.getViewModel<SignUpViewModel>()
        second.setPhoneNumber("5550100123")
        second.setEmail("dana@example.com")
        second.setPassword("s3cret-pw1")
        second.setConfirmPassword("s3cret-pw2")
        second.submitSignUp()
        assertEquals(app.getString(R.string.auth_passwords_do_not_match), second.observeErrorMessage().value)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager
        idleUntil { ":id/invalidFieldsMessage" in tags(host.primaryNavigationFragment!!) }

        second.setConfirmPassword("s3cret-pw1")
        second.submitSignUp()
        idleUntil { signIn.passwordGrant("dana@example.com", "s3cret-pw1") != null }
    }

    @Test
    fun contactDetailsWantATenDigitPhoneThenTheEntryGoesOnToItsConfirmation() {
        val reservations = GlobalContext.get().get<ReservationManager>()
        reservations.setReservation(Reservation(conceptId = "1", unitId = "7", firstName = "", lastName = "", partySize = "2", reservationDate = LocalDate.now().toString(), isTWS = true))
        nav.navigate(ReservationDirections.contactInfoAction(null))
        idle()
        fun field(id: Int) = activity.requireViewById<EditText>(id)
        field(R.id.firstNameEditText).setText("Eve")
        field(R.id.lastNameEditText).setText("Park")
        field(R.id.phoneNumberEditText).setText("555123")
        assertEquals("(555) 123", field(R.id.phoneNumberEditText).text.toString())
        activity.requireViewById<View>(R.id.contactInfoSubmitButton).performClick()
        assertEquals(app.getString(R.string.error_phone), activity.requireViewById<TextInputLayout>(R.id.phoneNumberLayout).error)

        field(R.id.phoneNumberEditText).setText("5551234567")
        activity.requireViewById<View>(R.id.contactInfoSubmitButton).performClick()
        idleUntil { nav.currentDestination?.id == R.id.waitlistConfirmationFragment }
        assertEquals("5551234567", reservations.reservation.value?.mobileNumber)
    }

    @Test
    fun phoneNumbersAreMaskedAsTypedAndOneRepeatedDigitIsNoNumber() {
        val mask = "(###) ###-####"
        assertEquals("(555", PhoneMasking.apply(mask, "555"))
        assertEquals("(555) 1", PhoneMasking.apply(mask, "(555) 1"))
        assertEquals("(555) 123-4567", PhoneMasking.apply(mask, "555123456789"))
        assertTrue(PhoneNumberRules.isValid("5550100123"))
        assertFalse(PhoneNumberRules.isValid("5555555555"))
    }
}

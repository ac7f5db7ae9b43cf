package com.normerio

import com.normerio.services.releaseComposeDispatcher
import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.Navigation
import app.auth.viewmodel.postEvent
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.result.Credentials
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.normerio.services.serveTheApp
import java.util.Date
import com.braze.enums.inappmessage.ClickAction
import com.braze.models.inappmessage.InAppMessageModal
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normerio.domain.model.FavoritesState
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.ModalData
import com.normerio.domain.model.ToastUiModel
import com.normerio.domain.model.auth.AuthBotDetectionEvent
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.manager.BasketManager
import com.normerio.services.FirebaseService
import com.normerio.services.NormerioUserAuthService
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.ui.compose.ui.nativeauth.login.LoginViewModel
import com.normerio.stubs.SignInStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import com.normerio.services.idleUntil
import com.normerio.services.oloSeededWith
import com.normerio.services.pickHoboken
import com.normerio.services.tap
import com.normerio.services.shown
import com.normerio.services.browse
import com.normerio.services.installBrowser
import utils.DefaultThemeManager

/** MainActivity launched as the manifest's Application starts it, against the ordering stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val olo = OloStandIn()
    /**
     * Runs when the test object is built, before any launch, so the server URL is already stored
     * when the activity starts. commit writes synchronously, unlike apply.
     */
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
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    /**
     * The data string is parsed only when one is given. setup drives the activity through create,
     * start and resume, and the single idle then runs whatever that start posted to the main
     * looper.
     */
    private fun launch(data: String? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).setData(data?.let(Uri::parse)))
            .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * A getter, so each read resolves from the global Koin context at that moment rather than when
     * the test object is built.
     */
    private val viewModel get() = GlobalContext.get().get<MainViewModel>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Pairs the latest alert dialog with its shadow, so a test can click real buttons and also
     * read the title and message.
     */
    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog().let { it to shadowOf(it) }

    /**
     * The non-null assertion makes a test fail with an exception if the nav graph has no current
     * destination.
     */
    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.nav_engine_fragment).currentDestination!!.id

    @Test
    fun startsWithToolbarTabsAndTheHomeScreen() {
        val activity = launch()

        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(app.getString(R.string.home_title), activity.supportActionBar!!.title)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!
        assertTrue(tabs.isShown)
        // The start lands on bottom_recent, the home tab, whose title is checked above.
        assertEquals(R.id.bottom_recent, activity.destination())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager.fragments.isNotEmpty())

        // Setting selectedItemId acts like tapping the tab. The destination changes only after the
        // looper runs.
        tabs.selectedItemId = R.id.bottom_locations
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.bottom_locations, activity.destination())
        assertTrue(tabs.menu.findItem(R.id.bottom_locations).isChecked)
        assertEquals(app.getString(R.string.bottom_locations), activity.supportActionBar!!.title)
    }

    @Test
    fun aSecondLaunchInTheSameRunOpensTheMenuAndTheBag() {
        // A first activity is started and torn down before the one under test, so every check
        // below runs against a second launch in the same process.
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().apply { get().finish(); pause().stop().destroy() }
        val activity = launch()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!
        tabs.selectedItemId = R.id.bottom_locations
        idle()
        activity.findViewById<TextInputEditText>(R.id.location_search_input)!!.setText("nj")
        val predictions = activity.findViewById<RecyclerView>(R.id.location_predictions)!!
        idleUntil { predictions.adapter?.itemCount == 2 }
        // A manual measure and layout at 1080 by 5000 makes the RecyclerView bind its child views,
        // so that getChildAt(0) has a row to click. The restaurant list below is handled the same
        // way.
        predictions.apply { measure(0, 0); layout(0, 0, 1080, 5000) }.getChildAt(0).performClick()
        val restaurants = activity.findViewById<RecyclerView>(R.id.location_restaurants)!!
        idleUntil { restaurants.adapter?.itemCount == 2 }
        restaurants.apply { measure(0, 0); layout(0, 0, 1080, 5000) }.getChildAt(0).performClick()
        // Picking a restaurant moves to the menu tab.
        idleUntil { activity.destination() == R.id.bottom_menu }
        // Going to locations and back to the menu tab checks that the menu reopens once a
        // restaurant is set.
        tabs.selectedItemId = R.id.bottom_locations
        idle()
        tabs.selectedItemId = R.id.bottom_menu
        idleUntil { activity.destination() == R.id.bottom_menu }

        // The bag view is clicked only once it is shown, and the click should reach bagFragment.
        idleUntil { activity.findViewById<View>(R.id.menuView)?.isShown == true }
        activity.findViewById<View>(R.id.menuView)!!.performClick()
        idleUntil { activity.destination() == R.id.bagFragment }
    }

    @Test
    fun aDeepLinkInTheLaunchIntentOpensItsScreen() {
        // Only the launch intent's data URI decides the start destination here: the account link
        // lands on the profile tab.
        val activity = launch("carrabbas://account")

        assertEquals(R.id.bottom_profile, activity.destination())
    }

    @Test
    fun aLinkSentToTheRunningAppOpensItsScreenAndAfterBackTheAppGoesOn() {
        val running = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().also { idle() }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("carrabbas://account")).setPackage(app.packageName)
        // Delivered as the system does for the manifest's launch mode: to a new instance, or to the running one's onNewIntent.
        val standard = app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0).launchMode == ActivityInfo.LAUNCH_MULTIPLE
        // In standard mode the running activity is paused and stopped before the new instance is
        // set up, as when another instance comes to the front. Otherwise linked is the running
        // controller itself.
        val linked = if (standard) Robolectric.buildActivity(MainActivity::class.java, link).also { running.pause().stop() }.setup()
            else running.newIntent(link)
        idle()
        assertEquals(R.id.bottom_profile, linked.get().destination())

        // Back: out of the instance the link started, or off the link's screen; then a restaurant is picked and the Menu tab opens its menu.
        if (standard) linked.apply { get().finish() }.pause().stop().destroy().also { running.restart().resume() }
        else running.get().onBackPressedDispatcher.onBackPressed()
        idle()
        // After back, both branches continue on the original instance.
        val activity = running.get()
        val tabs = activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        tabs.selectedItemId = R.id.bottom_locations
        idle()
        // After pickHoboken the test waits for the menu tab, as the second-launch test does after
        // it picks a restaurant.
        activity.pickHoboken()
        idleUntil { activity.destination() == R.id.bottom_menu }
        tabs.selectedItemId = R.id.bottom_locations
        idle()
        tabs.selectedItemId = R.id.bottom_menu
        idleUntil { activity.destination() == R.id.bottom_menu }
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun aTabletShowsTheSettingsTab() {
        // The sw600dp qualifier selects tablet resources, and with them the settings item in the
        // bottom menu is visible.
        assertTrue(launch().findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.menu.findItem(R.id.bottom_settings).isVisible)
    }

    @Test
    fun aReservationLinkOpensLocationsForAReservation() {
        val activity = launch("carrabbas://reservation")
        assertEquals(R.id.bottom_locations, activity.destination())
        // primaryNavigationFragment is the fragment of the current destination. Its arguments
        // carry the entry point that the reservation link chose.
        val locations = activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        assertEquals(LocationEntryPoint.RESERVATION, locations.requireArguments().getSerializable("entryPoint"))
    }

    @Test
    fun aConfirmationLinkWithAnOrderOpensItsConfirmation() {
        // A confirmation link whose id query parameter names an order lands on summaryFragment.
        assertEquals(R.id.summaryFragment, launch("carrabbas://confirmation?id=order-7").destination())
    }

    @Test
    fun theBagBadgeCountsProductsAdded() {
        val activity = launch()
        val basket = GlobalContext.get().get<BasketManager>()
        runBlocking {
            basket.basketRequest(101, HandOffType.PICKUP, false)
            basket.addProduct(1001, 2, listOf(212, 221))
        }
        // The lambda looks the view up on every check instead of holding one found before the
        // update.
        val badge = { activity.findViewById<TextView>(R.id.close) }
        idleUntil { badge()?.text == "2" }

        assertEquals(View.VISIBLE, badge()!!.visibility)
        // The bag's content description carries the same count in words for accessibility
        // services.
        assertEquals("Bag, 2 products", activity.findViewById<View>(R.id.menuView)!!.contentDescription)
    }

    @Test
    fun theFavoritesIconFollowsTheFavoritesStateAndOpensTheFavorites() {
        val activity = launch()
        // The item is read again from the toolbar's menu after each state change rather than kept
        // from before.
        val item = { activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.menu_favorites) }
        assertFalse(item()!!.isVisible)

        // The toolbar is driven by setting the view model's state directly. HAS_FAVS shows the
        // icon, a click adds the sheet tagged FAVORITES_BOTTOM_SHEET, and HIDE_FAVS hides the icon
        // again.
        viewModel.favoritesState.value = FavoritesState.HAS_FAVS
        idle()
        assertTrue(item()!!.isVisible)
        shadowOf(activity).clickMenuItem(R.id.menu_favorites)
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("FAVORITES_BOTTOM_SHEET"))
        viewModel.favoritesState.value = FavoritesState.HIDE_FAVS
        idle()
        assertFalse(item()!!.isVisible)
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

    @Test
    fun theShellShowsToastsLastCallModalsAndTheSessionPrompt() {
        val activity = launch()
        viewModel.showToast(ToastUiModel("Saved", "Your bag is saved"))
        // The toast is checked through its title and message views once the message text appears.
        idleUntil { activity.findViewById<TextView>(R.id.message_text)?.text == "Your bag is saved" }
        assertEquals("Saved", activity.findViewById<TextView>(R.id.title_text)!!.text)

        // The last-call message opens a dialog titled restaurant_is_closed, and setting
        // dismissLastCall to true closes it.
        viewModel.lastCallMessage.value = "Last call is at 9 pm"
        idle()
        val (lastCall, lastCallShadow) = latestDialog()
        assertEquals(app.getString(R.string.restaurant_is_closed) to "Last call is at 9 pm", lastCallShadow.title to lastCallShadow.message)
        viewModel.dismissLastCall.value = true
        idle()
        assertFalse(lastCall.isShowing)

        // showModal takes string resource ids, and the dialog shows the resolved msg_retry_cart
        // text.
        viewModel.showModal(ModalData(title = R.string.title_warning, body = R.string.msg_retry_cart))
        idle()
        assertEquals(app.getString(R.string.msg_retry_cart), latestDialog().second.message)

        // A pending CredentialsManagerException is what raises the session-expired prompt.
        viewModel.pendingSession.value = CredentialsManagerException("Session expired")
        idle()
        val (session, sessionShadow) = latestDialog()
        assertEquals(app.getString(R.string.error_session_expired), sessionShadow.message)
        // No secure lock screen to confirm the user: proceeding drops the pending session.
        session.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(viewModel.pendingSession.value)
    }

    /**
     * A getter, so each idleUntil poll reads the auth service's current authorized flag.
     */
    private val signedIn get() = GlobalContext.get().get<NormerioUserAuthService>().isUserAuthorizedFlow().value

    /** Runs [block] with the sign-in stand-in up and a browser installed for the SDK's pages. */
    private fun withWebSignIn(block: (SignInStandIn) -> Unit) {
        val signIn = SignInStandIn(app.getString(R.string.auth0_client_id))
        signIn.start(app.getString(R.string.auth0_domain).substringAfter(':').toInt())
        try {
            installBrowser()
            block(signIn)
        } finally {
            // Shuts the sign-in server down even when the block throws.
            signIn.shutdown()
        }
    }

    @Test
    fun homesWebSignInComesBackToHomeAfterAWrongThenTheRightPassword() = withWebSignIn { signIn ->
        signIn.addUser("bea@example.com", "s3cret", "Bea")
        // Turns home's sign-in into the web flow. idleUntil waits until FirebaseService reports
        // it, and the finally removes the key so later tests see the default config.
        FirebaseRemoteConfig.remoteValues["enable_webview_login"] = "true"
        try {
            val activity = launch()
            idleUntil { GlobalContext.get().get<FirebaseService>().isWebViewSignIn() }
            activity.requireViewById<View>(R.id.sign_in).performClick()
            idle()
            activity.browse("username" to "bea@example.com", "password" to "wrong")
            idle()
            // A wrong password leaves the user signed out and home still current.
            assertFalse(signedIn)
            assertEquals(R.id.bottom_recent, activity.destination())

            activity.requireViewById<View>(R.id.sign_in).performClick()
            idle()
            activity.browse("username" to "bea@example.com", "password" to "s3cret")
            idleUntil { signedIn }
            assertEquals(R.id.bottom_recent, activity.destination())
            // After signing in with the right password, switching tabs shows that navigation still
            // works.
            activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.bottom_locations
            idle()
            assertEquals(R.id.bottom_locations, activity.destination())
        } finally {
            FirebaseRemoteConfig.remoteValues.remove("enable_webview_login")
        }
    }

    @Test
    fun webSignUpMakesAMemberWhoseCardSignOutDropsThenNativeSignInsBotDetectionPromptRetriesOnTheWeb() = withWebSignIn {
        LoyaltyStandIn(olo, it)
        olo.serveTheApp()
        val activity = launch()
        val pointsCard = { activity.findViewById<View>(R.id.loyalty_points)?.isShown == true }

        // The callbacks are empty. The sign-up page is then filled through browse, including a
        // name field, which creates the account.
        viewModel.launchSignUpOnWebView({}, { _, _ -> })
        idle()
        activity.browse("username" to "ann@example.com", "password" to "s3cret", "name" to "Ann")
        // Waits for both the signed-in flag and the success toast. It then checks all dialogs
        // shown so far for one titled signed_in_title, since later dialogs may be on top of it.
        idleUntil { signedIn && activity.findViewById<TextView>(R.id.title_text)?.text == app.getString(R.string.success_toast_title) }
        assertTrue(ShadowAlertDialog.getShownDialogs().any { shadowOf(it as AlertDialog).title == app.getString(R.string.signed_in_title) })
        // The new account is a rewards member: home shows its points card.
        idleUntil(pointsCard)

        // Sign-out on the account page, once it shows the member's card, goes through the web logout.
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.bottom_profile
        // The wait needs both the rewardsCard view and the sign-out entry, so the tap does not
        // happen before the member's card is shown.
        idleUntil { activity.shown(":id/rewardsCard") && activity.shown(app.getString(R.string.account_menu_sign_out)) }
        activity.tap(app.getString(R.string.account_menu_sign_out))
        // browse with no fields lets the logout page run without filling in anything.
        activity.browse()
        idleUntil { !signedIn }

        // Native sign-in: after three wrong passwords the back end asks for the human check.
        AuthStandIn(olo, it).addUser("cal@example.com", "s3cret-pw", "5550101")
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.bottom_recent
        // Signed out, home shows no member's card beside the sign-in prompt.
        idleUntil { activity.findViewById<View>(R.id.sign_in)?.isShown == true && !pointsCard() }
        activity.requireViewById<View>(R.id.sign_in).performClick()
        idleUntil { activity.destination() == R.id.loginFragment }
        // The email and password are set straight on the activity's LoginViewModel instead of
        // being typed into fields.
        val login = activity.getViewModel<LoginViewModel>().apply { updateEmail("cal@example.com"); updatePassword("wrong") }
        repeat(3) { login.signIn(); idleUntil { login.errorMessage.value.isNotEmpty() } }
        login.signIn()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == app.getString(R.string.human_check_title) }
        val (prompt, promptShadow) = latestDialog()
        assertEquals(app.getString(R.string.human_check_sign_in), promptShadow.message)
        // The positive button retries on the web, where the credentials of the web account created
        // earlier are used, not the native user's.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        activity.browse("username" to "ann@example.com", "password" to "s3cret")
        idleUntil { signedIn }
        // Where a native sign-in from home lands: home.
        assertEquals(R.id.bottom_recent, activity.destination())

        // The prompt's contact support opens the settings tab: the account page.
        viewModel.botDetectionEvents.postEvent(AuthBotDetectionEvent.AuthSignUpEvent())
        idle()
        latestDialog().first.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(R.id.bottom_settings, activity.destination())
        assertNotNull(activity.accountPage())
    }

    /**
     * The safe cast gives null when the current fragment is not an AccountFragment, so
     * assertNotNull checks the type.
     */
    private fun MainActivity.accountPage() = supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!
        .childFragmentManager.primaryNavigationFragment as? app.account.AccountFragment


    @Test
    fun aTickAfterTheBasketRestaurantClosedShowsLastCallOnceAndEachTickRefreshesOnce() {
        // The stand-in's Midtown closes at midnight: its hours today ended before now.
        oloSeededWith("\"close\": \"22:00\"", "\"close\": \"00:00\"").use { closing ->
            closing.serveTheApp()
            launch()
            // Waits until the start's own refresh has ended, so counting starts from zero.
            idleUntil { viewModel.homeRefreshState().value == false }
            var refreshes = 0
            // observeForever needs no lifecycle owner, and only true values, meaning a refresh
            // started, are counted.
            viewModel.homeRefreshState().observeForever { if (it) refreshes++ }
            // Each tick broadcasts ACTION_TIME_TICK and then idles. With no basket yet, two ticks
            // give two refreshes.
            fun tick() = app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK)).also { idle() }
            tick()
            tick()
            assertEquals(2, refreshes)

            val basket = GlobalContext.get().get<BasketManager>()
            runBlocking { basket.basketRequest(101, HandOffType.PICKUP, false) }
            // Waits until the basket restaurant's calendars have arrived before the tick that is
            // expected to show last call.
            idleUntil { basket.basketRestaurant.value?.calendars != null }
            tick()
            val (lastCall, lastCallShadow) = latestDialog()
            assertEquals(app.getString(R.string.restaurant_is_closed) to "Normerio Midtown closed at 12:00 AM today.", lastCallShadow.title to lastCallShadow.message)
            // The dialog stops the per-minute refresh.
            tick()
            // Two refreshes before, plus the tick that opened the dialog, make 3. The tick while
            // the dialog is open adds none.
            assertEquals(3, refreshes)
            // Exactly one dialog with that title has been shown, so the later tick did not open a
            // second one.
            assertEquals(1, ShadowAlertDialog.getShownDialogs().count { (it as? AlertDialog)?.let { shown -> shadowOf(shown).title } == lastCallShadow.title })

            // No basket there any more: the dialog goes and the refresh starts again.
            basket.dumpBasket()
            idle()
            // Emptying the basket closes the dialog.
            assertFalse(lastCall.isShowing)
            tick()
            // With the dialog gone, the next tick counts a fourth refresh.
            assertEquals(4, refreshes)
        }
    }

    @Test
    fun aStoredSignInThatCannotBeRenewedShowsTheSessionPrompt() {
        val signIn = SignInStandIn(app.getString(R.string.auth0_client_id))
        signIn.start(app.getString(R.string.auth0_domain).substringAfter(':').toInt())
        try {
            // Uses the same client id and domain as the app, so the saved credentials land in the
            // storage that is read at start. The expiry is 60,000 ms in the past.
            val auth0 = Auth0(app.getString(R.string.auth0_client_id), app.getString(R.string.auth0_domain))
            // Expired, with a refresh token the sign-in stand-in does not know.
            CredentialsManager(AuthenticationAPIClient(auth0), SharedPreferencesStorage(app))
                .saveCredentials(Credentials("id-token", "access-token", "Bearer", "unknown-refresh-token", Date(System.currentTimeMillis() - 60_000), null))
            launch()
            idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == app.getString(R.string.session_expired_title) }

            assertEquals(app.getString(R.string.error_session_expired), latestDialog().second.message)
            // The prompt's positive button is labelled with the proceed string.
            assertEquals(app.getString(R.string.proceed), latestDialog().first.getButton(AlertDialog.BUTTON_POSITIVE).text)
        } finally {
            signIn.shutdown()
        }
    }

    @Test
    fun aRequiredVersionAboveTheAppsShowsTheUpdateMessageWithTheStore() {
        // The values are set before launch so the start's check sees them. The finally clears
        // every remote value, not only these three.
        FirebaseRemoteConfig.remoteValues.putAll(mapOf(
            "forceUpdate_version_android" to "5", "force_update_message" to "Please update Normerio.", "storeURL_android" to "https://store.example.org/normerio"
        ))
        try {
            val activity = launch()
            idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            val (dialog, dialogShadow) = latestDialog()
            assertEquals(app.getString(R.string.update_required_title) to "Please update Normerio.", dialogShadow.title to dialogShadow.message)

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            // nextStartedActivity returns the intent Robolectric captured from the click, whose
            // data should be the store URL.
            assertEquals("https://store.example.org/normerio", shadowOf(activity).nextStartedActivity.dataString)
        } finally {
            FirebaseRemoteConfig.remoteValues.clear()
        }
    }

    @Test
    fun theThemeSwitchRecreatesTheShellInTheOtherMode() {
        launch()
        try {
            // Emitting on themeChanged should switch the stored mode to night. The finally calls
            // switchTheme so later tests do not start in the mode this test left.
            viewModel.themeChanged.value = Unit
            idle()
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, viewModel.themeState.value)
        } finally {
            DefaultThemeManager.switchTheme()
        }
    }

    @Test
    fun withoutThePlayStoreTheReviewRequestShowsNothing() {
        launch()
        // With no Play Store present, a review request leaves reviewShown false.
        viewModel.reviewRequest.value = Unit
        idle()
        assertFalse(viewModel.reviewShown)
    }

    @Test
    fun anInAppMessageButtonOpensItsDeepLink() {
        val activity = launch()
        // The listener is called directly with a button whose click action is a URI, and
        // navigation should follow that link to the profile tab.
        val button = MessageButton().apply { setClickBehavior(ClickAction.URI, Uri.parse("carrabbas://account")) }
        BrazeInAppMessageManager.getInstance().inAppMessageManagerListener.onInAppMessageButtonClicked(InAppMessageModal(), button)
        idle()

        assertEquals(R.id.bottom_profile, activity.destination())
    }
}

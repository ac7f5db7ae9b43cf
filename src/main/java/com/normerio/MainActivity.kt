/*
 * Hosts the navigation graph and ties it to a bottom navigation bar and a toolbar, then turns each
 * MainViewModel LiveData event into work on screen: dialogs, snackbars, bottom sheets, navigation,
 * web-based login, sign-up and logout, review prompts and location tracking that depends on
 * permissions. onCreate binds the layout, builds the NavController in setupAppBar before
 * setupToolbar uses it, and registers every observer once. onResume and onRestart register the
 * in-app message manager and a time-change receiver, and onPause removes both. Views of the menu
 * are filled in only by onCreateOptionsMenu, so the badge and favorites handlers check for them
 * before use. Each auth result passes through runWithCallback, which clears the view model's auth
 * event after the result is handled.
 */
package com.normerio

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.normerio.domain.logic.getColorFromAttr
import com.normerio.domain.logic.isBackgroundLocationPermissionGranted
import com.normerio.domain.logic.isFineLocationPermissionGranted
import com.normerio.domain.logic.isForegroundServicePermissionGranted
import com.normerio.domain.logic.isNotificationPermissionGranted
import com.normerio.domain.model.Auth0Event
import com.normerio.domain.model.AuthDetails
import com.normerio.domain.model.FavoritesState
import com.normerio.domain.model.ModalData
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.ToastUiModel
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.model.auth.AuthBotDetectionEvent
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.infrastructure.AuthAction
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.basket.BasketAnalyticsType
import com.normerio.services.braze.DeeplinkDestination
import com.normerio.services.braze.uriToDestination
import com.normerio.services.logger.LoggerService
import com.normerio.services.logger.utils.LoggerApplication
import com.normerio.services.logger.utils.LoggerLevel
import com.normerio.services.radar.MockTracker
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.InAppMessageImmersiveBase
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageManagerListener
import com.braze.ui.inappmessage.views.InAppMessageImageView
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.checkout.ActivityMainBinding
import app.checkout.ItemSnackbarBinding
import dialog.showActionDialog
import dialog.showDialog
import dialog.showErrorDialog
import dialog.showModalDialog
import favorites.FavoritesBottomSheet
import java.time.LocalDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import receivers.ReceiverHolder
import sheet.RecentOrdersSheet
import utils.DefaultThemeManager
import utils.DestinationMapper
import utils.ThemeManager
import utils.launchSessionFlow
import utils.prepareTitleView
import utils.refreshTitleView
import utils.setVisibleOrGone

/**
 * Host activity that manages bottom navigation, toolbar, and overall app state.
 */
open class MainActivity : AppCompatActivity() {

    companion object

    // region Properties
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned in setupAppBar during onCreate; setupToolbar, the bottom-nav handler and the back
     * handlers read it, so none of them may run before setupAppBar.
     */
    private lateinit var navController: NavController
    /**
     * Null until onCreateOptionsMenu runs. setShoppingBagVisible tolerates that through a safe
     * call, while onShoppingBagClick can only fire from the click listener that
     * onCreateOptionsMenu installs after setting this field.
     */
    private var shoppingBagMenuItem: MenuItem? = null
    /**
     * Set in onCreateOptionsMenu only when the bag item has an action view;
     * setBadgeContentDescription reads it, so that method must not run before it is assigned.
     */
    private lateinit var menuView: FrameLayout
    private var shoppingImage: AppCompatImageView? = null
    /**
     * Stays null when the bag item has no action view; hasShoppingBadge checks this field so the
     * count and badge handlers skip their updates in that case.
     */
    private var shoppingBagBadge: TextView? = null
    private var favoritesMenuItem: MenuItem? = null
    /**
     * Assigned only by showMessageDialog when its message is non-empty; dismissLastCallDialog
     * reads it, so a dismiss event before any such dialog would reach an uninitialized lateinit.
     */
    private lateinit var lastCallDialog: AlertDialog
    /**
     * The first TextView child of the toolbar found by findNavLabel; setHtmlTitle and
     * onScreenRefresh restyle it, and both skip the work while it is null.
     */
    private var bottomNavLabel: TextView? = null
    /**
     * Holds the most recent snackbar so onDestinationChanged can dismiss it on each change of
     * screen; a new toast replaces the reference.
     */
    private var snackbar: Snackbar? = null

    private val mockTracker: MockTracker by inject()

    private val analyticsManager: AnalyticsManager by inject()

    private val destinationMapper: DestinationMapper by inject()

    private val viewModel: MainViewModel by viewModel()

    /**
     * Refers to the shared DefaultThemeManager instance rather than one built per activity, so the
     * theme chosen in onThemeChanged is still there when recreate() builds the next instance.
     */
    private val themeManager: ThemeManager = DefaultThemeManager

    private val loggerService: LoggerService by inject()

    // Clock and time zone changes
    private val timeTickFilter = IntentFilter().apply {
        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered at
        // runtime, which is why registerTimeReceiver registers this filter in code.
        addAction(Intent.ACTION_TIME_TICK)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
        addAction(Intent.ACTION_TIME_CHANGED)
    }

    /**
     * Each matching broadcast runs initAppState, which tells the view model that the time changed
     * and refreshes its time-sensitive data.
     */
    private val timeReceiver = ReceiverHolder().apply {
        setListener { initAppState(this@MainActivity) }
    }

    // endregion

    // region Nav Label / Menus
    private fun findNavLabel() {
        // Walks the toolbar's children in order and keeps the first TextView, which is taken as
        // the title view; setupToolbar calls this after enabling the title, and if none is found
        // bottomNavLabel stays null and prepareTitleView receives null.
        for (position in 0 until binding.toolbarLayout.toolbar.childCount) {
            val v = binding.toolbarLayout.toolbar.getChildAt(position)
            if (v is TextView) {
                bottomNavLabel = v
                break
            }
        }
        prepareTitleView(bottomNavLabel)
    }

    /**
     * Clears every checked item of the bottom bar.
     */
    private fun resetBottomNav() {
        binding.bottomNavView.menu.apply {
            // In exclusive mode a menu group keeps one item checked, so group 0 (the group of
            // items declared without one) is made non-exclusive first to let every item be
            // unchecked, then made exclusive again.
            setGroupCheckable(0, true, false)
            for (i in 0 until size()) {
                getItem(i).isChecked = false
            }
            setGroupCheckable(0, true, true)
        }
    }
    // endregion

    private fun setupActionBarConfig() {
        // Items in the set from getMenuBarDestinations are top-level destinations and get no Up
        // arrow; this runs on each resume and restart.
        setupActionBarWithNavController(navController, AppBarConfiguration(getMenuBarDestinations()))
    }

    /**
     * Wire up bottom navigation and app bar with the NavController.
     */
    @SuppressLint("ResourceType")
    private fun setupAppBar() {
        // The cast throws if nav_engine_fragment is missing or is not a NavHostFragment.
        val navEngineFragment = supportFragmentManager
            .findFragmentById(R.id.nav_engine_fragment) as NavHostFragment
        navController = navEngineFragment.navController
        // setupWithNavController keeps the bar's checked item in step with the controller and
        // installs its own selection listener; that listener is removed here and replaced below,
        // so taps go to onBottomNavItemSelected while the highlighted item still follows
        // destination changes.
        binding.bottomNavView.setupWithNavController(navEngineFragment.navController)
        binding.bottomNavView.setOnItemSelectedListener(null)

        // The colors line up with the states below by index: selected items use colorPrimary from
        // the theme, with red as the fallback, and all other items use steel_gray.
        val colors =
            intArrayOf(
            getColorFromAttr(R.attr.colorPrimary, R.color.red),
            ContextCompat.getColor(this, R.color.steel_gray)
        )

        // The second set matches any item that is not selected, because a negative attribute means
        // the state is absent; ColorStateList takes the first set that matches.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )

        val navigationIconAndTextColor =
            ColorStateList(states, colors)
        binding.bottomNavView.itemIconTintList = navigationIconAndTextColor
        binding.bottomNavView.itemTextColor = navigationIconAndTextColor

        binding.bottomNavView.setOnItemSelectedListener { item ->
            onBottomNavItemSelected(this, item)
        }
        // Registers the listener that runs onDestinationChanged for every navigation done by this
        // controller.
        observeDestinationChanges(navEngineFragment)
    }

    /**
     * Acts only when refresh is true: it reports a view event for the view model's currentScreen
     * value and restyles the title view.
     */
    private fun onScreenRefresh(viewModel: MainViewModel, activity: MainActivity, refresh: Boolean) {
        if (refresh) {
            viewModel.analyticsManager.viewDestinationEvent(viewModel.currentScreen.value)
            activity.bottomNavLabel?.let { refreshTitleView(it) }
        }
    }

    private fun startBasketOrder(viewModel: MainViewModel, type: BasketAnalyticsType) {
        viewModel.analyticsManager.startOrder(type)
    }

    /**
     * Delegates to navigateTo, which hides the keyboard and clears pending actions and loading
     * before it navigates.
     */
    private fun handleNavigation(activity: MainActivity, directions: NavDirections?) {
        activity.navigateTo(directions!!)
    }

    /**
     * Handles every value posted to apiFailure, which includes the values republished by
     * onApiFailure, onFailureRetry and onRefreshFailure: it logs the failure, stops the loading
     * state, reports it to analytics and shows an error dialog built from it.
     */
    private fun handleApiFailure(viewModel: MainViewModel, activity: MainActivity, failure: ApiResult.Failure) {
        Timber.e(failure.toString())
        viewModel.hideLoading()
        viewModel.analyticsManager.errorEvent(failure)
        showErrorDialog(activity, failure)
    }

    /**
     * The retry value is not read. The positive button calls retryCart, and the neutral button
     * reopens the menu with the view model's selectedMenuId.
     */
    private fun showConfirmDialog(activity: MainActivity, retry: Unit) {
        showDialog(
            activity = activity,
            title = activity.getString(R.string.title_warning),
            message = activity.getString(R.string.msg_retry_cart),
            positiveButtonText = activity.getString(R.string.retry),
            positiveButtonCallback = { onDialogPositive(activity) },
            neutralButtonText = activity.getString(R.string.cancel),
            neutralButtonCallback = { retryLoadCart(activity) },
            isDialogAction = true
        )
    }

    /**
     * Runs on each resume and restart; onPause unregisters the activity so in-app messages are
     * shown only while it is in the foreground.
     */
    private fun registerBrazeListeners() {
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this)
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(object :
            DefaultInAppMessageManagerListener() {
            override fun afterInAppMessageViewOpened(
                inAppMessageView: View,
                inAppMessage: IInAppMessage
            ) {
                try {
                    // Only immersive messages that carry an image URL are handled; the slide-up,
                    // modal and full image views are looked up by id, and the image is loaded into
                    // the first one found, in that order.
                    if (inAppMessage is InAppMessageImmersiveBase && inAppMessage.imageUrl != null) {
                        val slideUpImage: InAppMessageImageView? =
                            inAppMessageView.findViewById(R.id.com_braze_inappmessage_slideup_imageview)
                        val modalImage: InAppMessageImageView? =
                            inAppMessageView.findViewById(R.id.com_braze_inappmessage_modal_imageview)
                        val fullImage: InAppMessageImageView? =
                            inAppMessageView.findViewById(R.id.com_braze_inappmessage_full_imageview)

                        when {
                            slideUpImage != null -> {
                                loadImage(inAppMessage.imageUrl, slideUpImage)
                            }

                            modalImage != null -> {
                                loadImage(inAppMessage.imageUrl, modalImage)
                            }

                            fullImage != null -> {
                                loadImage(inAppMessage.imageUrl, fullImage)
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Any exception from the lookup or the load is printed and not rethrown, so
                    // the message view stays open without its image.
                    e.printStackTrace()
                }
            }

            override fun onInAppMessageButtonClicked(
                inAppMessage: IInAppMessage,
                button: MessageButton
            ): Boolean {
                // When the button's URI maps to no known destination, uriToDestination gives null
                // and nothing is opened here; the superclass result is returned in every case.
                val destination = button.uri.uriToDestination()
                destination?.let { viewModel.openDeeplink(it, button.uri.toString()) }
                return super.onInAppMessageButtonClicked(inAppMessage, button)
            }
        })
    }

    private fun onDialogPositive(activity: MainActivity) {
        activity.getViewModelInstance().retryCart()
    }

    /**
     * Returns at once while the menu has not been created; onCreateOptionsMenu applies the current
     * favoritesState itself once the item exists.
     */
    private fun updateFavoritesMenu(state: FavoritesState) {
        val item = favoritesMenuItem ?: return
        when (state) {
            FavoritesState.HAS_FAVS -> {
                item.isVisible = true
                item.icon = ContextCompat.getDrawable(this, R.drawable.ic_favorite)
            }

            FavoritesState.NO_FAVS -> {
                item.isVisible = true
                item.icon = ContextCompat.getDrawable(this, R.drawable.ic_empty_favorite)
            }

            // Hiding leaves the icon as it was, so a later HAS_FAVS or NO_FAVS sets both
            // visibility and icon again.
            FavoritesState.HIDE_FAVS -> item.isVisible = false
        }
    }

    /**
     * Reopens the menu with the view model's selectedMenuId.
     */
    private fun retryLoadCart(activity: MainActivity) {
        activity.getViewModelInstance().openMenu(menuId = activity.getViewModelInstance().selectedMenuId)
    }

    /**
     * Handle bottom navigation selections and trigger app actions.
     */
    private fun onBottomNavItemSelected(activity: MainActivity, menuItem: MenuItem): Boolean {
        with(activity.getViewModelInstance()) {
            clearPendingActions()
             when (menuItem.itemId) {
                R.id.bottom_locations -> openLocations()
                R.id.bottom_recent -> {
                    activity.navController.navigate(R.id.bottom_recent)
                }
                R.id.bottom_menu -> openMenu()
                R.id.bottom_settings -> openSettings()
                R.id.bottom_profile -> openProfile()
            }
        }
        return true
    }

    /**
     * A null or empty message does nothing. Otherwise the dialog's neutral button has empty text,
     * and the time receiver is unregistered, so initAppState stops running on ticks until
     * registerTimeReceiver is called again by a resume, a restart, or a receiverRegistration or
     * currentTime event.
     */
    private fun showMessageDialog(activity: MainActivity, message: String?) {
        if (!message.isNullOrEmpty()) {
            activity.lastCallDialog = showDialog(
                activity = activity, title = activity.getString(R.string.restaurant_is_closed),
                message = message, positiveButtonText = activity.getString(R.string.ok),
                positiveButtonCallback = null, neutralButtonText = "",
                neutralButtonCallback = null, isDialogAction = false
            )
            activity.unregisterTimeReceiver()
        }
    }

    /** Remote config requires a newer version: its message, with the way to the store. */
    private fun showForceUpdateDialog(activity: MainActivity, message: String?) {
        // A null message is shown as empty text; the positive button opens the store through the
        // view model.
        showDialog(
            activity = activity, title = activity.getString(R.string.update_required_title),
            message = message.orEmpty(), positiveButtonText = activity.getString(R.string.update),
            positiveButtonCallback = { activity.getViewModelInstance().openStore() }, isDialogAction = true
        )
    }

    /**
     * Dismisses only on true and only the dialog last stored by showMessageDialog, which has to
     * have run before.
     */
    private fun dismissLastCallDialog(activity: MainActivity, dismiss: Boolean) {
        if (dismiss) {
            activity.lastCallDialog.dismiss()
        }
    }

    private fun observeDestinationChanges(navEngineFragment: NavHostFragment) {
        val activity = this
        navEngineFragment.navController.addOnDestinationChangedListener { controller, destination, args ->
            onDestinationChanged(
                activity,
                navEngineFragment,
                controller,
                destination,
                args
            )
        }
    }

    private fun showModal(activity: MainActivity, modal: ModalData) {
        showModalDialog(activity, modal)
    }

    /**
     * Runs on every destination change, in this order: store the id, drop any shown snackbar, set
     * the back icon on screens that are not top-level, reset the status bar style, then tracking
     * and refresh in the view model.
     */
    private fun onDestinationChanged(
        activity: MainActivity,
        navEngineFragment: NavHostFragment,
        controller: NavController,
        destination: NavDestination,
        args: Bundle?
    ) {
        activity.getViewModelInstance().setCurrentDestination(destination.id)
        activity.dismissSnackbarIfShown()
        activity.updateNavigationIcon(destination.id)
        activity.applyStatusBarStyle()
        activity.getViewModelInstance().trackDestination(destination.id)
        activity.getViewModelInstance().refreshForDestination(destination.id)
        // onDestinationShown is called only while the host already holds child fragments.
        if (navEngineFragment.childFragmentManager.fragments.isNotEmpty()) {
            activity.getViewModelInstance().onDestinationShown(destination.id)
        }

        // The analytics view event uses the destinationMapper name for the id, not the raw
        // resource id.
        activity.getAnalyticsManager().viewDestinationEvent(activity.destinationMapper.mapDestination(destination.id))
    }

    /**
     * A null title leaves the action bar title unchanged, but the title view is still refreshed
     * and set to 24dp text.
     */
    private fun setHtmlTitle(activity: MainActivity, title: String?) {
        // The title is parsed as HTML with the legacy mode, so tags in it become styled text.
        title?.let { activity.supportActionBar?.title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY) }
        activity.bottomNavLabel?.let { refreshTitleView(it) }
        activity.bottomNavLabel?.apply { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F) }
    }

    private fun onPermissionCheckRequest(activity: MainActivity, check: Boolean) {
        if (check) {
            activity.checkRequiredPermissions()
        }
    }

    private fun showBotDetectionPrompt(event: AuthBotDetectionEvent) {
        // Sign-in texts are the default; an AuthSignUpEvent switches both to the create-account
        // texts.
        var title = getString(R.string.human_check_sign_in)
        var message = getString(R.string.authorization_error_sign_in)
        if (event is AuthBotDetectionEvent.AuthSignUpEvent) {
            title = getString(R.string.human_check_create)
            message = getString(R.string.authorization_error_create)
        }

        val activity = this
        // The chosen title string goes into the dialog message and the chosen message string into
        // the positive button label, under a shared human_check_title heading.
        showDialog(
            activity = this,
            title = getString(R.string.human_check_title),
            message = title,
            positiveButtonText = message,
            positiveButtonCallback = { handleBotDetectionAction(event, activity) },
            neutralButtonText = getString(R.string.contact_support),
            neutralButtonCallback = { onSupportAction(activity) },
            isDialogAction = true
        )
    }

    /**
     * Logs the click with the WEB_VIEW action and the bot-detection prompt as entry point, then
     * restarts the matching web flow through the view model.
     */
    private fun handleBotDetectionAction(event: AuthBotDetectionEvent, activity: MainActivity) {
        when (event) {
            is AuthBotDetectionEvent.AuthSignInEvent -> {
                activity.getViewModelInstance().authAnalytics.loginClickEvent(AuthAction.WEB_VIEW, AuthEntryPoint.BOT_DETECTION_ERROR_PROMPT)
                activity.getViewModelInstance().login()
            }

            is AuthBotDetectionEvent.AuthSignUpEvent -> {
                activity.getViewModelInstance().authAnalytics.signUpClickEvent(AuthAction.WEB_VIEW, AuthEntryPoint.BOT_DETECTION_ERROR_PROMPT)
                activity.getViewModelInstance().signUp()
            }
        }
    }

    /**
     * A non-null Unit means home was requested, and navigateTo goes to the global home action.
     */
    private fun onHomeRequested(activity: MainActivity, home: Unit?) {
        home?.let {
            activity.navigateTo(NavGraphDirections.actionGlobalHome())
        }
    }

    private fun onSupportAction(activity: MainActivity) {
        activity.getViewModelInstance().openSupport()
    }

    /**
     * Only an explicit true shows the toast; false and null do nothing.
     */
    private fun onSuccessToast(activity: MainActivity, show: Boolean?) {
        if (show == true) {
            activity.getViewModelInstance().showToast(
                ToastUiModel(
                    activity.getString(R.string.success_toast_title),
                    activity.getString(R.string.success_toast_message),
                    true
                )
            )
        }
    }

    /**
     * Uses the view model's sessionMessage, or error_session_expired when it is null; the proceed
     * button starts onBiometricCheck.
     */
    private fun showSessionDialog() {
        val message = getViewModelInstance().sessionMessage

        val activity = this@MainActivity
        showDialog(
            activity = activity,
            title = getString(R.string.session_expired_title),
            message = message ?: getString(R.string.error_session_expired),
            isYellow = false,
            positiveButtonText = getString(R.string.proceed),
            positiveButtonCallback = { onBiometricCheck(activity) },
        )
    }

    /**
     * pendingSession holds the credentials error, so any non-null value posted there opens the
     * session dialog.
     */
    private fun onSessionError(activity: MainActivity, error: CredentialsManagerException?) {
        error?.let {
            activity.showSessionDialog()
        }
    }

    /**
     * Reads the same pending error when the button is tapped; if it has been cleared in the
     * meantime, no session flow starts.
     */
    private fun onBiometricCheck(activity: MainActivity) {
        activity.getViewModelInstance().pendingSession.value?.let {
            launchSessionFlow(it, activity) { visible -> onVisibilityChanged(activity, visible) }
        }
    }

    /**
     * Passes the visibility flag reported by launchSessionFlow to the view model.
     */
    private fun onVisibilityChanged(activity: MainActivity, it: Boolean) {
        activity.getViewModelInstance().onSessionResult(it)
    }

    /**
     * Each navigation hides the keyboard and clears pending actions and loading first, so no stale
     * spinner or queued action outlives the screen it belonged to.
     */
    private fun navigateTo(directions: NavDirections, navOptions: NavOptions? = null) {
        hideKeyboard()
        getViewModelInstance().clearPendingActions()
        getViewModelInstance().hideLoading()
        Navigation.findNavController(this, R.id.nav_engine_fragment).navigate(directions, navOptions)
    }

    /**
     * Null is ignored; a failure is republished to apiFailure, whose observer handleApiFailure
     * shows it.
     */
    private fun onApiFailure(activity: MainActivity, failure: ApiResult.Failure?) {
        failure?.let {
            activity.getViewModelInstance().apiFailure.value = it
        }
    }

    /**
     * Same routing as onApiFailure: a non-null failure from retryFailure ends up in
     * handleApiFailure.
     */
    private fun onFailureRetry(activity: MainActivity, failure: ApiResult.Failure?) {
        failure?.let {
            activity.getViewModelInstance().apiFailure.value = it
        }
    }

    /**
     * Shows loading and logs the sign-up screen view before opening the hosted auth page with the
     * app's scheme, the source and brand parameters, and the scopes openid, profile and
     * offline_access. Unlike launchLogin it does not send prompt=login.
     */
    private fun launchSignUp(onSuccess: (() -> Unit)?, onFailure: ((Boolean, String) -> Unit)?) {
        getViewModelInstance().showLoading()
        getAnalyticsManager().viewDestinationEvent(destinationMapper.signUpScreen())
        WebAuthProvider.login(getAuthProvider())
            .withScheme(getAuthDetails().scheme)
            .withParameters(hashMapOf("source" to getString(R.string.source)))
            .withParameters(hashMapOf("brand" to getString(R.string.brand)))
            .withScope("openid " + "profile " + "offline_access")
            .start(this, object : Callback<Credentials, AuthenticationException> {
                override fun onSuccess(credentials: Credentials) {
                    val activity = this@MainActivity
                    // Success goes to signUpSuccess inside runWithCallback, which clears the auth
                    // event afterwards.
                    runWithCallback {
                        signUpSuccess(activity, onSuccess, credentials)
                    }
                }

                // On failure loading is hidden first, then the caller's failure callback runs and
                // the error code and message are logged at ERROR level.
                override fun onFailure(error: AuthenticationException) {
                    this@MainActivity.getViewModelInstance().hideLoading()
                    runWithCallback { loginFailure(error, onFailure) }
                    getLogger().logSDKData(
                        error.getCode() + " Message: " + error.message,
                        LoggerApplication.AUTH0_SDK,
                        LoggerLevel.ERROR,
                        -2
                    )
                }
            })
    }

    /**
     * onLoginSuccess runs only when a success callback was given, but onSignUpSuccess runs for
     * every successful sign-up.
     */
    private fun signUpSuccess(activity: MainActivity, onSuccess: (() -> Unit)?, credentials: Credentials) {
        activity.getViewModelInstance().showLoading()
        if (onSuccess != null) {
            activity.getViewModelInstance().onLoginSuccess(credentials, onSuccess)
        }
        activity.getViewModelInstance().onSignUpSuccess(credentials)
    }

    /**
     * With no success callback nothing happens here, loading is not shown, and runWithCallback
     * still clears the auth event.
     */
    private fun loginSuccess(onSuccess: (() -> Unit)?, activity: MainActivity, credentials: Credentials) {
        if (onSuccess != null) {
            activity.getViewModelInstance().showLoading()
            activity.getViewModelInstance().onLoginSuccess(credentials, onSuccess)
        }
    }

    /**
     * The callback gets whether the user cancelled, plus the message; it is skipped when either
     * the message or the callback is null.
     */
    private fun loginFailure(error: AuthenticationException, onFailure: ((Boolean, String) -> Unit)?) {
        val message = error.message
        if (message != null && onFailure != null) {
            onFailure(error.isCanceled, message)
        }
    }

    private fun onRefreshFailure(activity: MainActivity, failure: ApiResult.Failure?) {
        failure?.let {
            activity.getViewModelInstance().apiFailure.value = it
        }
    }

    /**
     * Only destinations outside the top-level set get the custom back icon; top-level screens are
     * left to the action bar setup.
     */
    private fun updateNavigationIcon(id: Int) {
        if (id !in getMenuBarDestinations()) {
            postNavigationIconSetup()
        }
    }

    private fun postNavigationIconSetup() {
        // Posting defers the change until the listeners running now have finished, including the
        // one added by setupActionBarWithNavController, so that one does not overwrite this icon.
        binding.toolbarLayout.toolbar.post {
            applyNavigationIcon(this)
        }
    }

    /**
     * The pair's first value is the badge text and the second the item count for the content
     * description; nothing changes when the pair is null or the badge view does not exist.
     */
    private fun onCartCountChanged(activity: MainActivity, pair: Pair<String, Int>?) {
        val rotateAnim: Animation =
            AnimationUtils.loadAnimation(activity, R.anim.swing)

        pair?.let {
            if (activity.hasShoppingBadge()) {
                activity.shoppingBagBadge!!.apply {
                    text = pair.first
                    startAnimation(rotateAnim)
                    // The size is set in raw pixels, 38px, so it does not scale with screen
                    // density.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 38F)
                }
                activity.setBadgeContentDescription(it.second)
            }
        }
    }

    /**
     * Replaces the toolbar's navigation icon with ic_toolbar_back, tinted with secondaryTextColor
     * from the theme (whiteish as the fallback), and sets the spoken back-button label.
     */
    private fun applyNavigationIcon(activity: MainActivity) {
        activity.binding.toolbarLayout.toolbar.run {
            navigationIcon =
                ContextCompat.getDrawable(activity, R.drawable.ic_toolbar_back)
            setNavigationIconTint(
                activity.getColorFromAttr(
                    R.attr.secondaryTextColor,
                    R.color.whiteish
                )
            )
            setNavigationContentDescription(activity.applicationContext.getString(R.string.back_button))

        }
    }

    /**
     * The deeplink is cleared right after it is opened, so a re-delivered LiveData value, such as
     * the one a new observer receives after recreation, does not open it twice.
     */
    private fun onDeeplinkPair(
        mainViewModel: MainViewModel,
        destinationPair: Pair<DeeplinkDestination, String?>?
    ) {
        destinationPair?.let {
            mainViewModel.openDeeplink(it.first, it.second)
            mainViewModel.clearDeeplink()
        }
    }

    /**
     * Called from onResume, onRestart, onPermissionsReady and onTimeTick, so it can run while the
     * receiver is already registered; an IllegalArgumentException is caught and only logged at
     * debug level.
     */
    private fun registerTimeReceiver() {
        try {
            registerReceiver(timeReceiver, timeTickFilter)
        } catch (iae: IllegalArgumentException) {
            Timber.d("Receiver has already been reassigned.")
        }
    }

    private fun setBottomViewVisible(activity: MainActivity, visible: Boolean?) {
        // A null visibility is passed on unchanged to setVisibleOrGone.
        setVisibleOrGone(activity.binding.frameBottomNavView, visible)
    }

    /**
     * Inflates item_snackbar with no parent, binds the toast model to it, and makes a tap anywhere
     * on it run onSnackbar.
     */
    private fun inflateSnackbarView(
        model: ToastUiModel,
        onSnackbar: () -> Unit
    ): ItemSnackbarBinding {
        val view: ItemSnackbarBinding =
            DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_snackbar, null, false)
        view.model = model
        view.root.setOnClickListener { onSnackbar() }
        return view
    }

    /**
     * Opens the favorites sheet for the event.
     */
    private fun onFavoriteEvent(activity: MainActivity, it: Pair<FavoriteItem, Boolean>) {
        activity.showFavoritesSheet(it)
    }

    private fun onRecentEvent(activity: MainActivity, it: Pair<RecentOrderEvent, Boolean>) {
        activity.showRecentSheet(it)
    }

    /**
     * Requires navController, so it runs after setupAppBar. This first setup uses no top-level
     * set; setupActionBarConfig passes the set on each resume and restart.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        setupActionBarWithNavController(navController)
        findNavLabel()
    }

    private fun openDeeplink(viewModel: MainViewModel, destinationPair: Pair<DeeplinkDestination, String?>) {
        viewModel.openDeeplink(destinationPair.first, destinationPair.second)
    }

    /**
     * The prompt shows only when all three hold: the view model wants it, session checks are on,
     * and a credentials error is pending. onSessionPromptShown follows at once.
     */
    private fun refreshIfNeeded() {
        if (getViewModelInstance().shouldShowSessionPrompt && getViewModelInstance().isSessionCheckEnabled &&
            getViewModelInstance().pendingSession.value != null
        ) {
            showSessionDialog()
            getViewModelInstance().onSessionPromptShown()
        }
    }

    private fun onStatusBarChange(activity: MainActivity, it: Boolean?) {
        activity.setFullscreenMode(it!!)
    }

    /**
     * Either location grant counts, but the foreground-service grant is always required: fine
     * location plus foreground service gives true, while background location alone gives false.
     */
    private fun hasLocationPermissions(): Boolean {
        return (isFineLocationPermissionGranted() || isBackgroundLocationPermissionGranted()) &&
                isForegroundServicePermissionGranted()
    }

    private fun onBotDetection(activity: MainActivity, event: AuthBotDetectionEvent) {
        activity.showBotDetectionPrompt(event)
    }

    /**
     * The sheet is added under a fixed tag; closing it reports onFavoritesSheetClosed to the view
     * model.
     */
    private fun showFavoritesSheet(favoriteEvent: Pair<FavoriteItem, Boolean>) {
        FavoritesBottomSheet.newInstance(favoriteEvent) { onFavoritesDismiss(this) }
            .show(supportFragmentManager, "FAVORITES_BOTTOM_SHEET")
    }

    /**
     * Order matters: the manager flips the theme, the new id is applied, the mode is published on
     * themeState, and recreate() rebuilds the activity, whose onCreate sets the same id again
     * before inflating.
     */
    private fun onThemeChanged(activity: MainActivity, viewModel: MainViewModel, it: Unit) {
        themeManager.switchTheme()
        activity.setTheme(themeManager.getThemeResId())
        viewModel.themeState.value = themeManager.getThemeMode()
        activity.recreate()
    }


    private fun onFavoritesDismiss(activity: MainActivity) {
        activity.getViewModelInstance().onFavoritesSheetClosed()
    }

    /**
     * Only true opens the action dialog; its action refreshes the recent orders.
     */
    private fun onAuthStatusChanged(activity: MainActivity, it: Boolean) {
        if (it) {
            showActionDialog(activity, { refreshRecent(activity) })
        }
    }

    /**
     * Closing the recent-orders sheet opens the cart through onRecentDismiss.
     */
    private fun showRecentSheet(recentEvent: Pair<RecentOrderEvent, Boolean>) {
        RecentOrdersSheet.newInstance(recentEvent) { onRecentDismiss(this) }
            .show(supportFragmentManager, "RECENT_BOTTOM_SHEET")
    }

    private fun refreshRecent(activity: MainActivity) {
        activity.getViewModelInstance().refreshRecentOrders()
    }

    private fun onRecentDismiss(activity: MainActivity) {
        activity.getViewModelInstance().openCart()
    }

    /**
     * When the permissions are already there, the trip starts at once with the given pair.
     */
    private fun onRequestLocation(
        activity: MainActivity,
        profileOrder: Pair<UserProfileDetails, RecentOrder>?
    ) {
        if (activity.hasLocationPermissions()) {
            activity.startTripFromOrder(profileOrder!!)
        } else {
            // If permissions are missing, the trip starts once they are granted. The request uses code 42.
            activity.pendingTrip = profileOrder
            activity.requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.FOREGROUND_SERVICE
                ),
                42
            )
        }
    }

    /** The curbside order whose trip waits for the location permissions. */
    private var pendingTrip: Pair<UserProfileDetails, RecentOrder>? = null

    /** The coroutine that starts the latest requested trip on each resume. */
    private var tripJob: Job? = null

    /**
     * Only a result for code 42 with a waiting trip is handled, and the grants are re-read through
     * hasLocationPermissions rather than taken from grantResults. If they are still missing,
     * pendingTrip stays set for a later result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val trip = pendingTrip
        if (requestCode == 42 && trip != null && hasLocationPermissions()) {
            pendingTrip = null
            startTripFromOrder(trip)
        }
    }

    private fun getViewModelInstance(): MainViewModel {
        return viewModel
    }

    /**
     * Refreshes the cart only on true.
     */
    private fun onCartUpdated(activity: MainActivity, cartUpdated: Boolean?) {
        if (cartUpdated == true) {
            activity.getViewModelInstance().refreshCart()
        }
    }

    @JvmName("analyticsManagerInstance") // the delegated property above has the getter getAnalyticsManager
    private fun getAnalyticsManager(): AnalyticsManager {
        return analyticsManager
    }

    /**
     * The early return needs trackingEnabled to be exactly false: with a value of null, null ==
     * false is false and the trip still starts.
     */
    private fun startTripFromOrder(profileOrder: Pair<UserProfileDetails, RecentOrder>) {
        if (getViewModelInstance().trackingEnabled.value == false) return

        val (details, order) = profileOrder

        // A new request replaces the last one's coroutine, so only the latest trip starts again.
        tripJob?.cancel()
        // repeatOnLifecycle runs the block each time the activity reaches RESUMED and cancels it
        // on pause, so startTrip is called again on every resume until tripJob is cancelled.
        tripJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The trip starts only when the order has both customFields and idOrderRef;
                // vendorID is passed as a string.
                order.customFields?.let { customFieldList ->
                    order.idOrderRef?.let { idRef ->
                        getTracker().startTrip(
                            details, customFieldList, idRef, order.vendorID.toString()
                        )
                    }
                }
            }
        }
    }

    private fun hasShoppingBadge(): Boolean {
        return shoppingBagBadge != null
    }

    private fun getAuthProvider(): Auth0 {
        return getViewModelInstance().auth0
    }

    /**
     * Tells the view model the time changed, then refreshes its time-sensitive data; timeReceiver
     * calls this for every matching broadcast.
     */
    private fun initAppState(activity: MainActivity) {
        activity.getViewModelInstance().onTimeChanged()
        activity.getViewModelInstance().refreshTimeSensitiveData()
    }

    private fun getAuthDetails(): AuthDetails {
        return getViewModelInstance().authDetails
    }

    /**
     * requestReviewFlow is asynchronous, and the result is handled in onReviewTask when the task
     * completes.
     */
    private fun launchReviewFlow() {
        val reviewManager = ReviewManagerFactory.create(this@MainActivity)
        val request = reviewManager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            onReviewTask(this@MainActivity, reviewManager, task)
        }
    }

    private fun getLogger(): LoggerService {
        return loggerService
    }

    /**
     * A failed request is ignored. On success the view model is told the review was shown before
     * the flow is launched.
     */
    private fun onReviewTask(
        activity: MainActivity,
        reviewManager: ReviewManager,
        task: Task<ReviewInfo>
    ) {
        if (task.isSuccessful) {
            val reviewInfo: ReviewInfo = task.result
            activity.getViewModelInstance().onReviewShown()

            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)

            flow.addOnCompleteListener { flowTask: Task<Void> ->
                onReviewComplete(flowTask)
            }
        }
    }

    private fun getTracker(): MockTracker {
        return mockTracker
    }

    // Nothing to do once the review flow ends.
    private fun onReviewComplete(flowTask: Task<Void>) {}

    @SuppressLint("RestrictedApi")
    private fun showToastSnackbar(toastModel: ToastUiModel) {
        // The side margin is 9 density units turned into pixels and truncated: at density 2.75,
        // 2.75 × 9 = 24.75, which becomes 24px.
        val snackbarMargin =
            (resources.displayMetrics.density * 9F).toInt()
        // Built on the content view with empty text and the model's duration; the visible content
        // comes from the custom view added below.
        snackbar = Snackbar.make(
            window.decorView.findViewById<View>(android.R.id.content)!!,
            "",
            toastModel.duration.value
        )
        snackbar?.run {
            val snackbarBinding = inflateSnackbarView(toastModel) { dismissSnackbar(this) }
            setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            // The default layout is made transparent and given side padding plus 16px at the
            // bottom, and the custom view is inserted at index 0, ahead of the default children.
            val snackbarLayout = view as Snackbar.SnackbarLayout
            snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
            snackbarLayout.setPadding(
                snackbarMargin, 0, snackbarMargin, 16
            )
            snackbarLayout.addView(snackbarBinding.root, 0)
            show()
        }
    }

    /**
     * Hides the soft keyboard for the whole window through the decor view's token, whichever view
     * has focus.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(
            INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)

    }

    private fun dismissSnackbar(snackbar: Snackbar) {
        snackbar.dismiss()
    }

    private fun dismissSnackbarIfShown() {
        snackbar?.dismiss()
    }

    /**
     * Tablets use the settings tab in place of profile; both sets hold four destinations, which
     * are treated as top-level.
     */
    private fun getMenuBarDestinations(): Set<Int> {
        val menuBarDestinations =
            if (resources.getBoolean(R.bool.is_tablet))
                setOf(R.id.bottom_recent, R.id.bottom_menu, R.id.bottom_settings, R.id.bottom_locations)
            else setOf(R.id.bottom_recent, R.id.bottom_menu, R.id.bottom_profile, R.id.bottom_locations)
        return menuBarDestinations
    }


    /**
     * Called once from onCreate; every observer is tied to this activity's lifecycle. LiveData
     * hands the latest value to each new observer, so events that are still stored fire again
     * after the activity is recreated.
     */
    private fun observeViewModel() {
        val viewModel = getViewModelInstance()

        viewModel.screenRefreshEvent.observe(this) { onScreenRefresh(viewModel, this, it) }
        viewModel.authStatusChanged.observe(this) { onAuthStatusChanged(this, it) }
        viewModel.locationRequest.observe(this) { onRequestLocation(this, it) }
        viewModel.cartUpdated.observe(this) { onCartUpdated(this, it) }
        viewModel.actionBarVisible.observe(this) { setActionBarVisible(this, it) }
        viewModel.resetBottomNav.observe(this) { resetBottomNavOnChange(this, it) }
        viewModel.favoritesState.observe(this) { onFavoritesState(this, it) }
        viewModel.shoppingBagVisible.observe(this) { onShoppingBagVisibility(this, it) }
        viewModel.auth0Event.observe(this) { it?.let { onAuth0Event(this, it) } }
        viewModel.refreshEvent.observe(this) { showSessionDialogUnit(viewModel, it) }
        viewModel.receiverRegistration.observe(this) { onPermissionsReady(this, it) }
        viewModel.showCartBadge.observe(this) { onCartBadgeChanged(this, it) }
        viewModel.cartCount.observe(this) { onCartCountChanged(this, it) }
        viewModel.toastEvent.observe(this) { onToastRequested(this, it) }
        viewModel.navigationEvent.observe(this) { onNavigationEvent(this, it) }
        viewModel.reviewRequest.observe(this) { onReviewRequest(this, it) }
        viewModel.currentTime.observe(this) { onTimeTick(this, it) }
        viewModel.startOrderEvent.observe(this) { startBasketOrder(viewModel, it) }
        viewModel.navigationDirections.observe(this) { handleNavigation(this, it) }
        viewModel.apiFailure.observe(this) { handleApiFailure(viewModel, this, it) }
        viewModel.cartRetryEvent.observe(this) { showConfirmDialog(this, it) }
        viewModel.lastCallMessage.observe(this) { showMessageDialog(this, it) }
        viewModel.dismissLastCall.observe(this) { dismissLastCallDialog(this, it) }
        viewModel.forceUpdateMessage.observe(this) { showForceUpdateDialog(this, it) }
        viewModel.modalEvent.observe(this) { showModal(this, it) }
        viewModel.toolbarTitle.observe(this) { setHtmlTitle(this, it) }
        viewModel.checkPermissions.observe(this) { onPermissionCheckRequest(this, it) }
        viewModel.navigateHome.observe(this) { onHomeRequested(this, it) }
        viewModel.successToast.observe(this) { onSuccessToast(this, it) }
        viewModel.pendingSession.observe(this) { onSessionError(this, it) }
        viewModel.loadFailure.observe(this) { onApiFailure(this, it) }
        viewModel.retryFailure.observe(this) { onFailureRetry(this, it) }
        viewModel.refreshFailure.observe(this) { onRefreshFailure(this, it) }
        viewModel.deeplinkDestination.observe(this) { onDeeplinkPair(viewModel, it) }
        viewModel.bottomNavVisible.observe(this) { setBottomViewVisible(this, it) }
        viewModel.favoriteEvent.observe(this) { onFavoriteEvent(this, it) }
        viewModel.recentEvent.observe(this) { onRecentEvent(this, it) }
        // Unlike the other lines, this registers a plain callback on the view model, not a
        // LiveData observer.
        viewModel.setDeeplinkListener { openDeeplink(viewModel, it) }
        viewModel.fullscreenMode.observe(this) { onStatusBarChange(this, it) }
        viewModel.botDetectionEvents.observe(this) { onBotDetection(this, it) }
        viewModel.themeChanged.observe(this) { onThemeChanged(this, viewModel, it) }
    }

    /**
     * Same flow as launchSignUp, but with prompt=login, which asks the hosted page to show the
     * login form even when a session exists there.
     */
    private fun launchLogin(onSuccess: (() -> Unit)?, onFailure: ((Boolean, String) -> Unit)?) {
        getViewModelInstance().showLoading()
        getAnalyticsManager().viewDestinationEvent(destinationMapper.loginScreen())
        WebAuthProvider.login(getAuthProvider()).withParameters(
            hashMapOf("prompt" to "login")
        ).withParameters(hashMapOf("source" to getString(R.string.source)))
            .withParameters(hashMapOf("brand" to getString(R.string.brand)))
            .withScheme(getAuthDetails().scheme).withScope("openid " + "profile " + "offline_access")
            .start(this@MainActivity, object : Callback<Credentials, AuthenticationException> {
                override fun onSuccess(credentials: Credentials) {
                    val activity = this@MainActivity
                    runWithCallback {
                        loginSuccess(onSuccess, activity, credentials)
                    }
                }

                override fun onFailure(exception: AuthenticationException) {
                    this@MainActivity.getViewModelInstance().hideLoading()
                    runWithCallback { loginFailure(exception, onFailure) }
                    getLogger().logSDKData(
                        exception.getCode() + " Message: " + exception.message,
                        LoggerApplication.AUTH0_SDK,
                        LoggerLevel.ERROR,
                        -1
                    )
                }
            })
    }

    /**
     * A null value leaves the action bar as it is.
     */
    private fun setActionBarVisible(activity: MainActivity, visible: Boolean?) {
        visible?.let {
            activity.supportActionBar?.run { if (it) show() else hide() }
        }

    }

    /**
     * Ends the hosted session with the app's scheme. On failure only runWithCallback's auth-event
     * clearing runs, and neither caller callback is invoked.
     */
    private fun launchLogout(onSuccess: (() -> Unit)?, onFailure: ((Boolean, String) -> Unit)?) {
        WebAuthProvider.logout(getAuthProvider())
            .withScheme(getAuthDetails().scheme)
            .start(this@MainActivity, object : Callback<Void?, AuthenticationException> {
                override fun onSuccess(result: Void?) {
                    val activity = this@MainActivity
                    runWithCallback {
                        logoutDone(onSuccess, onFailure, activity)
                    }
                }

                override fun onFailure(exception: AuthenticationException) {
                    runWithCallback { }
                }
            })
    }

    /**
     * With both callbacks the view model's logout handling takes over. Otherwise the session is
     * cleared and the back stack pops to bottom_recent, which stays on the stack. runWithCallback
     * then clears the auth event once more.
     */
    private fun logoutDone(
        onSuccess: (() -> Unit)?,
        onFailure: ((Boolean, String) -> Unit)?,
        activity: MainActivity
    ) {
        if (onSuccess != null && onFailure != null) {
            activity.getViewModelInstance().clearAuthEvent()
            activity.getViewModelInstance().onLogoutSuccess(onSuccess, onFailure)
        } else {
            activity.getViewModelInstance().clearSession()
            activity.navController.popBackStack(R.id.bottom_recent, false)
        }
    }

    /**
     * Unchecks all bottom items only on true.
     */
    private fun resetBottomNavOnChange(activity: MainActivity, reset: Boolean) {
        if (reset) activity.resetBottomNav()

    }

    private fun onFavoritesState(activity: MainActivity, state: FavoritesState?) {
        state?.let {
            activity.updateFavoritesMenu(it)
        }
    }

    private fun onShoppingBagVisibility(activity: MainActivity, visible: Boolean?) {
        activity.setShoppingBagVisible(visible!!)
    }

    /**
     * Clicks on a custom action view are not passed to onOptionsItemSelected on their own, so this
     * forwards them with the bag item, giving the same analytics and cart opening as a normal menu
     * click.
     */
    private fun onShoppingBagClick(activity: MainActivity, shoppingBag: View) {
        activity.onOptionsItemSelected(activity.shoppingBagMenuItem!!)
    }

    /**
     * Each event type starts its web flow with the event's own success and failure callbacks.
     */
    private fun onAuth0Event(activity: MainActivity, event: Auth0Event) {
        when (event) {
            is Auth0Event.Logout -> {
                activity.launchLogout(
                    event.onSuccess, event.onFailure
                )
            }

            is Auth0Event.LoginOnResult -> {
                activity.launchLogin(
                    event.onSuccess, event.onFailure
                )
            }

            is Auth0Event.SignUpOnResult ->{
                activity.launchSignUp(
                    event.onSuccess,
                    event.onFailure
                )
            }
        }
    }

    /**
     * The incoming link is handed to the view model first, and installSplashScreen is called
     * before super.onCreate, as the splash screen library requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel.handleIntentData(intent?.data)

        installSplashScreen()
        super.onCreate(savedInstanceState)
        // On Android 12 and later, non-system overlay windows are hidden while this window is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.setHideOverlayWindows(true)
        }
        // The theme id comes from themeManager. onThemeChanged flips it and calls recreate(), so
        // this line applies the new theme in the next instance, before the layout is inflated.
        setTheme(themeManager.getThemeResId())
        // The binding gets the view model and this activity as lifecycle owner, so layout
        // expressions follow LiveData changes.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.viewModel = getViewModelInstance()
        binding.lifecycleOwner = this
        // setupAppBar must run before setupToolbar, which needs navController, and
        // observeViewModel comes after both so that handlers find the views and the controller
        // ready.
        setupAppBar()
        setupToolbar()
        observeViewModel()
        // Forces the light night mode, so the system dark setting does not switch resources;
        // themes change only through themeManager.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        getViewModelInstance().initialize()

    }

    /** A link sent to the running app (one instance, singleTask) goes the launch link's way. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is not called, so the activity's intent still returns the launch intent; only
        // the new link's data reaches the view model.
        viewModel.handleIntentData(intent.data)
    }

    private fun onBackNavigate(activity: MainActivity) {
        activity.navController.navigateUp()
    }

    /**
     * Each refreshEvent asks the view model to refresh its data; no dialog is shown here.
     */
    private fun showSessionDialogUnit(viewModel: MainViewModel, it: Unit) {
        viewModel.refreshData()
    }

    /**
     * Each receiverRegistration event registers the time receiver.
     */
    private fun onPermissionsReady(activity: MainActivity, it: Unit) {
        activity.registerTimeReceiver()
    }

    private fun loadImage(imageUrl: String?, imageView: ImageView) {
        // The request is bound to this activity's lifecycle and decodes the image as a bitmap into
        // the given view.
        Glide.with(this).asBitmap().load(imageUrl).into(imageView)
    }

    /**
     * Nothing happens for null or when there is no badge; otherwise the content description is
     * reset to a count of zero before the badge is shown or hidden.
     */
    private fun onCartBadgeChanged(activity: MainActivity, it: Boolean?) {
        it?.let { showCartBadge ->
            if (activity.hasShoppingBadge()) {
                activity.setBadgeContentDescription(0)
                setVisibleOrGone(activity.shoppingBagBadge!!, showCartBadge)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val typedValue = TypedValue()
        // With resolveRefs set to true, data holds the resolved color when the attribute is a
        // color, and that value tints both the badge background and the bag icon.
        theme.resolveAttribute(R.attr.secondaryTextColor, typedValue, true)
        val primaryColor = typedValue.data
        menuInflater.inflate(R.menu.menu_main, menu)
        favoritesMenuItem = menu.findItem(R.id.menu_favorites)
        // The favorites icon is set from the current state here, since updateFavoritesMenu returns
        // early for states posted before the menu existed.
        getViewModelInstance().favoritesState.value?.run {
            updateFavoritesMenu(this)
        }
        shoppingBagMenuItem = menu.findItem(R.id.menu_shopping_bag)
        val shoppingBagMenu = shoppingBagMenuItem!!.actionView
        if (shoppingBagMenu != null) {
            // menuView has to be assigned before setBadgeContentDescription, which reads it.
            // Without an action view none of the badge fields are set and the badge handlers skip
            // their work.
            menuView = shoppingBagMenu.findViewById<FrameLayout>(R.id.menuView)!!
            setBadgeContentDescription(0)
            shoppingBagBadge = shoppingBagMenu.findViewById(R.id.close)
            shoppingImage = shoppingBagMenu.findViewById(R.id.menu_shopping)
            shoppingBagBadge!!.backgroundTintList = ColorStateList.valueOf(primaryColor)
            shoppingImage!!.setImageTintList(ColorStateList.valueOf(primaryColor))
            val activity = this@MainActivity
            shoppingBagMenu.setOnClickListener { view -> onShoppingBagClick(activity, view) }
        }
        return true
    }

    /**
     * The Up button returns false after hiding loading, so AppCompat goes on to
     * onSupportNavigateUp, where the order checks live.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_shopping_bag -> {
                getAnalyticsManager().cartClickEvent()
                getViewModelInstance().openCart()
                true
            }

            R.id.menu_favorites -> {
                getViewModelInstance().navigateToFavorites()
                true
            }

            android.R.id.home -> {
                getViewModelInstance().hideLoading()
                false
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A non-OK result for request code 100 while session checks are on is reported to the view
        // model as a cancelled check; other results only go to the superclass.
        if (requestCode == 100 && resultCode != RESULT_OK && getViewModelInstance().isSessionCheckEnabled) {
            getViewModelInstance().onSessionCheckCancelled()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Unregisters in-app messages and the time receiver, so neither reaches the activity while it
     * is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(this)
        unregisterTimeReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the back icon for the stored destination and resets top-level destinations,
        // then registers the listeners and may show the session prompt.
        updateNavigationIcon(getViewModelInstance().currentDestinationId)
        setupActionBarConfig()
        registerBrazeListeners()
        registerTimeReceiver()
        refreshIfNeeded()
    }

    /**
     * onResume always follows onRestart, so on a restart these registrations run twice;
     * registerTimeReceiver catches the resulting exception if one is thrown.
     */
    override fun onRestart() {
        super.onRestart()
        setupActionBarConfig()
        registerBrazeListeners()
        registerTimeReceiver()
    }

    private fun onReviewRequest(activity: MainActivity, request: Unit) {
        activity.launchReviewFlow()
    }

    private fun setShoppingBagVisible(isVisible: Boolean) {
        shoppingBagMenuItem?.isVisible = isVisible

    }

    /**
     * Each currentTime value registers the time receiver again, through the same guarded call.
     */
    private fun onTimeTick(activity: MainActivity, time: LocalDateTime) {
        activity.registerTimeReceiver()
    }

    /**
     * The plural form follows the locale's rules for the count: for example, 3 picks the form for
     * 3 and passes "3" into the string.
     */
    private fun setBadgeContentDescription(itemCount: Int) {
        menuView.contentDescription = applicationContext.resources.getQuantityString(
            R.plurals.num_of_products,
            itemCount,
            itemCount.toString()
        )
    }

    private fun setLightStatusBar(isLightStatusBar: Boolean) {
        // true asks for dark status bar icons that stay readable on a light background.
        WindowInsetsControllerCompat(window, binding.root).isAppearanceLightStatusBars = isLightStatusBar
    }

    /**
     * Finishes, starts the intent carried by the event, or pops back to the event's destination
     * while keeping that destination on the stack.
     */
    private fun onNavigationEvent(activity: MainActivity, event: NavigationEvent) {
        when (event) {
            is NavigationEvent.FinishEvent -> activity.finish()
            is NavigationEvent.StartActivityEvent -> activity.startActivity(event.intent)
            is NavigationEvent.PopBackStackEvent -> activity.navController.popBackStack(event.destinationId, false)
        }
    }

    /**
     * Runs the result handler first and then clears the view model's auth event.
     */
    fun runWithCallback(callback: () -> Unit) {
        callback()
        getViewModelInstance().clearAuthEvent()
    }

    /**
     * The status bar style is reset first. On the summary screen with an active order, a
     * confirmation dialog is shown and its confirm button navigates up.
     */
    override fun onSupportNavigateUp(): Boolean {
        applyStatusBarStyle()
        return when {
            getViewModelInstance().isOnSummary && getViewModelInstance().hasActiveOrder -> {
                showDialog(
                    activity = this,
                    title = getString(R.string.title_warning),
                    message = getString(R.string.msg_summary_confirm_cancel),
                    positiveButtonText = getString(R.string.dialog_confirm_continue),
                    positiveButtonCallback = { onBackNavigate(this) },
                    neutralButtonText = getString(R.string.no_thank_you),
                    isDialogAction = true
                )
                true
            }

            (getViewModelInstance().isOnCheckout && getViewModelInstance().hasActiveOrder) ||
                getViewModelInstance().handlesBackInternally -> {
                getViewModelInstance().onBackRequested()
                true
            }

            else -> {
                // Otherwise the result of navigateUp is returned, false when there is nothing to
                // go up to.
                navController.navigateUp()
            }
        }
    }

    fun applyStatusBarStyle() {
        // The light_status_bar resource value sets the icon style, so it can differ by resource
        // qualifier.
        setLightStatusBar(applicationContext.resources.getBoolean(R.bool.light_status_bar))
    }

    private fun setFullscreenMode(fullscreen: Boolean) {
        // Fullscreen lets content draw behind the system bars, forces dark status icons and
        // removes window layout limits. Leaving it clears the flag, and the status icon style is
        // reset by applyStatusBarStyle on the next destination change or Up.
        WindowCompat.setDecorFitsSystemWindows(window, !fullscreen)
        if (fullscreen) {
            setLightStatusBar(true)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    fun setToolbarTitle(title: String) {
        // Sets plain text, unlike setHtmlTitle, which parses HTML and restyles the title view.
        supportActionBar?.title = title
    }
    private fun unregisterTimeReceiver() {
        try {
            // The IllegalArgumentException thrown for a receiver that is not registered is caught,
            // so showMessageDialog and onPause may both call this.
            unregisterReceiver(timeReceiver)
        } catch (iae: IllegalArgumentException) {
            Timber.d("Receiver is not assigned and cannot be removed.")
        }
    }

    private fun onToastRequested(
        activity: MainActivity,
        toastModel: ToastUiModel
    ) {
        // Shows the toast as a custom snackbar.
        activity.showToastSnackbar(toastModel)
    }

    /**
     * The first matching branch wins, so one call does at most one thing. For example, on Android
     * 13 with notifications wanted and not granted, only the notification screen opens and the
     * location branches wait for a later call.
     */
    private fun checkRequiredPermissions() {
        if (getViewModelInstance().shouldRequestNotificationPermission && !isNotificationPermissionGranted() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            navController.navigate(R.id.action_global_notifications_permission_fragment)
        } else if (getViewModelInstance().shouldRequestForegroundLocation && !isFineLocationPermissionGranted()) {
            navController.navigate(R.id.action_global_foreground_permission_fragment)
        } else if (getViewModelInstance().shouldRequestBackgroundLocation && !isBackgroundLocationPermissionGranted() &&
            isFineLocationPermissionGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        ) {
            navController.navigate(R.id.action_global_background_permission_fragment)
        } else if (isBackgroundLocationPermissionGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getViewModelInstance().startBackgroundLocation()
        } else if (isFineLocationPermissionGranted()) {
            getViewModelInstance().startForegroundLocation()
            getViewModelInstance().updateLocation()
        }
    }
}

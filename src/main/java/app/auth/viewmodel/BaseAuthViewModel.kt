/*
 * Base view model for auth screens: navigation requests become commands posted on a
 * single-delivery channel, while dialogs, loading, failures, logout and intents are handed to the
 * shared MainViewModel. Every forward or back navigation first clears dialogs and then posts its
 * command. Sign-in and sign-up each check a flag from FirebaseService to choose the web view or
 * the native screen. On the native path the chosen destination type is stored in the auth service;
 * navigateByAuthType later routes on that service's authType. Extension helpers at the end write
 * to LiveData and SharedFlow only when the runtime type allows it, and log otherwise.
 */
package app.auth.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.BoolRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.normerio.NormerioApplication
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.SignUpRequestFactory
import com.normerio.domain.model.AuthDestinationType
import com.normerio.domain.model.ModalData
import com.normerio.domain.model.auth.AuthBotDetectionEvent
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.infrastructure.AuthAction
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.infrastructure.NativeAuthAnalyticsManager
import com.normerio.infrastructure.coroutine.DispatcherProvider
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.FirebaseService
import com.normerio.services.braze.BrazeService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import livedata.SingleLiveEvent
import navigation.EventLiveData
import navigation.NavigationCommand
import navigation.NavigationManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import signup.SignUpDirections
import timber.log.Timber

/**
 * Dependencies come from Koin through inject(), which resolves each one lazily on first access.
 */
abstract class BaseAuthViewModel(application: Application) :
    AndroidViewModel(application),
    KoinComponent {
    
    /**
     * loadingState below reads this during construction, so MainViewModel is resolved as soon as a
     * subclass is created.
     */
    val mainViewModel: MainViewModel by inject()
    private val userAuthService: NormerioUserAuthService by inject()
    private val firebaseService: FirebaseService by inject()
    /**
     * Each command reaches an observer once, so a screen that is recreated does not replay an old
     * navigation; outside code sees it only as read-only navigationEvents.
     */
    private val navigationEventChannel : SingleLiveEvent<NavigationCommand> = SingleLiveEvent()
    val navigationEvents: LiveData<NavigationCommand>
        get() = navigationEventChannel

    protected val navigationManager: NavigationManager by inject()
    
    /**
     * Scale from dp to pixels, for example 16 dp times a density of 3.0 gives 48 px.
     */
    protected val displayDensity: Float
    get() = appContext.resources.displayMetrics.density
    
    protected fun getDrawableResource(@DrawableRes res: Int): Drawable? {
        return ContextCompat.getDrawable(appContext, res)
    }
    
    protected fun getStringResource(@StringRes res: Int): String = appContext.getString(res)
    
    /**
     * The arguments fill the resource's placeholders in order, so "%1$s" with "Ann" gives "Ann".
     */
    protected fun getFormattedString(@StringRes res: Int, vararg formatArgs: Any?): String = appContext.getString(res, *formatArgs)
    
    val stringEvents: EventLiveData<String> = EventLiveData()
    
    protected val dispatcherProvider: DispatcherProvider by inject()
    
    protected fun getBooleanResource(@BoolRes res: Int) = getApplication<NormerioApplication>().applicationContext.resources.getBoolean(res)
    
    /**
     * The application context outlives any activity, so holding it here does not keep a screen
     * alive.
     */
    protected val appContext: Context
        get() = getApplication<NormerioApplication>().applicationContext
    
    protected fun navigateBack() {
        clearDialogs()
        // postValue may be called from any thread; the command is delivered later on the main
        // thread.
        navigationEventChannel.postValue(NavigationCommand.Back)
    }

    // A picker screen closes; what it chose has gone to its caller already.
    fun finishWithResult() = navigateBack()
    
    /**
     * Read once when the view model is built.
     */
    val loadingState: MutableStateFlow<Boolean> = mainViewModel.loadingStateFlow()
    
    /* Authentication span */
    private fun isWebViewSignIn() = firebaseService.isWebViewSignIn()
    
    private fun isWebViewSignUp() = firebaseService.isWebViewSignUp()
    
    // Opens sign-in either in a web view or in the native flow
    fun launchLoginOnResult(
        onWebViewSuccess: () -> Unit,
        onWebViewFailure: (Boolean, String) -> Unit,
        destinationType: AuthDestinationType = AuthDestinationType.ALTERNATE_AUTH,
        directions: NavDirections,
        entryPoint: AuthEntryPoint,
    ) {
        if (isWebViewSignIn()) {
            mainViewModel.launchLoginOnWebView(onWebViewSuccess, onWebViewFailure)
        } else {
            // Only the native flow stores the destination; the web view path leaves the earlier
            // value unchanged. The sign-in screen opens; once signed in, navigateByAuthType leads on.
            userAuthService.authDestinationType = destinationType
            navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.login()))
        }
        // The flag is read again here, and analytics records this read as WEB_VIEW or NATIVE_FLOW
        // together with the entry point.
        val authAction = if (isWebViewSignIn()) AuthAction.WEB_VIEW else AuthAction.NATIVE_FLOW
        nativeAuthAnalyticsManager.loginClickEvent(authAction, entryPoint)
    }
    
    // Opens sign-up either in a web view or in the native flow
    protected fun launchSignUpOnResult(
        onWebViewSuccess: () -> Unit,
        onWebViewFailure: (Boolean, String) -> Unit,
        authDestinationType: AuthDestinationType = AuthDestinationType.ALTERNATE_AUTH,
        entryPoint: AuthEntryPoint,
    ) {
        // Same shape as launchLoginOnResult, but it checks the sign-up flag and opens
        // SignUpDirections.signUp().
        if (isWebViewSignUp()) {
            mainViewModel.launchSignUpOnWebView(onWebViewSuccess, onWebViewFailure)
        } else {
            userAuthService.authDestinationType = authDestinationType
            navigate(NavigationCommand.OpenUrl(SignUpDirections.signUp()))
        }
        val authAction = if (isWebViewSignUp()) AuthAction.WEB_VIEW else AuthAction.NATIVE_FLOW
        nativeAuthAnalyticsManager.signUpClickEvent(authAction, entryPoint)
    }

    // The web page's sign-in, whichever form is set; its result comes back to the callbacks.
    protected fun authorize(onSuccess: () -> Unit, onFailure: (Boolean, String) -> Unit, entryPoint: AuthEntryPoint) {
        // The flag is not checked here, and analytics always records WEB_VIEW.
        mainViewModel.launchLoginOnWebView(onSuccess, onFailure)
        nativeAuthAnalyticsManager.loginClickEvent(AuthAction.WEB_VIEW, entryPoint)
    }

    // Sign-up in either form, with the callbacks the web view reports to
    protected fun launchAuth(onSuccess: () -> Unit, onError: (Boolean, String) -> Unit, entryPoint: AuthEntryPoint) =
        launchSignUpOnResult(onSuccess, onError, entryPoint = entryPoint)
    
    /**
     * Each of these destinations wraps a SignUpRequestFactory request in OpenUrl and goes through
     * navigate, so dialogs are cleared first.
     */
    private fun navigateToContactInfo() {
        navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.contactInfo()))
    }
    
    private fun navigateToAccount() {
        navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.account()))
    }
    
    private fun navigateToMenu() {
        navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.menu()))
    }
    
    fun navigateToRewards() {
        navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.rewards()))
    }
    
    /**
     * Both arguments pass unchanged into PopBackStack; by default they are -1 and false.
     */
    protected fun popBackStack(destinationId: Int = -1, inclusive: Boolean = false) {
        navigationEventChannel.postValue(NavigationCommand.PopBackStack(destinationId, inclusive))
    }
    
    fun clearSession() {
        mainViewModel.clearSession()
    }
    
    /**
     * asLiveData collects the flow only while the LiveData has active observers, and each call
     * builds a new LiveData.
     */
    fun observeUserAuthorized(): LiveData<Boolean> = userAuthService.isUserAuthorizedFlow().asLiveData()
    
    protected fun navigate(navigationEvent: NavigationCommand) {
        // Dialogs are cleared before the command is posted, so none stays open over the next
        // screen.
        clearDialogs()
        navigationEventChannel.postValue(navigationEvent)
    }
    
    /**
     * ActionOnlyNavDirections carries only the id and no arguments.
     */
    protected fun navigate(destinationId: Int) = navigate(NavigationCommand.To(ActionOnlyNavDirections(destinationId)))

    fun navigateToWebView(url: String) {
        navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.webView(url)))
    }
    
    fun navigateToWebPage(url: String) {
        navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.webPage(url)))
    }
    
    fun navigateToHome() {
        navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.home()))
    }
    
    fun navigateByAuthType() {
        // Any value without a branch, such as ALTERNATE_AUTH (the launch default) or null, falls
        // to navigateBack.
        when (userAuthService.authType.value) {
            AuthDestinationType.ACCOUNT_FRAGMENT -> navigateToAccount()
            AuthDestinationType.REWARDS_FRAGMENT -> navigateToRewards()
            AuthDestinationType.HOME_FRAGMENT -> navigateToHome()
            AuthDestinationType.CONTACT_INFO_FRAGMENT -> navigateToContactInfo()
            AuthDestinationType.MENU_FRAGMENT -> navigateToMenu()
            else -> navigateBack()
        }
    }
    
    fun clearDialogs() {
        mainViewModel.clearDialogs()
    }
    
    /**
     * Unlike showApiFailure, this clears dialogs before it posts the failure.
     */
    fun showFailure(apiResult: ApiResult.Failure) {
        clearDialogs()
        mainViewModel.apiFailure.postValue(apiResult)
    }
    
    fun launchUserLogout(withDialog: Boolean = true) =
        mainViewModel.userLogout(withDialog)
    
    fun refreshUserState() {
        mainViewModel.refreshUserState()
    }
    
    fun reportBotDetection(event: AuthBotDetectionEvent) {
        mainViewModel.botDetectionEvents.postEvent(event)
    }
    
    fun showModal(modalData: ModalData) {
        mainViewModel.showModal(modalData)
    }
    
    fun showApiFailure(apiResult: ApiResult.Failure) {
        mainViewModel.apiFailure.postValue(apiResult)
    }
    
    fun launchIntent(intent: Intent) {
        mainViewModel.launchIntent(intent)
    }

    // Opens the dialer prefilled with the given number
    fun dialTelephone(telephone: String) {
        // tel_uri is formatted with the number and then parsed. ACTION_DIAL only opens the dialer,
        // so the user still has to place the call.
        val uriString = appContext.getString(R.string.tel_uri, telephone)
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(uriString)
        launchIntent(intent)
    }

    /**
     * Same as dialTelephone: the dialer opens and no call is placed.
     */
    fun callPhone(telephone: String) = dialTelephone(telephone)

    // Lets the user choose an app to send a message to the given address
    fun sendToAddress(address: String) {
        val uriString = appContext.getString(R.string.mailto_uri, address)
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse(uriString)
        // The chooser is titled with send_with, and the user picks which app sends to the mailto
        // URI.
        val chooser = Intent.createChooser(intent, getStringResource(R.string.send_with))
        launchIntent(chooser)
    }

    /**
     * Both margins pass through unchanged; null is the default.
     */
    fun flagLoading(dpBtm: Int? = null, dpTop: Int? = null) {
        mainViewModel.flagLoading(dpBtm, dpTop)
    }

    /**
     * With WhileSubscribed(5000) the upstream keeps running for 5 s after the last collector
     * leaves, so a quick resubscribe, for example after rotation, does not restart it.
     * initialValue is shown until the first emission.
     */
    fun <T> Flow<T>.defaultState(
        customScope: CoroutineScope = viewModelScope,
        started: SharingStarted = SharingStarted.WhileSubscribed(5000L),
        initialValue: T,
    ): StateFlow<T> = stateIn(customScope, started, initialValue)

    protected fun <T> LiveData<T>.postValue(value: T) {
        // The branch is chosen by runtime type, and MutableLiveData is tested first. Any other
        // LiveData only logs an error and the value is dropped.
        when (this) {
            is MutableLiveData<T> -> {
                postValue(value)
            }

            is SingleLiveEvent<T> -> {
                postValue(value)
            }

            else -> {
                Timber.e("[post] unable to postValue for $this")
            }
        }
    }

    /**
     * LiveData requires setValue on the main thread, so call this only there; postValue is the
     * variant for other threads.
     */
    protected fun <T> LiveData<T>.setLiveValue(value: T) {
        when (this) {
            is MutableLiveData<T> -> {
                this.value = value
            }

            is SingleLiveEvent<T> -> {
                this.value = value
            }

            else -> {
                Timber.e("[post] unable to setValue for $this")
            }
        }
    }

    suspend inline fun <T> SharedFlow<T>.emitValue(value: T) {
        // A null value, or a flow that is not mutable, is logged and not emitted. emit may suspend
        // until buffer space frees up.
        if (this is MutableSharedFlow && value != null) {
            emit(value)
        } else {
            Timber.e("[emitValue] unable to emit value for $this")
        }
    }

    /**
     * These are also resolved lazily, when first used.
     */
    val nativeAuthAnalyticsManager: NativeAuthAnalyticsManager by inject()
    val brazeService: BrazeService by inject()
    protected val analyticsManager: AnalyticsManager by inject()
}

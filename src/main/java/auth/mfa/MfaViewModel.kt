/*
 * Drives the MFA step of sign-in. startMfaFlow clears prior input, records the chosen method and
 * asks the backend to send a code, and updateCode stores typed input. submitVerification posts the
 * code through loginMfa, then navigates, reports bot detection or shows a generic error. Code and
 * error text are exposed as read-only StateFlows, while loading and bot-detection results go out
 * through SingleLiveEvent LiveData. currentMethod, set by startMfaFlow, tags the verification
 * analytics events, so startMfaFlow should run before submitVerification.
 */
package auth.mfa

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import com.normerio.domain.model.AuthDestinationType
import com.normerio.domain.model.ToastUiModel
import com.normerio.domain.model.auth.AuthBotDetectionEvent
import com.normerio.infrastructure.AuthAction
import com.normerio.infrastructure.AuthMethod
import com.normerio.manager.ReservationManager
import com.normerio.network.bodyhelpers.login.MfaBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onBotDetectionSignInError
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.AuthService
import com.normerio.services.NormerioUserAuthService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

open class MfaViewModel(
    app: Application,
    private val reservationManager: ReservationManager,
    private val authService: AuthService,
    private val normerioUserAuthService: NormerioUserAuthService
) : BaseAuthViewModel(app) {
    val loading: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()
    val botDetectionEvents: MutableLiveData<AuthBotDetectionEvent> = SingleLiveEvent<AuthBotDetectionEvent>()

    private val mutableCode = MutableStateFlow("")
    val code: StateFlow<String> = mutableCode.asStateFlow()

    private val mutableErrorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = mutableErrorMessage.asStateFlow()

    /**
     * Holds the MfaScreenType value from the last startMfaFlow call and stays empty until then, so
     * verification analytics carry an empty method if no code was requested.
     */
    private var currentMethod: String = ""

    fun startMfaFlow(
        mfaScreenType: MfaScreenType,
        isResendClicked: Boolean = false,
        sendEvent: Boolean = true
    ) {
        // Clearing first means a resend or method switch discards any half-typed code and stale
        // error before the new request goes out.
        clearCodeAndError()
        currentMethod = mfaScreenType.value
        sendMfaCode(mfaScreenType.value, isResendClicked, sendEvent)
    }

    fun submitVerification() {
        nativeAuthAnalyticsManager.verifyMfaClickEvent(currentMethod)

        // Only emptiness is checked, so any non-empty string, such as "12", is sent to the backend
        // exactly as typed.
        if (code.value.isEmpty()) {
            mutableErrorMessage.value = getStringResource(R.string.sms_code_error_message)
            return
        }
        flagLoading()

        viewModelScope.launch {
            authService.loginMfa(MfaBody(code.value))
                .onSuccess {
                    nativeAuthAnalyticsManager.loginEvent(
                        AuthAction.NATIVE_FLOW,
                        if (normerioUserAuthService.authType.value.isContactInfoFragment()) AuthMethod.CONTACT_INFO else AuthMethod.NATIVE_FLOW
                    )
                    // Navigation runs in its own coroutine after a 500 ms delay, so the success
                    // handler returns before navigateAfterLogin clears dialogs and picks a
                    // destination.
                    viewModelScope.launch {
                        delay(500)
                        navigateAfterLogin()
                    }
                }
                .onBotDetectionSignInError { error ->
                    if (normerioUserAuthService.authType.value.isContactInfoFragment()) {
                        botDetectionEvents.setLiveValue(AuthBotDetectionEvent.AuthSignInEvent(AuthDestinationType.CONTACT_INFO_FRAGMENT))
                    } else {
                        reportBotDetection(AuthBotDetectionEvent.AuthSignInEvent())
                    }
                    nativeAuthAnalyticsManager.botVerificationErrorEvent(
                        error.message,
                        AuthMethod.SIGN_IN,
                        error.errorKey
                    )
                    nativeAuthAnalyticsManager.loginErrorEvent(
                        error.message,
                        AuthMethod.SIGN_IN,
                        error.errorKey
                    )
                    navigateByAuthType()
                }
                .onError { error ->
                    if (error is ApiResult.Failure.AuthSignInError) {
                        nativeAuthAnalyticsManager.verifyMfaErrorEvent(currentMethod, error.message, error.errorKey)
                    }
                    clearDialogs()
                    mutableErrorMessage.value = getStringResource(R.string.generic_error_message)
                }
        }
    }

    /**
     * Flags are checked in order, so a reservation or waitlist flow wins over isDorveToFlow or a
     * checkout flow when several are set. With none set, navigation falls back to
     * navigateByAuthType.
     */
    private fun navigateAfterLogin() {
        clearDialogs()
        when {
            reservationManager.isReservationFlow() || reservationManager.isWaitlistFlow() -> {
                navigateToDestination(R.id.reservationDetailsFragment)
            }
            reservationManager.isDorveToFlow() -> {
                navigateToDestination(R.id.specialEventsFragment)
            }
            reservationManager.isCheckoutFlow() -> {
                navigateToDestination(R.id.verifyEmailFragment)
            }
            else -> navigateByAuthType()
        }
    }

    private fun navigateToDestination(destinationId: Int) {
        // The loading flag is raised only for these flow destinations, just before navigate.
        loading.setLiveValue(true)
        navigate(destinationId)
    }

    fun clearCodeAndError() {
        mutableCode.value = ""
        mutableErrorMessage.value = ""
    }

    /**
     * Any edit clears the error, so a message set by submitVerification disappears as soon as the
     * user types again.
     */
    fun updateCode(code: String) {
        mutableCode.value = code
        mutableErrorMessage.value = ""
    }

    private fun sendMfaCode(
        method: String,
        isResendClicked: Boolean,
        sendEvent: Boolean
    ) {
        viewModelScope.launch {
            // flagLoading runs inside the coroutine, before the suspending sendMfa call.
            flagLoading()
            authService.sendMfa(method)
                .onSuccess {
                    // isResendClicked is checked first, so isResendClicked = true with sendEvent =
                    // true logs only resendMfaClickEvent. With both false, no analytics event is
                    // sent, on success or failure.
                    when {
                        isResendClicked -> nativeAuthAnalyticsManager.resendMfaClickEvent(AuthAction.SUCCESS)
                        sendEvent -> nativeAuthAnalyticsManager.changeMfaMethodEvent(AuthAction.SUCCESS, method)
                    }
                    clearDialogs()
                }
                .onError { error ->
                    when {
                        isResendClicked -> nativeAuthAnalyticsManager.resendMfaClickEvent(AuthAction.FAILURE)
                        sendEvent -> nativeAuthAnalyticsManager.changeMfaMethodEvent(AuthAction.FAILURE, method)
                    }
                    // Send failures surface as a toast with the server's message as its body, not
                    // through errorMessage, so the code field shows no error.
                    mainViewModel.showToast(
                        ToastUiModel(
                            getStringResource(R.string.something_went_wrong_title),
                            error.message,
                            true
                        )
                    )
                    clearDialogs()
                }
        }
    }

    /**
     * Leaves the code and error flows as they are, so the next startMfaFlow is what clears them.
     */
    fun goBack() {
        navigateBack()
    }
}

/*
 * Holds the sign-in form's state as flows, validates it, and sends it to AuthService. signIn
 * checks both fields first, and only when they pass does it clear the old error, show loading and
 * launch the request. Its outcome becomes a navigation, an error message, a bot-detection report,
 * or a Result emitted on results. Editing a field resets only that field's validation, while
 * onScreenDestroyed resets the inputs, their validations and errorMessage.
 */
package com.normerio.ui.compose.ui.nativeauth.login

import android.app.Application
import android.os.Parcelable
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import com.normerio.domain.logic.isEmailValid
import com.normerio.domain.logic.isValidField
import com.normerio.domain.model.auth.AuthBotDetectionEvent
import com.normerio.infrastructure.AuthAction
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.infrastructure.AuthMethod
import com.normerio.network.bodyhelpers.login.LoginBody
import com.normerio.network.retrofit.onBotDetectionSignInError
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.AuthService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The native sign-in: the e-mail and password checked here first, then sent. A signed-in user goes
 * where the flow began; an account with MFA goes on to the code screen.
 */
class LoginViewModel(app: Application, private val authService: AuthService) : BaseAuthViewModel(app) {
    sealed class Result {
        data class Authorization(val authorized: Boolean) : Result()
        data class BotDetection(val botDetection: Parcelable) : Result()
    }

    /**
     * Set only through applyArgument; the private setter keeps the screen from changing it any
     * other way.
     */
    var isSignInOnly = false
        private set
    val email = MutableStateFlow("")
    val password = MutableStateFlow("")
    /**
     * isValidField(true) is the not-yet-checked state, used at start, after each edit and on
     * reset, so errors show only after validateEmail or signIn.
     */
    val emailValidation = MutableStateFlow(isValidField(true))
    val passwordValidation = MutableStateFlow(isValidField(true))
    val errorMessage = MutableStateFlow("")
    val errorAnnotatedMessage = MutableStateFlow<AnnotatedString?>(null)
    /**
     * With one spare buffer slot, emit in the sign-in coroutine returns without waiting for a
     * collector; with no subscriber at all, the value is dropped.
     */
    private val mutableResults = MutableSharedFlow<Result>(extraBufferCapacity = 1)
    val results: SharedFlow<Result> = mutableResults

    fun applyArgument(signInOnly: Boolean) {
        isSignInOnly = signInOnly
    }

    /**
     * Typing clears that field's shown error, so it returns only at the next check.
     */
    fun updateEmail(value: String) {
        email.value = value
        emailValidation.value = isValidField(true)
    }

    fun updatePassword(value: String) {
        password.value = value
        passwordValidation.value = isValidField(true)
    }

    fun validateEmail(): Boolean {
        // An address that fails isEmailValid stores an invalid state carrying the auth_enter_email
        // text, and the stored result is what the method returns.
        emailValidation.value = isValidField(isEmailValid(email.value), getStringResource(R.string.auth_enter_email))
        return emailValidation.value.isValid()
    }

    fun signIn() {
        // Both fields are checked before the early return, so a bad email and an empty password
        // show their errors together.
        val emailValid = validateEmail()
        passwordValidation.value = isValidField(password.value.isNotEmpty(), getStringResource(R.string.auth_password_required))
        if (!emailValid || !passwordValidation.value.isValid()) return
        // The previous server error is cleared only once the form passes.
        errorMessage.value = ""
        flagLoading()
        viewModelScope.launch {
            authService.login(LoginBody(email.value, password.value))
                .onSuccess { signedIn ->
                    clearDialogs()
                    // A successful login that returns false still needs a second step, which is
                    // the MFA code screen.
                    if (signedIn) {
                        nativeAuthAnalyticsManager.loginEvent(AuthAction.NATIVE_FLOW, AuthMethod.SIGN_IN)
                        // Emitted before the user-state refresh and the navigation, so a collector
                        // hears of the sign-in first.
                        mutableResults.emit(Result.Authorization(true))
                        refreshUserState()
                        navigateByAuthType()
                    } else {
                        navigate(R.id.mfaFragment)
                    }
                }
                .onBotDetectionSignInError { error ->
                    nativeAuthAnalyticsManager.botVerificationErrorEvent(error.message, AuthMethod.SIGN_IN, error.errorKey)
                    // Bot detection reports the sign-in event and navigates as a signed-in user
                    // does, without clearDialogs or an error message.
                    reportBotDetection(AuthBotDetectionEvent.AuthSignInEvent())
                    navigateByAuthType()
                }
                .onError { error ->
                    clearDialogs()
                    // Only an AuthSignInError carries an error key; every other failure logs a
                    // null key.
                    val key = (error as? ApiResult.Failure.AuthSignInError)?.errorKey
                    nativeAuthAnalyticsManager.loginErrorEvent(error.message, AuthMethod.SIGN_IN, key)
                    // A failure without a message falls back to the generic error text.
                    errorMessage.value = error.message ?: getStringResource(R.string.generic_error_message)
                }
        }
    }

    /**
     * Both callbacks are empty, so the sign-up's result is not handled here.
     */
    fun joinNow() = launchSignUpOnResult({}, { _, _ -> }, entryPoint = AuthEntryPoint.SIGN_UP_PAGE)

    fun continueAsGuest() = goBack()

    /**
     * The reset page is the /lo/reset path on the auth0 domain taken from resources.
     */
    fun forgotPassword() = navigateToWebPage("https://${getStringResource(R.string.auth0_domain)}/lo/reset")

    fun goBack() = navigateBack()

    /** The activity keeps this view model: a new sign-in starts from empty fields. */
    fun onScreenDestroyed() {
        // isSignInOnly and errorAnnotatedMessage are left as they were.
        email.value = ""
        password.value = ""
        emailValidation.value = isValidField(true)
        passwordValidation.value = isValidField(true)
        errorMessage.value = ""
    }
}

/*
 * Holds a sign-up form's phone, email, password and confirmation as private state flows. The UI
 * writes them through the setters and reads them back, read-only, through the observe methods.
 * Each field has a matching validation state that the validate methods recompute on demand. Names
 * and birth date must be stored with setPersonalDetails before submitSignUp, which checks required
 * fields, password match and the whole form before calling the auth service in viewModelScope. A
 * successful sign-up continues into the web-view authorization flow. Each kind of failure goes to
 * the inline error message, the banner or the help link.
 */
package app.signup

import navigation.NavigationCommand
import android.app.Application
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import com.normerio.SignUpRequestFactory
import com.normerio.domain.logic.FieldValidation
import com.normerio.domain.logic.FieldValidationType
import com.normerio.domain.logic.PasswordValidationField
import com.normerio.domain.logic.formatDateByString
import com.normerio.domain.logic.isEmailValid
import com.normerio.domain.logic.isPhoneNumberValid
import com.normerio.domain.logic.isValidField
import com.normerio.domain.model.auth.AuthBotDetectionEvent
import com.normerio.infrastructure.AuthAction
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.infrastructure.AuthLabel
import com.normerio.infrastructure.AuthMethod
import com.normerio.network.bodyhelpers.signup.SignUpBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onBotDetectionSignUpError
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.AuthService
import validation.PhoneNumberRules
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SignUpViewModel(app: Application, private val authService: AuthService) :
    BaseAuthViewModel(app) {

    /**
     * Each mutable state is private and exposed only as a read-only StateFlow, so only this view
     * model changes field values.
     */
    private val phoneNumberState = MutableStateFlow("")
    private val phoneNumberFlow = phoneNumberState.asStateFlow()

    /**
     * Validation states start as VALID with an empty message, so no field shows an error before
     * the user acts.
     */
    private val phoneValidationState = MutableStateFlow(FieldValidation(FieldValidationType.VALID, ""))
    private val phoneValidationFlow = phoneValidationState.asStateFlow()

    private val emailState = MutableStateFlow("")
    private val emailFlow = emailState.asStateFlow()

    private val emailValidationState = MutableStateFlow(FieldValidation(FieldValidationType.VALID, ""))
    private val emailValidationFlow = emailValidationState.asStateFlow()

    /**
     * Unlike the other fields, the password starts as null; readers use orEmpty or isNullOrBlank,
     * so null counts as empty.
     */
    private val passwordState = MutableStateFlow<String?>(null)
    private val passwordFlow = passwordState.asStateFlow()

    private val passwordValidationState = MutableStateFlow(FieldValidation(FieldValidationType.VALID, ""))
    private val passwordValidationFlow = passwordValidationState.asStateFlow()

    private val confirmPasswordState = MutableStateFlow("")
    private val confirmPasswordFlow = confirmPasswordState.asStateFlow()

    private val confirmValidationState = MutableStateFlow(FieldValidation(FieldValidationType.VALID, ""))
    private val confirmValidationFlow = confirmValidationState.asStateFlow()

    private val errorMessageState = MutableStateFlow("")
    private val errorMessageFlow = errorMessageState.asStateFlow()

    /**
     * Help link text, set only in the catch-all branch of a failed sign-up and otherwise empty.
     */
    private val helpLinkState = MutableStateFlow(AnnotatedString(""))
    private val helpLinkFlow = helpLinkState.asStateFlow()

    private val bannerState = MutableStateFlow("")
    private val bannerFlow = bannerState.asStateFlow()

    /**
     * Plain vars rather than flows: they are read only when building the sign-up body and when
     * joining loyalty, and stay empty until setPersonalDetails runs.
     */
    private var firstName = ""
    private var lastName = ""
    private var birthDate = ""

    fun onBackPressed() {
        navigateBack()
    }

    /**
     * Returns every field, message and validation state to its starting value, including the null
     * password, so a re-entered form shows no stale errors.
     */
    fun resetForm() {
        phoneNumberState.value = ""
        emailState.value = ""
        passwordState.value = null
        confirmPasswordState.value = ""
        errorMessageState.value = ""
        helpLinkState.value = AnnotatedString("")
        bannerState.value = ""
        phoneValidationState.value = FieldValidation(FieldValidationType.VALID)
        emailValidationState.value = FieldValidation(FieldValidationType.VALID)
        passwordValidationState.value = FieldValidation(FieldValidationType.VALID)
        confirmValidationState.value = FieldValidation(FieldValidationType.VALID)
    }

    fun observeErrorMessage(): StateFlow<String> = errorMessageFlow

    fun observeHelpLink(): StateFlow<AnnotatedString> = helpLinkFlow

    fun observeBanner(): StateFlow<String> = bannerFlow

    fun observePhoneNumber() = phoneNumberFlow

    fun observeEmail() = emailFlow

    fun observePassword() = passwordFlow

    fun observeConfirmPassword() = confirmPasswordFlow

    fun observePhoneValidation() = phoneValidationFlow

    fun observeEmailValidation() = emailValidationFlow

    fun observePasswordValidation() = passwordValidationFlow

    fun observeConfirmValidation() = confirmValidationFlow

    /**
     * After web-view authorization succeeds, the form's email and the stored names go to
     * joinLoyalty before progress is dismissed, the login is logged and navigation happens.
     */
    private fun onWebViewLoginSuccess() {
        mainViewModel.joinLoyalty(emailFlow.value, firstName, lastName)
        hideProgress()
        nativeAuthAnalyticsManager.loginEvent(
            AuthAction.WEB_VIEW,
            AuthMethod.WEB_VIEW,
        )
        navigateByAuthType()
    }

    /**
     * Progress is hidden on every outcome, but an error event is logged only when success is
     * false.
     */
    private fun onWebViewLoginError(success: Boolean, error: String) {
        hideProgress()
        if (!success) {
            nativeAuthAnalyticsManager.loginErrorEvent(
                errorMessage = error,
                authMethod = AuthMethod.SIGN_IN,
                errorKey = AuthLabel.WEB_VIEW.value,
            )
        }
    }

    fun emailHelpAddress() {
        sendToAddress(getStringResource(R.string.auth_whats_your_dob))
    }

    /**
     * Hands off to the shared authorize flow with the SIGN_UP_ERROR entry point; submitSignUp also
     * calls this after a successful native sign-up.
     */
    fun startWebViewFallback() {
        authorize(
            onSuccess = { onWebViewLoginSuccess() },
            onFailure = { success, error -> onWebViewLoginError(success, error) },
            entryPoint = AuthEntryPoint.SIGN_UP_ERROR
        )
    }

    /**
     * openLinkUrl and openWebUrl build the same OpenUrl command from the url.
     */
    fun openLinkUrl(url: String) {
        navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.webPage(url)))
    }

    fun openWebUrl(url: String) {
        navigate(NavigationCommand.OpenUrl(SignUpRequestFactory.webPage(url)))
    }

    /**
     * Must run before submitSignUp, otherwise the request carries empty names and birth date.
     */
    fun setPersonalDetails(firstName: String, lastName: String, birthDate: String) {
        this.firstName = firstName
        this.lastName = lastName
        this.birthDate = birthDate
    }

    /**
     * Longer input is dropped whole, not truncated: with a maximum of 10, an 11-character string
     * leaves the previous value in place.
     */
    fun setPhoneNumber(phoneNumber: String) {
        if (phoneNumber.length <= PHONE_NUMBER_MAX_LENGTH) {
            phoneNumberState.value = phoneNumber
        }
    }

    fun setEmail(email: String) {
        emailState.value = email
    }

    fun setPassword(password: String) {
        passwordState.value = password
    }

    fun setConfirmPassword(passwordConfirmation: String) {
        confirmPasswordState.value = passwordConfirmation
    }

    /**
     * Both checks must pass; on failure the field message comes from the validation_phone string.
     */
    fun validatePhoneNumber(): Boolean {
        val isValid =
            isPhoneNumberValid(phoneNumberState.value) && PhoneNumberRules.isValid(phoneNumberState.value)
        phoneValidationState.value =
            isValidField(isValid, getStringResource(R.string.validation_phone))

        return isValid
    }

    /**
     * The stored validation state and the returned Boolean come from the same email check.
     */
    fun validateEmail(): Boolean {
        val isValid = isEmailValid(emailFlow.value)
        emailValidationState.value =
            isValidField(isEmailValid(emailFlow.value), getStringResource(R.string.auth_enter_email))

        return isValid
    }

    /**
     * Valid only when the password is non-empty and validatePassword returns VALID for both 0 and
     * 1.
     */
    fun validatePassword(): Boolean {
        val isValid =
            passwordState.value.orEmpty().isNotEmpty() && com.normerio.domain.logic.validatePassword(
                passwordState.value,
                0
            ) == PasswordValidationField.VALID && com.normerio.domain.logic.validatePassword(
                passwordState.value,
                1
            ) == PasswordValidationField.VALID

        // Equals isValid, since isValid already requires a non-empty password.
        val isWithValue = passwordFlow.value.orEmpty().isNotEmpty() && isValid

        passwordValidationState.value =
            isValidField(isWithValue, getStringResource(R.string.auth_create_valid_stored_password))

        // When a confirmation exists, the password's state is replaced by one that also requires
        // the two values to match, and it carries no message.
        if (confirmPasswordState.value.isNotEmpty()) {
            val isMatchingAndValid = passwordState.value == confirmPasswordState.value && isValid

            passwordValidationState.value = isValidField(isMatchingAndValid)
        }

        return isValid
    }

    /**
     * Runs the same two validatePassword checks on the confirmation, then compares it with the
     * password.
     */
    fun validateConfirmPassword(): Boolean {
        val isValid = confirmPasswordState.value.isNotEmpty() && com.normerio.domain.logic.validatePassword(
            confirmPasswordState.value,
            0
        ) == PasswordValidationField.VALID && com.normerio.domain.logic.validatePassword(
            confirmPasswordState.value,
            1
        ) == PasswordValidationField.VALID


        val isWithValue = isValid && confirmPasswordState.value.isNotEmpty()

        confirmValidationState.value =
            isValidField(isWithValue, getStringResource(R.string.auth_password_required))

        // An invalid confirmation returns early and leaves the password's validation state as it
        // was.
        if (!isValid) {
            confirmValidationState.value = isValidField(
                false,
                getStringResource(R.string.auth_password_required)
            )
            return isValid
        }

        // A mismatch marks both fields invalid, but the return value reflects only the
        // confirmation's own checks, so a valid yet non-matching confirmation returns true.
        if (passwordFlow.value != confirmPasswordFlow.value) {
            passwordValidationState.value = isValidField(false)
            confirmValidationState.value = isValidField(
                false,
                getStringResource(R.string.auth_password_stored_not_match)
            )
            return isValid
        }
        // Matching, valid values clear any earlier mismatch state on the password field.
        passwordValidationState.value = FieldValidation(FieldValidationType.VALID)

        return isValid
    }

    /**
     * Coarser than the per-field validators: the phone goes only through isPhoneNumberValid, and
     * the password and confirmation are checked only for presence, all without messages.
     */
    private fun validateAllFields() {
        phoneValidationState.value = isValidField(
            isPhoneNumberValid(phoneNumberState.value)
        )
        emailValidationState.value = isValidField(isEmailValid(emailState.value))
        confirmValidationState.value =
            isValidField(confirmPasswordState.value.isNotEmpty())

        passwordValidationState.value =
            isValidField(passwordFlow.value.orEmpty().isNotEmpty())
        // A missing or blank password is normalised to an empty one
        if (passwordFlow.value.isNullOrBlank()) {
            passwordState.value = ""
        }
    }

    /**
     * Dismisses the loader dialog by its id, then clears any remaining dialogs.
     */
    private fun hideProgress() {
        mainViewModel.dismissDialog(R.id.loaderDialog)
        clearDialogs()
    }

    /**
     * showError and showBanner each clear the other's text before setting their own, so at most
     * one message area shows text; called with no argument, either one clears both.
     */
    private fun showError(message: String = "") {
        bannerState.value = ""
        errorMessageState.value = message
    }

    private fun showBanner(message: String = "") {
        errorMessageState.value = ""
        bannerState.value = message
    }

    /**
     * Runs validateAllFields first so the result reflects current values; all four fields must be
     * valid.
     */
    private fun isFormValid(): Boolean {
        validateAllFields()

        val values =
            listOf(
                phoneValidationState.value,
                emailValidationState.value,
                passwordValidationState.value,
                confirmValidationState.value,
            )

        return values.all { it.isValid() }
    }

    /**
     * Checks run in order: phone or email missing, password or confirmation missing, mismatch,
     * then whole-form validity. The first failing step shows its message and returns before any
     * network call.
     */
    fun submitSignUp() {
        validateAllFields()
        if (phoneNumberFlow.value.isEmpty() || emailFlow.value.isEmpty()) {
            showError(getStringResource(R.string.normerio_required_fields))
            return
        }

        if (passwordFlow.value.orEmpty().isEmpty() || confirmPasswordFlow.value.isEmpty()) {
            showError(getStringResource(R.string.normerio_required_fields))
            return
        }

        // On a mismatch the password field becomes INVALID with no message, while the confirmation
        // field and the inline error both get the mismatch string.
        if (passwordFlow.value != confirmPasswordFlow.value) {
            passwordValidationState.value = FieldValidation(FieldValidationType.INVALID)
            confirmValidationState.value =
                FieldValidation(
                    FieldValidationType.INVALID,
                    getStringResource(R.string.auth_passwords_do_not_match)
                )
            showError(getStringResource(R.string.auth_passwords_do_not_match))
            return
        }

        // This runs validateAllFields again, and a failure here returns without any message,
        // leaving only the field states updated.
        if (!isFormValid()) return

        // The request runs in viewModelScope, so it is cancelled along with the view model.
        viewModelScope.launch {
            flagLoading()
            nativeAuthAnalyticsManager.signUpAttemptEvent(
                authMethod = AuthMethod.SIGN_UP,
            )

            // A null password is sent as empty, and the birth date is reformatted by
            // formatDateByString before sending.
            authService.signUp(
                SignUpBody(
                    email = emailFlow.value,
                    password = passwordFlow.value.orEmpty(),
                    phone = phoneNumberFlow.value,
                    fname = firstName,
                    lname = lastName,
                    dob = birthDate.formatDateByString()
                )
            ).onSuccess {
                // Sends a native sign-up success event before logging the analytics sign-up.
                brazeService.nativeSignUpSuccessEvent()
                nativeAuthAnalyticsManager.signUpEvent(
                    AuthAction.NATIVE_FLOW,
                    AuthMethod.NATIVE_FLOW
                )
                // Even after a native sign-up succeeds, the flow goes on through web-view
                // authorization, whose success path joins loyalty and navigates.
                startWebViewFallback()
            }.onBotDetectionSignUpError {
                // This handler reports the bot detection event and navigates, rather than showing
                // a message.
                reportBotDetection(AuthBotDetectionEvent.AuthSignUpEvent())
                navigateByAuthType()
            }.onError { error ->
                when (error) {
                    is ApiResult.Failure.BotDetectionSignUpError -> {
                        // Calling showError and then showBanner with no text clears both message
                        // areas; this branch otherwise only logs two analytics events.
                        showError()
                        showBanner()
                        nativeAuthAnalyticsManager.botVerificationErrorEvent(
                            errorMessage = error.message,
                            authMethod = AuthMethod.SIGN_UP,
                            errorKey = error.errorKey,
                        )
                        nativeAuthAnalyticsManager.signUpErrorEvent(
                            errorMessage = error.message,
                            authMethod = AuthMethod.SIGN_UP,
                            errorKey = error.errorKey,
                        )
                    }

                    is ApiResult.Failure.InvalidLanguageSignUpError -> {
                        nativeAuthAnalyticsManager.signUpErrorEvent(
                            errorMessage = error.message,
                            authMethod = AuthMethod.SIGN_UP,
                            errorKey = error.errorKey,
                        )
                        // The server's message is shown inline as is, with null becoming empty.
                        showError(error.message.orEmpty())
                    }

                    is ApiResult.Failure.AuthSignUpError -> {
                        nativeAuthAnalyticsManager.signUpErrorEvent(
                            errorMessage = error.message,
                            authMethod = AuthMethod.SIGN_UP,
                            errorKey = error.errorKey,
                        )
                        // Shows a generic banner string instead of the server's message.
                        showBanner(getStringResource(R.string.normerio_banner_generic_error))
                    }

                    else -> {
                        // Any other failure sets a bold, underlined help link and shows a generic
                        // inline error.
                        helpLinkState.value =
                            buildAnnotatedString {
                                withStyle(SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)) {
                                    append(getStringResource(R.string.auth_whats_your_dob))
                                }
                            }
                        showError(getStringResource(R.string.something_went_wrong))
                    }
                }
                // Dialogs are cleared after every error branch; on success they are cleared later
                // through hideProgress.
                clearDialogs()
            }

        }
    }

    private companion object {
        /**
         * Upper bound that setPhoneNumber enforces on input length.
         */
        const val PHONE_NUMBER_MAX_LENGTH = 10
    }
}

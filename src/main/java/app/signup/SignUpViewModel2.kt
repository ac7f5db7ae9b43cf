/*
 * Holds the state of a sign-up form and submits it. Each field is a private MutableStateFlow
 * exposed read-only and paired with a validation flow, which the validate methods and submitSignUp
 * rewrite. The setters store raw input, and the birth-date and phone setters drop values past a
 * length cap. submitSignUp runs local checks, then sends a SignUpBody through authService in
 * viewModelScope and routes the outcome. On success it chains into startContactInfoFlow, whose
 * login callback picks the next screen from reservationManager; on failure it sets a form error, a
 * snackbar message or a dialog.
 */
package app.signup

import navigation.NavigationCommand

import Y0.F_2
import Y0.d_2
import Y0.e_2

import android.app.Application

import androidx.lifecycle.J_2
import androidx.lifecycle.viewModelScope

import c1.C_2

import app.auth.viewmodel.BaseAuthViewModel

import com.normerio.R
import com.normerio.domain.logic.DateVisitedValidation
import com.normerio.domain.logic.FieldValidation
import com.normerio.domain.logic.FieldValidationType
import com.normerio.domain.logic.PasswordValidationField
import com.normerio.domain.logic.isBirthDateValid
import com.normerio.domain.logic.isEmailValid
import com.normerio.domain.logic.isPhoneNumberValid
import com.normerio.domain.logic.isValidField
import com.normerio.domain.logic.mountDateString
import com.normerio.domain.logic.validatePassword
import com.normerio.domain.model.AuthDestinationType
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.model.auth.AuthBotDetectionEvent
import com.normerio.infrastructure.AuthAction
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.infrastructure.AuthLabel
import com.normerio.infrastructure.AuthMethod
import com.normerio.manager.ReservationManager
import com.normerio.network.bodyhelpers.signup.SignUpBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onBotDetectionSignUpError
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.AuthService
import com.normerio.domain.logic.formatDateByString

import j1.k_2

import validation.PhoneNumberValidator

import livedata.SingleLiveEvent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * reservationManager is read only when choosing the screen after a successful sign-in, and
 * authService performs the sign-up request.
 */
class SignUpViewModel2(
    app: Application,
    private val reservationManager: ReservationManager,
    private val authService: AuthService,
) : BaseAuthViewModel(app) {

    /**
     * Receives an AuthSignUpEvent aimed at the contact-info screen when the sign-up call reports
     * bot detection; it is posted from the coroutine through postValue.
     */
    val botDetectionEvents: J_2<AuthBotDetectionEvent> = SingleLiveEvent()

    /**
     * Posted true by navigateToDestination just before each navigateTo, so a true value
     * accompanies every reservation, checkout or other flow-specific destination.
     */
    val finishFlowEvent: J_2<Boolean> = SingleLiveEvent()

    /**
     * firstName and lastName come only from populateProfile and cannot be edited here. resetState
     * does not clear them, and they are sent as fname and lname.
     */
    private var firstName: String = ""

    private var lastName: String = ""

    /**
     * Raw birth-date text of at most 8 characters, a cap that setBirthDate enforces; an empty
     * value means the optional date was skipped.
     */
    private val mutableBirthDate: MutableStateFlow<String> = MutableStateFlow("")
    val birthDate = mutableBirthDate.asStateFlow()

    /**
     * Unlike the other validation flows, this one carries the dateOfBirth label even while valid,
     * and validateBirthDate restores that label on success.
     */
    private val mutableBirthDateValidation = MutableStateFlow(
        FieldValidation(FieldValidationType.VALID, getStringResource(R.string.dateOfBirth)),
    )
    val birthDateValidation = mutableBirthDateValidation.asStateFlow()

    /**
     * At most 10 characters when set through setPhoneNumber; populateProfile writes it without
     * that cap.
     */
    private val mutablePhoneNumber: MutableStateFlow<String> = MutableStateFlow("")
    val phoneNumber = mutablePhoneNumber.asStateFlow()

    private val mutablePhoneValidation = MutableStateFlow(FieldValidation(FieldValidationType.VALID))
    val phoneValidation = mutablePhoneValidation.asStateFlow()

    private val mutableEmail: MutableStateFlow<String> = MutableStateFlow("")
    val email = mutableEmail.asStateFlow()

    private val mutableEmailValidation = MutableStateFlow(FieldValidation(FieldValidationType.VALID))
    val emailValidation = mutableEmailValidation.asStateFlow()

    /**
     * Starts as null rather than empty. Readers use orEmpty, and validateAllFields replaces a null
     * or blank value with an empty string.
     */
    private val mutablePassword: MutableStateFlow<String?> = MutableStateFlow(null)
    val password = mutablePassword.asStateFlow()

    private val mutablePasswordValidation = MutableStateFlow(FieldValidation(FieldValidationType.VALID))
    val passwordValidation = mutablePasswordValidation.asStateFlow()

    private val mutablePasswordConfirmation: MutableStateFlow<String> = MutableStateFlow("")
    val passwordConfirmation = mutablePasswordConfirmation.asStateFlow()

    private val mutablePasswordConfirmationValidation = MutableStateFlow(FieldValidation(FieldValidationType.VALID))
    val passwordConfirmationValidation = mutablePasswordConfirmationValidation.asStateFlow()

    /**
     * Replaced in the generic error branch of submitSignUp and set back to the same starting value
     * by resetState.
     */
    private val mutableDialog = MutableStateFlow(d_2(""))
    val dialog = mutableDialog.asStateFlow()

    /**
     * formError and snackbarMessage are written only through setFormError, setSnackbarMessage and
     * resetState, so at most one of them is non-empty at a time.
     */
    private val formError = MutableStateFlow("")
    val formErrorState = formError.asStateFlow()

    private val snackbarMessage = MutableStateFlow("")
    val snackbarMessageState = snackbarMessage.asStateFlow()

    /**
     * Tapping submit here only navigates back; the request itself is sent by submitSignUp.
     */
    fun onSubmitClicked(){
        navigateBack()
    }

    /**
     * Called after a successful sign-up to open the login flow toward the contact-info destination
     * with a sign-up web callback. Success goes to onWebViewSignIn, which picks the next screen;
     * failure goes to onWebViewSignInError, which only hides loading and logs.
     */
    fun startContactInfoFlow() {
        launchLoginOnResult(
            onSuccess = { onWebViewSignIn() },
            onError = { success, errorMessage ->
                onWebViewSignInError(
                    success,
                    errorMessage,
                )
            },
            destination = AuthDestinationType.CONTACT_INFO_FRAGMENT,
            callback = WebCallback.create(signingUp = true),
            authEntryPoint = AuthEntryPoint.SIGN_UP_ERROR,
        )
    }

    /**
     * Returns every field and validation flow to its starting value, with password back to null;
     * firstName and lastName keep what populateProfile set.
     */
    fun resetState() {
        mutableBirthDate.value = ""
        mutablePhoneNumber.value = ""
        mutableEmail.value = ""
        mutablePassword.value = null
        mutablePasswordConfirmation.value = ""

        formError.value = ""

        snackbarMessage.value = ""
        mutableDialog.value = d_2("")

        mutableBirthDateValidation.value =
            FieldValidation(FieldValidationType.VALID, getStringResource(R.string.dateOfBirth))
        mutablePhoneValidation.value = FieldValidation(FieldValidationType.VALID)
        mutableEmailValidation.value = FieldValidation(FieldValidationType.VALID)
        mutablePasswordValidation.value = FieldValidation(FieldValidationType.VALID)
        mutablePasswordConfirmationValidation.value = FieldValidation(FieldValidationType.VALID)
    }

    fun openUrl(url: String) {
        navigate(NavigationCommand.OpenUrl(WebCallback.fromUrl(url)))
    }

    /**
     * Input longer than 8 characters is ignored and the previous value kept, so a ninth typed
     * character leaves the 8-character value in place. validateBirthDate parses only a value of
     * exactly 8.
     */
    fun setBirthDate(birthDate: String) {
        if (birthDate.length <= 8) {
            mutableBirthDate.value = birthDate
        }
    }

    fun setPasswordConfirmation(passwordConfirmation: String) {
        mutablePasswordConfirmation.value = passwordConfirmation
    }

    fun setEmail(email: String) {
        mutableEmail.value = email
    }

    fun setPassword(password: String) {
        mutablePassword.value = password
    }

    /**
     * An 11-character input is dropped and the stored 10-character number stays.
     */
    fun setPhoneNumber(phoneNumber: String) {
        if (phoneNumber.length <= 10) {
            mutablePhoneNumber.value = phoneNumber
        }
    }

    /**
     * Prefills from an existing profile; phone and email go straight into their flows without
     * length checks or validation.
     */
    fun populateProfile(userProfileDetails: UserProfileDetails) {
        firstName = userProfileDetails.firstName
        lastName = userProfileDetails.lastName
        mutablePhoneNumber.value = userProfileDetails.phoneNumber
        mutableEmail.value = userProfileDetails.email
    }

    /**
     * Checks run in a fixed order, and the first failure sets a message and returns. Each tap
     * therefore reports at most one of: empty fields, password mismatch or a bad birth date.
     */
    fun submitSignUp() {
        // Runs first so every field's validation flow is refreshed even when an early check below
        // returns. It also turns a null or blank password into an empty string, so a password of
        // three spaces fails the emptiness test that follows.
        validateAllFields()

        if (phoneNumber.value.isEmpty() ||
            email.value.isEmpty() ||
            password.value.orEmpty().isEmpty() ||
            passwordConfirmation.value.isEmpty()) {
            setFormError(getStringResource(R.string.signUpNoFieldFilledErrorMessage))
            return
        }

        // Marks both fields invalid, but the mismatch text goes only on the confirmation field and
        // into the form error.
        if (password.value != passwordConfirmation.value) {
            mutablePasswordValidation.value = FieldValidation(FieldValidationType.INVALID)
            mutablePasswordConfirmationValidation.value = FieldValidation(
                FieldValidationType.INVALID,
                getStringResource(R.string.passwordsDoNotMatch),
            )
            setFormError(getStringResource(R.string.passwordsDoNotMatch))
            return
        }

        // The birth date is optional: it is only validated when it has been filled.
        if (birthDate.value.isNotEmpty() && !validateBirthDate(birthDate.value)) {
            // The birth-date message itself lives in birthDateValidation, set by
            // validateBirthDate; here the form error is only cleared.
            setFormError("")
            return
        }

        // Re-runs validateAllFields and requires the phone, email, password and confirmation flows
        // to be valid; birth date is not part of it. Phone here is judged by isPhoneNumberValid
        // alone. If this is false, only the refreshed validation flows change.
        if (isAllFieldsValid()) {
            viewModelScope.launch {
                // hideLoading is reached only through the login callbacks of startContactInfoFlow;
                // the error branches below call clearDialogs instead.
                flagLoading()
                nativeAuthAnalyticsManager.signUpAttemptEvent(AuthMethod.CONTACT_INFO)
                // By this point password is non-empty, so the fallback only satisfies the type.
                // dob goes through formatDateByString even when the optional birth date is empty.
                val signUpBody = SignUpBody(
                    email = email.value,
                    password = password.value ?: "",
                    phone = phoneNumber.value,
                    fname = firstName,
                    lname = lastName,
                    dob = birthDate.value.formatDateByString(),
                )
                authService.signUp(signUpBody)
                    .onSuccess {
                        brazeService.nativeSignUpSuccessEvent()
                        nativeAuthAnalyticsManager.signUpEvent(AuthAction.NATIVE_FLOW, AuthMethod.CONTACT_INFO)
                        // Once the account is created, the contact-info login flow runs to sign
                        // the user in and choose the next screen.
                        startContactInfoFlow()
                    }
                    .onBotDetectionSignUpError {
                        // Signals a bot-detection event targeting the contact-info screen, then
                        // sends the user back.
                        postValue(
                            botDetectionEvents,
                            AuthBotDetectionEvent.AuthSignUpEvent(AuthDestinationType.CONTACT_INFO_FRAGMENT),
                        )
                        navigateBack()
                    }
                    .onError { error ->
                        clearDialogs()
                        // The branch is chosen by failure type. A bot-detection failure clears
                        // both messages and logs two analytics events. An invalid-language failure
                        // shows the server message as the form error. An auth sign-up failure
                        // shows a generic snackbar. Any other failure shows the generic dialog
                        // plus a form error.
                        when (error) {
                            is ApiResult.Failure.BotDetectionSignUpError -> {
                                setFormError("")
                                setSnackbarMessage("")
                                nativeAuthAnalyticsManager.botVerificationErrorEvent(
                                    error.message,
                                    AuthMethod.CONTACT_INFO,
                                    error.errorKey,
                                )
                                nativeAuthAnalyticsManager.signUpErrorEvent(
                                    error.message,
                                    AuthMethod.CONTACT_INFO,
                                    error.errorKey,
                                )
                            }
                            is ApiResult.Failure.InvalidLanguageSignUpError -> {
                                nativeAuthAnalyticsManager.signUpErrorEvent(
                                    error.message,
                                    AuthMethod.CONTACT_INFO,
                                    error.errorKey,
                                )
                                setFormError(error.message)
                            }
                            is ApiResult.Failure.AuthSignUpError -> {
                                nativeAuthAnalyticsManager.signUpErrorEvent(
                                    error.message,
                                    AuthMethod.CONTACT_INFO,
                                    error.errorKey,
                                )
                                setSnackbarMessage(getStringResource(R.string.signUp_dialog_somethingWentWrong))
                            }
                            else -> {
                                mutableDialog.value = e_2.b(
                                    getStringResource(R.string.genericSignUpDialogMessage),
                                    F_2(fontWeight = C_2.b.a(), textDecoration = k_2.b.d()),
                                )
                                setFormError(getStringResource(R.string.somethingWentWrong))
                            }
                        }
                    }
            }
        }
    }

    /**
     * Returns only whether the confirmation is non-empty; a mismatch shows in the two validation
     * flows, not in the return value. For example, password "abc1" with confirmation "abc2"
     * returns true while both flows turn invalid.
     */
    fun validatePasswordConfirmation(): Boolean {
        val isValid = passwordConfirmation.value.isNotEmpty()
        mutablePasswordConfirmationValidation.value =
            isValidField(isValid, getStringResource(R.string.confirmPassword))
        // The first branch repeats the assignment above. When the two values match, the password
        // flow is set back to valid, which also clears any requirements error validatePassword put
        // there.
        when {
            !isValid -> mutablePasswordConfirmationValidation.value =
                isValidField(false, getStringResource(R.string.confirmPassword))
            password.value != passwordConfirmation.value -> {
                mutablePasswordValidation.value = isValidField(false)
                mutablePasswordConfirmationValidation.value = isValidField(
                    false,
                    getStringResource(R.string.confirmPasswordDontMatch),
                )
            }
            else -> mutablePasswordValidation.value = FieldValidation(FieldValidationType.VALID)
        }
        return isValid
    }

    /**
     * Calls isEmailValid twice on the same value, so the returned result and the flow agree.
     */
    fun validateEmail(): Boolean {
        val isValid = isEmailValid(email.value)
        mutableEmailValidation.value =
            isValidField(isEmailValid(email.value), getStringResource(R.string.emailValidationErrorMessage))
        return isValid
    }

    /**
     * Valid only if the password is non-empty and both validatePassword calls, with arguments 0
     * and 1, return VALID.
     */
    fun validatePassword(): Boolean {
        val isValid = password.value.orEmpty().isNotEmpty() &&
            validatePassword(mutablePassword.value, 0) == PasswordValidationField.VALID &&
            validatePassword(
                mutablePassword.value,
                1,
            ) == PasswordValidationField.VALID
        mutablePasswordValidation.value = isValidField(
            isValid && password.value.orEmpty().isNotEmpty(),
            getStringResource(R.string.passwordRequirementsErrorMessage),
        )
        // Once a confirmation exists, this replaces the requirements result with a match-and-valid
        // result built without the requirements message. The return value still ignores the match.
        if (passwordConfirmation.value.isNotEmpty()) {
            mutablePasswordValidation.value = isValidField(
                mutablePassword.value == mutablePasswordConfirmation.value && isValid,
            )
        }
        return isValid
    }

    /**
     * Stricter than validateAllFields, which checks only isPhoneNumberValid: here
     * PhoneNumberValidator must also accept the number as not repeated.
     */
    fun validatePhoneNumber(): Boolean {
        val isValid =
            isPhoneNumberValid(mutablePhoneNumber.value) && PhoneNumberValidator.isPhoneNumberNotRepeated(
                mutablePhoneNumber.value,
            )

        mutablePhoneValidation.value = isValidField(isValid, getStringResource(R.string.phoneNumberFieldErrorMessage))
        return isValid
    }

    /**
     * Also refreshes birthDateValidation as a side effect of the check.
     */
    fun isBirthDateValid(): Boolean {
        return validateBirthDate(birthDate.value)
    }

    /**
     * Sends the generic sign-up dialog text through the inherited sendEmail.
     */
    fun showRegistrationError() {
        sendEmail(getStringResource(R.string.genericSignUpDialogMessage))
    }

    /**
     * Sets the validation of each of the four required fields with an empty message. The
     * confirmation only needs to be non-empty; matching is left to the callers.
     */
    private fun validateAllFields() {
        fun isFieldValid(field: String) = field.isNotEmpty()

        mutablePhoneValidation.value =
            isValidField(isPhoneNumberValid(mutablePhoneNumber.value), "")
        mutableEmailValidation.value = isValidField(isEmailValid(mutableEmail.value), "")
        mutablePasswordValidation.value =
            isValidField(password.value.orEmpty().isNotEmpty(), "")
        mutablePasswordConfirmationValidation.value =
            isValidField(isFieldValid(passwordConfirmation.value), "")

        // Runs after the password validation above, so it does not change that result; later reads
        // see the empty string.
        if (mutablePassword.value.isNullOrBlank()) mutablePassword.value = ""
    }

    private fun isAllFieldsValid(): Boolean {
        validateAllFields()
        // Birth date is excluded, so an invalid optional date is caught only by the separate check
        // in submitSignUp.
        return listOf(
            phoneValidation.value,
            emailValidation.value,
            passwordValidation.value,
            passwordConfirmationValidation.value,
        ).all(FieldValidation::isValid)
    }

    private fun validateBirthDate(birthDate: String): Boolean {
        // Only an exact 8-character value is parsed. Shorter input passes null to
        // isBirthDateValid, whose result for null then decides the outcome.
        val mountedBirthDate = if (birthDate.length == 8) {
            birthDate.mountDateString()
        } else {
            null
        }

        val birthDateValidation = mountedBirthDate.isBirthDateValid()
        // This flag is true when the result is InvalidFormat.
        val isBirthDateValid = birthDateValidation is DateVisitedValidation.InvalidFormat
        mutableBirthDateValidation.value = when {
            isBirthDateValid -> FieldValidation(
                FieldValidationType.INVALID,
                getStringResource(R.string.invalidBirthDate),
            )
            // A UserOlderThan18 result shows the tooYoungBirthDate message.
            birthDateValidation is DateVisitedValidation.UserOlderThan18 -> FieldValidation(
                FieldValidationType.INVALID,
                getStringResource(R.string.tooYoungBirthDate),
            )
            else -> FieldValidation(
                FieldValidationType.VALID,
                getStringResource(R.string.dateOfBirth),
            )
        }
        // True only when the result is neither InvalidFormat nor UserOlderThan18; any other result
        // counts as valid.
        return !isBirthDateValid && birthDateValidation !is DateVisitedValidation.UserOlderThan18
    }

    private fun navigateToNextDestination() {
        // Order matters when several flags are set: reservation or waitlist is checked before the
        // other flows, then checkout. With none set, navigateByAuthType decides, without posting
        // finishFlowEvent.
        when {
            reservationManager.isReservationFlow() || reservationManager.isWaitlistFlow() -> navigateToDestination(
                R.id.reservationFragment,
            )
            reservationManager.isDorveToFlow() -> navigateToDestination(R.id.navigateToDorveToConfirmationFragment)
            reservationManager.isCheckoutFlow() -> navigateToDestination(R.id.checkout_navigation_fragment)
            else -> navigateByAuthType()
        }
    }

    private fun hideLoading() {
        // Dismisses the loading dialog on the parent view model, then any dialogs held here.
        parentViewModel.dismissDialog(R.id.loadingDialog)
        clearDialogs()
    }

    private fun navigateToDestination(destinationId: Int) {
        // Posting finishFlowEvent first means every flow-specific destination is preceded by a
        // true event.
        postValue(finishFlowEvent, true)
        navigateTo(destinationId)
    }

    private fun setFormError(message: String) {
        snackbarMessage.value = ""
        formError.value = message
    }

    private fun setSnackbarMessage(message: String) {
        formError.value = ""
        snackbarMessage.value = message
    }

    private fun onWebViewSignIn() {
        hideLoading()
        nativeAuthAnalyticsManager.loginEvent(AuthAction.WEB_VIEW, AuthMethod.WEB_VIEW)
        navigateToNextDestination()
    }

    /**
     * Loading is hidden on every call, but an error event is logged only when success is false.
     */
    private fun onWebViewSignInError(success: Boolean, errorMessage: String) {
        hideLoading()
        if (!success) {
            nativeAuthAnalyticsManager.loginErrorEvent(
                errorMessage,
                AuthMethod.SIGN_IN,
                AuthLabel.WEB_VIEW.value,
            )
        }
    }

    /**
     * Builds the same OpenUrl command as openUrl.
     */
    fun openLink(url: String) {
        navigate(NavigationCommand.OpenUrl(WebCallback.fromUrl(url)))
    }
}

/*
 * Backs the first sign-up step, which collects a first name, last name and birth date. Each value
 * and each validation result lives in a private MutableStateFlow and is exposed read-only. Setters
 * store raw input, and the validate functions turn the current value into a FieldValidation for
 * the screen. onContinueClicked checks all three fields and then either shows a card error or
 * builds a sign-up request and opens it as a URL. Authorization goes through the inherited
 * authorize call, and clearForm returns every flow to its starting value.
 */
package app.signup

import android.app.Application
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import com.normerio.SignUpRequestFactory
import com.normerio.domain.logic.DateVisitedValidation
import com.normerio.domain.logic.FieldValidation
import com.normerio.domain.logic.FieldValidationType
import com.normerio.domain.logic.isBirthDateValid
import com.normerio.domain.logic.isNameValid
import com.normerio.domain.logic.isValidField
import com.normerio.domain.logic.mountDateString
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.infrastructure.AuthLabel
import com.normerio.infrastructure.AuthMethod
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import navigation.NavigationCommand

/**
 * ViewModel for the first sign-up page (first name, last name, birth date).
 * Validates the fields and starts the auth flow.
 */
class FirstSignUpViewModel(app: Application) : BaseAuthViewModel(app) {

    private val _firstName = MutableStateFlow("")
    val firstName: StateFlow<String> = _firstName.asStateFlow()

    private val _firstNameValidator = MutableStateFlow(
        FieldValidation(FieldValidationType.VALID)
    )
    val firstNameValidation: StateFlow<FieldValidation> = _firstNameValidator.asStateFlow()

    private val _lastName = MutableStateFlow("")
    val lastName: StateFlow<String> = _lastName.asStateFlow()

    private val _lastNameValidator = MutableStateFlow(
        FieldValidation(FieldValidationType.VALID)
    )
    val lastNameValidation: StateFlow<FieldValidation> = _lastNameValidator.asStateFlow()

    private val _birthDate = MutableStateFlow("")
    val birthDate: StateFlow<String> = _birthDate.asStateFlow()

    /**
     * Unlike the name validators, this one starts out carrying the date-of-birth subtitle as its
     * text, so the field shows helper text while it is valid.
     */
    private val _birthDateValidator = MutableStateFlow(
        FieldValidation(
            state = FieldValidationType.VALID,
            validationText = getStringResource(R.string.d_modal_date_of_birth_subtitle)
        )
    )
    val birthDateValidation: StateFlow<FieldValidation> = _birthDateValidator.asStateFlow()

    private val _messageCardError = MutableStateFlow("")
    val messageCardError: StateFlow<String> = _messageCardError.asStateFlow()

    fun setFirstName(name: String) = run { _firstName.value = name }
    fun setLastName(name: String) = run { _lastName.value = name }
    /**
     * Input longer than 8 characters is dropped and the previous value is kept, so "123456789"
     * leaves the field unchanged. Only an 8-character value can pass the format step in
     * validateBirthDate.
     */
    fun setBirthDate(date: String) = run { if (date.length <= 8) _birthDate.value = date }

    /**
     * Validate first name using domain logic and update validation state
     */
    fun validateFirstName(): Boolean {
        // The stored state needs both the format check and a non-empty value. The returned Boolean
        // is only the format check.
        val firstNameFormatValid = isNameValid(_firstName.value)
        _firstNameValidator.value =
            isValidField(firstNameFormatValid && _firstName.value.isNotEmpty(),
                getStringResource(R.string.k_authentication_entry_first_name_label_error))

        return firstNameFormatValid
    }

    /**
     * Validate last name using domain logic and update validation state
     */
    fun validateLastName(): Boolean {
        val lastNameFormatValid = isNameValid(_lastName.value)
        _lastNameValidator.value = isValidField(lastNameFormatValid && _lastName.value.isNotEmpty(), getStringResource(R.string.k_authentication_entry_last_name_label_error))

        return lastNameFormatValid
    }

    private fun validateBirthDate(date: String): Boolean {
        // Only an exactly 8-character value is turned into a date string, so a 7-character value
        // such as "0101200" reaches isBirthDateValid as null.
        val mountDateFormat = if (date.length == 8) mountDateString(date) else null
        // The call has an argument, so it resolves to the imported top-level function and not the
        // no-argument member of the same name.
        val validation = isBirthDateValid(mountDateFormat)
        val invalidFormat = validation is DateVisitedValidation.InvalidFormat
        val invalidDate = validation is DateVisitedValidation.UserOlderThan18

        // Checks run in order, so a format error takes precedence over the UserOlderThan18 error.
        // Any other result restores the VALID state and the subtitle text.
        _birthDateValidator.value = when {
            invalidFormat -> {
                FieldValidation(
                    state = FieldValidationType.INVALID,
                    validationText = getStringResource(R.string.k_authentication_entry_birth_date_label_format_error)
                )
            }

            invalidDate -> {
                FieldValidation(
                    state = FieldValidationType.INVALID,
                    validationText = getStringResource(R.string.k_authentication_entry_birth_date_label_invalid_error)
                )
            }

            else -> {
                FieldValidation(
                    state = FieldValidationType.VALID,
                    validationText = getStringResource(R.string.d_modal_date_of_birth_subtitle)
                )
            }
        }
        // True unless the result was one of the two error cases.
        return invalidFormat.not() && invalidDate.not()
    }

    /**
     * Validates whatever is currently stored in birthDate, updates its validation flow and returns
     * the outcome.
     */
    fun isBirthDateValid(): Boolean {
        return validateBirthDate(_birthDate.value)
    }

    /**
     * Updates the same name states that validateFirstName and validateLastName do, but returns
     * nothing. An empty birth date is skipped, so its previous validation state stays as it was.
     */
    fun validateNameFields() {
        val validFirstName = isNameValid(_firstName.value)

        _firstNameValidator.value =
            isValidField(
                validFirstName && _firstName.value.isNotEmpty(),
                getStringResource(R.string.k_authentication_entry_first_name_label_error)
            )

        val validLastName = isNameValid(_lastName.value)

        _lastNameValidator.value =
            isValidField(
                validLastName && _lastName.value.isNotEmpty(),
                getStringResource(R.string.k_authentication_entry_last_name_label_error)
            )

        if (_birthDate.value.isNotEmpty()) {
            validateBirthDate(_birthDate.value)
        }
    }

    fun startSignUpAuth() {
        // Success clears dialogs and navigates. Failure goes through onSignUpFailure, which
        // receives the dialog flag and the message.
        authorize(
            onSuccess = { onSignUpSuccess() },
            onFailure = { showDialog, message -> onSignUpFailure(showDialog, message) },
            entryPoint = AuthEntryPoint.SIGN_UP_PAGE
        )
    }

    /**
     * Custom sign-up success handler
     */
    private fun onSignUpSuccess() {
        // Dialogs are cleared before navigating by auth type.
        clearDialogs()
        navigateByAuthType()
    }

    /**
     * Custom sign-up failure handler with analytics
     */
    private fun onSignUpFailure(showDialog: Boolean, errorMessage: String) {
        // Always navigates to R.id.bottom_recent and clears dialogs. The analytics error event is
        // sent only when showDialog is false.
        showSignUpErrorAlert()
        if (showDialog.not()) {
            nativeAuthAnalyticsManager.loginErrorEvent(
                errorMessage,
                AuthMethod.SIGN_IN,
                AuthLabel.WEB_VIEW.value,
            )
        }
    }

    fun onBackPressed() {
        navigateBack()
    }

    /**
     * Resets every flow to the same values it had at construction, including the subtitle on the
     * birth-date validator.
     */
    fun clearForm() {
        _firstName.value = ""
        _lastName.value = ""
        _birthDate.value = ""
        _firstNameValidator.value = FieldValidation(FieldValidationType.VALID)
        _lastNameValidator.value = FieldValidation(FieldValidationType.VALID)
        _birthDateValidator.value =
            FieldValidation(
                FieldValidationType.VALID,
                getStringResource(R.string.d_modal_date_of_birth_subtitle)
            )
        _messageCardError.value = ""
    }

    fun onContinueAsGuest() {
        nativeAuthAnalyticsManager.continueAsGuestClickEvent(AuthEntryPoint.SIGN_UP_PAGE)
        navigateByAuthType()
    }

    /**
     * Marks loading and refreshes the name states and, when present, the birth-date state before
     * deciding what to show. Only one branch runs. If both names are non-empty but fail
     * isNameValid, no branch matches and the card message is left as it was.
     */
    fun onContinueClicked() {
        flagLoading()
        validateNameFields()
        when {
            _firstName.value.isEmpty() || _lastName.value.isEmpty() -> {
                _messageCardError.value = getStringResource(R.string.k_authentication_entry_required_error)
            }
            // Example: an invalid non-empty birth date clears the card, and the message appears on
            // the birth-date field instead.
            _birthDate.value.isNotEmpty() && !validateBirthDate(_birthDate.value) -> {
                _messageCardError.value = ""
            }
            isNameValid(_firstName.value) && isNameValid(_lastName.value) -> {
                nativeAuthAnalyticsManager.signUpStepContinueEvent()
                _messageCardError.value = ""
                // The birth date may still be empty here, because an empty value skips validation
                // and is passed on as "".
                val request = SignUpRequestFactory.buildSignUpRequest(_firstName.value, _lastName.value, _birthDate.value)
                navigate(NavigationCommand.OpenUrl(request))
            }
        }
        // Runs on every path, whichever branch matched.
        clearDialogs()
    }

    private fun showSignUpErrorAlert() {
        mainViewModel.navigateTo(R.id.bottom_recent)
        clearDialogs()
    }
}

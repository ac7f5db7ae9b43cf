/*
 * Builds the first sign-up step's screen state from one view model. It copies the view model's
 * field values, validation results and error message, and hands its methods over as the screen's
 * callbacks.
 */
package signup

import app.signup.FirstSignUpFragmentState
import app.signup.FirstSignUpViewModel

/** The first sign-up step's screen state over its view model. */
class FirstSignUpPresenter {
    /**
     * Values are those the view model returns at the time of the call. The callbacks are
     * references bound to this instance. The birth date check goes to isBirthDateValid, and the
     * name checks go to their validate methods.
     */
    fun present(viewModel: FirstSignUpViewModel) = FirstSignUpFragmentState(
        firstName = viewModel.firstName,
        lastName = viewModel.lastName,
        birthDate = viewModel.birthDate,
        inputFirstNameValidator = viewModel.firstNameValidation,
        inputLastNameValidator = viewModel.lastNameValidation,
        inputBirthDateValidator = viewModel.birthDateValidation,
        onValidationFirstNameField = viewModel::validateFirstName,
        onValidationLastNameField = viewModel::validateLastName,
        onValidationBirthDateField = viewModel::isBirthDateValid,
        onValueChangedFirstName = viewModel::setFirstName,
        onValueChangedLastName = viewModel::setLastName,
        onValueChangedBirthDate = viewModel::setBirthDate,
        messageCardError = viewModel.messageCardError,
        onBackButtonClicked = viewModel::onBackPressed,
        onContinueClicked = viewModel::onContinueClicked,
        onSignInClicked = viewModel::startSignUpAuth,
        onContinueAsGuestClicked = viewModel::onContinueAsGuest,
    )
}

/*
 * Gathers the state and callbacks of the second sign-up step into one plain holder, so the screen
 * reads StateFlows and calls lambdas without touching SignUpViewModel. Data moves from the view
 * model's observe flows into the holder, and user input goes back through the bound methods. The
 * factory passes most flows through unchanged. The help-link flow is the one exception: it is
 * mapped and turned back into a StateFlow.
 */
package viewmodel

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import app.signup.SignUpViewModel
import com.normerio.domain.logic.FieldValidation
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The second sign-up step's screen state: the contact fields and the actions over its view model. */
class SignUpPresenter(
    val phoneNumber: StateFlow<String>,
    val phoneNumberValidation: StateFlow<FieldValidation>,
    val email: StateFlow<String>,
    val emailValidation: StateFlow<FieldValidation>,
    val password: StateFlow<String?>,
    val passwordValidation: StateFlow<FieldValidation>,
    val passwordConfirmation: StateFlow<String>,
    val passwordConfirmationValidation: StateFlow<FieldValidation>,
    val invalidFieldsMessage: StateFlow<String>,
    val invalidFieldsAnnotatedMessage: StateFlow<AnnotatedString?>,
    val errorMessage: StateFlow<String>,
    val onPhoneNumberChange: (String) -> Unit,
    val onEmailChange: (String) -> Unit,
    val onPasswordChange: (String) -> Unit,
    val onPasswordConfirmationChange: (String) -> Unit,
    val onPhoneNumberFocusLost: () -> Unit,
    val onEmailFocusLost: () -> Unit,
    val onPasswordFocusLost: () -> Unit,
    val onPasswordConfirmationFocusLost: () -> Unit,
    val onInvalidFieldsMessageClick: () -> Unit,
    val onErrorAction: () -> Unit,
    val onBackClick: () -> Unit,
    val onSignInClick: () -> Unit,
    val onLegalClick: (String) -> Unit,
    val onSignUpClick: () -> Unit,
)

/**
 * The factory keeps no state of its own, so each create call builds a new presenter. Because
 * stateIn uses SharingStarted.Eagerly in the view model's scope, each call also starts a new
 * collection of the help-link flow. That collection lasts until the view model's scope is
 * cancelled.
 */
class SignUpViewModelPresenterFactory {
    /**
     * The annotated message starts as null until the mapped flow first emits. Both onErrorAction
     * and onSignInClick call startWebViewFallback. The focus-lost callbacks wrap the validate
     * calls in lambdas, so whatever those calls return is dropped.
     */
    fun create(viewModel: SignUpViewModel) = SignUpPresenter(
        phoneNumber = viewModel.observePhoneNumber(),
        phoneNumberValidation = viewModel.observePhoneValidation(),
        email = viewModel.observeEmail(),
        emailValidation = viewModel.observeEmailValidation(),
        password = viewModel.observePassword(),
        passwordValidation = viewModel.observePasswordValidation(),
        passwordConfirmation = viewModel.observeConfirmPassword(),
        passwordConfirmationValidation = viewModel.observeConfirmValidation(),
        invalidFieldsMessage = viewModel.observeErrorMessage(),
        // An empty link text is no link: the banner then shows the plain message.
        invalidFieldsAnnotatedMessage = viewModel.observeHelpLink().map { it.takeIf(AnnotatedString::isNotEmpty) }
            .stateIn(viewModel.viewModelScope, SharingStarted.Eagerly, null),
        errorMessage = viewModel.observeBanner(),
        onPhoneNumberChange = viewModel::setPhoneNumber,
        onEmailChange = viewModel::setEmail,
        onPasswordChange = viewModel::setPassword,
        onPasswordConfirmationChange = viewModel::setConfirmPassword,
        onPhoneNumberFocusLost = { viewModel.validatePhoneNumber() },
        onEmailFocusLost = { viewModel.validateEmail() },
        onPasswordFocusLost = { viewModel.validatePassword() },
        onPasswordConfirmationFocusLost = { viewModel.validateConfirmPassword() },
        onInvalidFieldsMessageClick = viewModel::emailHelpAddress,
        onErrorAction = viewModel::startWebViewFallback,
        onBackClick = viewModel::onBackPressed,
        onSignInClick = viewModel::startWebViewFallback,
        onLegalClick = viewModel::openWebUrl,
        onSignUpClick = viewModel::submitSignUp,
    )
}

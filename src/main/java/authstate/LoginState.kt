/*
 * Gathers the sign-in screen's state flows and its control handlers in one holder.
 * LoginStateFactory fills the holder from a LoginViewModel, so the screen reads only this class.
 */
package authstate

import androidx.compose.ui.text.AnnotatedString
import com.normerio.domain.logic.FieldValidation
import com.normerio.ui.compose.ui.nativeauth.login.LoginViewModel
import kotlinx.coroutines.flow.StateFlow

/** What the sign-in screen shows and the handlers of its controls. */
class LoginState(
    val isSignInOnly: Boolean,
    val email: StateFlow<String>,
    val password: StateFlow<String>,
    val emailValidation: StateFlow<FieldValidation>,
    val passwordValidation: StateFlow<FieldValidation>,
    val errorMessage: StateFlow<String>,
    val errorAnnotatedMessage: StateFlow<AnnotatedString?>,
    val onEmailChange: (String) -> Unit,
    val onPasswordChange: (String) -> Unit,
    val onEmailDone: () -> Unit,
    val onPasswordDone: () -> Unit,
    val onSignInClick: () -> Unit,
    val onJoinNowClick: () -> Unit,
    val onContinueAsGuestClick: () -> Unit,
    val onForgotPasswordClick: () -> Unit,
    val onErrorMessageClick: () -> Unit,
    val onBackClick: () -> Unit,
)

/**
 * Holds no state of its own, so one factory can build holders for any number of view models.
 */
class LoginStateFactory {
    /**
     * Inside with(viewModel), the property names and ::function references resolve against the
     * given view model, so each handler is bound to that instance. The password's done key and the
     * sign-in button both call signIn, and a tap on the error message opens forgot-password just
     * as the link does. The email's done key only validates and never submits.
     */
    fun create(viewModel: LoginViewModel) = with(viewModel) {
        LoginState(
            isSignInOnly = isSignInOnly,
            email = email,
            password = password,
            emailValidation = emailValidation,
            passwordValidation = passwordValidation,
            errorMessage = errorMessage,
            errorAnnotatedMessage = errorAnnotatedMessage,
            onEmailChange = ::updateEmail,
            onPasswordChange = ::updatePassword,
            onEmailDone = { validateEmail() },
            onPasswordDone = ::signIn,
            onSignInClick = ::signIn,
            onJoinNowClick = ::joinNow,
            onContinueAsGuestClick = ::continueAsGuest,
            onForgotPasswordClick = ::forgotPassword,
            onErrorMessageClick = ::forgotPassword,
            onBackClick = ::goBack,
        )
    }
}

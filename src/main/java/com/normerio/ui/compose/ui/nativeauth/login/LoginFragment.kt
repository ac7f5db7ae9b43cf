/*
 * Shows the sign-in screen as Compose content inside a fragment and turns view-model output into
 * fragment results. The fragment takes its LoginViewModel from the hosting activity and builds one
 * LoginState from it, which every composable here reads for field values, validation, error text
 * and click callbacks. LoginScreen lays out the form and then one of two button sets, chosen by
 * isSignInOnly. Once the view exists, arguments go to the view model, navigation events are
 * observed, and view-model results are passed on under fixed result keys while the view is at
 * least started.
 */
package com.normerio.ui.compose.ui.nativeauth.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import authstate.LoginState
import authstate.LoginStateFactory
import app.auth.viewmodel.BaseFragment
import com.normerio.R
import com.normerio.domain.logic.Bundle
import common.OrDivider
import common.announceForAccessibility
import common.clearFocusOnTap
import common.collectAsValue
import app.location.Button
import app.location.IconButton
import components.AppTextField
import app.location.ButtonType
import components.ErrorBanner
import event.EventObserver
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import theme.AppTypography
import theme.Dimens
import theme.AppColors

/**
 * The opt-in is needed because invisibleToUser and testTagsAsResourceId, used below, are
 * experimental Compose UI APIs.
 */
@OptIn(ExperimentalComposeUiApi::class)
class LoginFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that activity
     * and outlives this fragment and its views.
     */
    private val viewModel: LoginViewModel by activityViewModel()
    /**
     * Built lazily on first use, which is the first composition in onCreateView, so one LoginState
     * serves the fragment for its whole life, including after its view is recreated.
     */
    private val state by lazy { LoginStateFactory().create(viewModel) }

    @Composable
    private fun SignInButtons(state: LoginState, modifier: Modifier = Modifier) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = Dimens.screenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Button(
                modifier = Modifier.testTag(":id/signInButton"),
                onClick = state.onSignInClick,
                text = stringResource(R.string.login),
                buttonType = ButtonType.Primary,
            )
        }
    }

    @Composable
    private fun SignInAndJoinButtons(state: LoginState, modifier: Modifier = Modifier) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = Dimens.sectionSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Button(
                modifier = Modifier.testTag(":id/signInButton"),
                onClick = state.onSignInClick,
                text = stringResource(R.string.login_sign_in_button_label),
                buttonType = ButtonType.Primary,
            )
            Spacer(modifier = Modifier.padding(top = Dimens.sectionSpacing))
            Button(
                modifier = Modifier.testTag(":id/joinNowButton"),
                onClick = state.onJoinNowClick,
                text = stringResource(R.string.join_now),
                buttonType = ButtonType.Secondary,
            )
            Spacer(modifier = Modifier.padding(top = Dimens.itemSpacing))
            OrDivider()
            Spacer(modifier = Modifier.padding(top = Dimens.sectionSpacing))
            // The guest button carries its own bottom padding, so together with the column's
            // padding the last button sits furthest from the screen edge.
            Button(
                modifier = Modifier
                    .testTag(":id/continueGuestButton")
                    .padding(bottom = Dimens.screenPadding),
                onClick = state.onContinueAsGuestClick,
                text = stringResource(R.string.guest_checkout),
                buttonType = ButtonType.Tertiary,
            )
        }
    }

    @Composable
    private fun LoginForm(state: LoginState) {
        // Read again on each composition; an empty string means there is no error, which hides the
        // banner below.
        val errorMessage = state.errorMessage.collectAsValue(lifecycle)
        // Makes sure the invalid fields message is announced only once per composition
        var invalidMessageAnnounced = false
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // At 0.4 of the column width, a 360dp-wide column gives a 144dp logo. It is hidden
            // from accessibility services even though it has a content description.
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = stringResource(R.string.logo_content_description),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(0.4f)
                    .padding(bottom = Dimens.logoBottomPadding)
                    .semantics { invisibleToUser() },
                alignment = Alignment.Center,
            )
            // Marked as a heading so screen-reader users can jump to it.
            Text(
                text = stringResource(R.string.login_title),
                modifier = Modifier.semantics { heading() },
                color = AppColors.textColor,
                style = AppTypography.heading,
            )
            // The banner and its spacer take space only while an error message exists, so the
            // fields move down when an error appears.
            if (errorMessage.isNotEmpty()) {
                Spacer(modifier = Modifier.padding(top = Dimens.itemSpacing))
                ErrorBanner(
                    modifier = Modifier
                        .testTag(":id/invalidFieldsMessage")
                        .onGloballyPositioned {
                            // onGloballyPositioned can run on every layout pass, so the local flag
                            // allows the announcement only on the first call that sees it false.
                            if (!invalidMessageAnnounced) {
                                invalidMessageAnnounced = true
                                // view can be null here, so a null context may be passed on to
                                // announceForAccessibility.
                                announceForAccessibility(view?.context, errorMessage)
                            }
                        },
                    message = errorMessage,
                    onLinkClick = state.onErrorMessageClick,
                    annotatedMessage = state.errorAnnotatedMessage.collectAsValue(lifecycle),
                )
            }
            Spacer(modifier = Modifier.padding(top = Dimens.itemSpacing))
            // Value, change handler, supporting text and valid flag all come from state: the
            // validation result gives both the message text and the isValid answer.
            AppTextField(
                modifier = Modifier.testTag(":id/inputEmail_login"),
                value = state.email.collectAsValue(lifecycle),
                onValueChange = state.onEmailChange,
                label = stringResource(R.string.login_email_label),
                supportingText = state.emailValidation.collectAsValue(lifecycle).messageOrEmpty(),
                placeholder = stringResource(R.string.login_email_placeholder),
                keyboardType = KeyboardType.Email,
                onDone = state.onEmailDone,
                isValid = { state.emailValidation.collectAsValue(lifecycle).isValid() }
            )
            Spacer(modifier = Modifier.padding(top = Dimens.fieldSpacing))
            // Password keyboard with the Done IME action, whose callback is state.onPasswordDone.
            AppTextField(
                modifier = Modifier.testTag(":id/inputPassword_login"),
                value = state.password.collectAsValue(lifecycle),
                onValueChange = state.onPasswordChange,
                label = stringResource(R.string.login_password_label),
                supportingText = state.passwordValidation.collectAsValue(lifecycle).messageOrEmpty(),
                placeholder = stringResource(R.string.login_password_label),
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
                onDone = state.onPasswordDone,
                isValid = { state.passwordValidation.collectAsValue(lifecycle).isValid() }
            )
            Spacer(modifier = Modifier.padding(top = Dimens.screenPadding))
            Button(
                modifier = Modifier.testTag(":id/forgotPasswordButton_login"),
                onClick = state.onForgotPasswordClick,
                text = stringResource(R.string.login_forgot_password_button_label),
                buttonType = ButtonType.Tertiary,
            )
            Spacer(modifier = Modifier.padding(top = Dimens.screenPadding))
        }
    }

    @Composable
    fun LoginScreen(state: LoginState) {
        val focusManager = LocalFocusManager.current
        Surface(
            modifier = Modifier.clearFocusOnTap(focusManager)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true }
                    .paint(
                        painter = painterResource(R.drawable.login_background),
                        contentScale = ContentScale.Crop
                    )
                    .windowInsetsPadding(WindowInsets.statusBars)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = Dimens.screenPadding, end = Dimens.screenPadding)
                        .verticalScroll(rememberScrollState())
                        .windowInsetsPadding(WindowInsets.navigationBars)
                ) {
                    // In full mode there is no back button, only top spacing; sign-in-only mode
                    // shows a back arrow wired to state.onBackClick.
                    if (!state.isSignInOnly) {
                        Spacer(modifier = Modifier.padding(top = Dimens.topSpacing))
                    } else {
                        IconButton(
                            modifier = Modifier
                                .offset(x = (-12).dp)
                                .padding(vertical = Dimens.screenPadding),
                            painter = painterResource(R.drawable.ic_back),
                            tint = AppColors.iconColor,
                            onClick = state.onBackClick,
                            contentDescription = stringResource(R.string.back),
                        )
                    }
                    LoginForm(state)
                    Spacer(modifier = Modifier.weight(1f))

                    // The same isSignInOnly flag that picks the top element picks the button set
                    // at the bottom.
                    if (!state.isSignInOnly) {
                        SignInAndJoinButtons(state, Modifier.fillMaxWidth())
                    } else {
                        SignInButtons(state, Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no arguments or fromBundle returns null; otherwise only
     * args.value reaches the view model.
     */
    private fun handleArguments() {
        arguments?.let { bundle ->
            LoginFragmentArgs.fromBundle(bundle)?.let { args ->
                viewModel.applyArgument(args.value)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each call makes a new ComposeView, but the lazy state object is reused across view
        // recreations.
        return ComposeView(requireContext()).apply {
            setContent {
                LoginScreen(state)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Needed because the activity-scoped view model is not cleared when this fragment is
        // destroyed.
        viewModel.onScreenDestroyed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so the arguments are applied again after view
        // recreation.
        handleArguments()
        // Tied to viewLifecycleOwner, so the observer is dropped with the view and a recreated
        // view does not add a second one.
        viewModel.navigationEvents.observe(viewLifecycleOwner, EventObserver(this))
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED; it is cancelled on stop and
            // starts again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.results.collect {
                    when (it) {
                        is LoginViewModel.Result.Authorization -> {
                            // Listeners must register with this exact key and read the boolean
                            // under "authorization".
                            setFragmentResult(
                                "user_authorization_result",
                                Bundle {
                                    putBoolean("authorization", it.authorized)
                                }
                            )
                        }

                        is LoginViewModel.Result.BotDetection -> {
                            // Listeners must register with "bot_detection_result" and read the
                            // parcelable under "bot_detection".
                            setFragmentResult(
                                "bot_detection_result",
                                Bundle {
                                    putParcelable("bot_detection", it.botDetection)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

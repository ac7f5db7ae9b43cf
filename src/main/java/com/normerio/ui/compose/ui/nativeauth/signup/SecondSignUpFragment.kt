/*
 * Hosts the second sign-up step as a Compose screen inside a fragment. The screen has phone,
 * email, password and confirmation fields, error banners and a sign-up button, all bound to a
 * presenter built from the activity-scoped SignUpViewModel. Each field reads its value and
 * validation result from the presenter through collectAsValue with the fragment lifecycle, and
 * each edit or focus loss goes back through a presenter callback. When the view is created, the
 * three personal-detail values from the fragment arguments are handed to the view model. A shared
 * flag makes an error banner raise at most one toast per sign-up attempt, and the form is wiped
 * only when the fragment is destroyed for good.
 */
package com.normerio.ui.compose.ui.nativeauth.signup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import authcomponents.PasswordRequirements
import authcomponents.SignUpFooter
import app.auth.viewmodel.BaseFragment
import app.location.Button
import app.location.ButtonType
import app.location.IconButton
import com.normerio.R
import components.ErrorBanner
import components.AppTextField
import theme.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import theme.AppTypography
import theme.Dimens
import util.SignUpToast
import common.clearFocusOnTap
import common.collectAsValue
import viewmodel.SignUpPresenter
import app.signup.SignUpViewModel
import viewmodel.SignUpViewModelPresenterFactory

/**
 * Fragment state is limited to the toast flag; form values live in the shared view model so they
 * survive the fragment's view being rebuilt.
 */
class SecondSignUpFragment : BaseFragment() {
    private var childFragmentManager: FragmentManager? = null
    /**
     * Makes a banner raise at most one toast per sign-up attempt, because onGloballyPositioned
     * fires on every layout pass, not once; the flag is set by the first toast and cleared after
     * each onSignUpClick.
     */
    private var invalidFieldsShown = false
    /**
     * Scoped to the activity, so the same instance and its entered values are shared with the
     * other fragments of that activity.
     */
    private val viewModel: SignUpViewModel by activityViewModel()
    /**
     * Lazy, so the factory runs on first access inside composition, when the activity needed by
     * activityViewModel is already attached.
     */
    private val presenter: SignUpPresenter by lazy {
        SignUpViewModelPresenterFactory().create(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())
        view.setContent {
            renderScreen(
                presenter = presenter
            )
        }
        return view
    }

    /**
     * The view model is activity-scoped and outlives this fragment, so the form is wiped here.
     * This is onDestroy, not onDestroyView, so returning from the back stack keeps the entered
     * values, and a configuration change such as a rotation keeps them too.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (requireActivity().isChangingConfigurations.not()) viewModel.resetForm()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including a return from the back stack, so the arguments
        // are pushed into the view model again each time.
        childFragmentManager = getChildFragmentManager()
        loadArguments()
        // Observed with viewLifecycleOwner so the observer is removed when the view is destroyed,
        // and no duplicate observers pile up across view recreations.
        viewModel.navigationEvents.observe(viewLifecycleOwner, EventObserver(this))
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun renderScreen(presenter: SignUpPresenter) {
        // The same state drives the scrolling column and the scroll back to the top in
        // onSignUpClicked.
        val scrollState = rememberScrollState()
        val focusManager = LocalFocusManager.current
        Surface(modifier = Modifier.clearFocusOnTap(focusManager)) {
            // The background is painted before the system-bar padding is applied, so it fills the
            // area behind the bars while the content stays inset.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    // Expose test tags as resource ids for UI tests
                    .semantics { testTagsAsResourceId = true }
                    .paint(painterResource(R.drawable.sign_up_background), contentScale = ContentScale.FillBounds)
                    .windowInsetsPadding(WindowInsets.systemBars)
            ) {
                // The keyboard inset is applied here, so the back button and form are pushed up
                // above the keyboard while the background stays full size.
                Column(
                    modifier = Modifier
                        .padding(start = Dimens.screenPadding, top = Dimens.screenPadding, end = Dimens.screenPadding)
                        .windowInsetsPadding(WindowInsets.ime)
                ) {
                    // The -12dp offset pulls the icon button left into the screen padding.
                    IconButton(
                        Modifier.offset(x = (-12).dp),
                        painterResource(R.drawable.ic_sign_up_back),
                        AppColors.iconColor,
                        presenter.onBackClick,
                        stringResource(R.string.sign_up_back)
                    )
                    // Only the form and footer scroll, so the back button stays fixed at the top.
                    Column(modifier = Modifier.verticalScroll(scrollState)) {
                        FormContent(presenter = presenter, scrollState = scrollState, focusManager = focusManager)
                        SignUpFooter(
                            Modifier.padding(vertical = Dimens.sectionSpacing),
                            presenter.onSignInClick,
                            presenter.onLegalClick
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun FormContent(presenter: SignUpPresenter, scrollState: ScrollState, focusManager: FocusManager) {
        // Show inline errors if any
        val invalidFieldsError = presenter.invalidFieldsMessage.collectAsValue(lifecycle)
        val errorMessage = presenter.errorMessage.collectAsValue(lifecycle)
        // Scope tied to this composition; onSignUpClicked launches the scroll and the sign-up call
        // in it.
        val scope = rememberCoroutineScope()

        Column {
            Text(
                text = stringResource(R.string.sign_up_title),
                modifier = Modifier
                    .padding(top = Dimens.screenPadding, bottom = Dimens.titleBottomPadding)
                    .semantics { heading() },
                color = AppColors.titleColor,
                style = AppTypography.title
            )
            // Announce an error message once it has been laid out
            if (invalidFieldsError.isNotEmpty()) {
                // The callback runs on each layout; invalidFieldsMessage drops every call after
                // the first until the next sign-up click resets the flag.
                ErrorBanner(
                    modifier = Modifier
                        .padding(bottom = Dimens.sectionSpacing)
                        .testTag(":id/invalidFieldsMessage")
                        .onGloballyPositioned { invalidFieldsMessage(invalidFieldsError) },
                    message = invalidFieldsError,
                    onLinkClick = presenter.onInvalidFieldsMessageClick,
                    annotatedMessage = presenter.invalidFieldsAnnotatedMessage.collectAsValue(lifecycle)
                )
            }
            if (errorMessage.isNotEmpty()) {
                // Shares the invalidFieldsShown flag with the banner above, so if both messages
                // are non-empty after one click, only the banner laid out first produces a toast.
                ErrorBanner(
                    modifier = Modifier
                        .padding(bottom = Dimens.sectionSpacing)
                        .testTag(":id/invalidFieldsMessage")
                        .onGloballyPositioned { invalidFieldsMessage(errorMessage) },
                    message = errorMessage,
                    actionText = stringResource(R.string.sign_up_error_action),
                    onActionClick = presenter.onErrorAction
                )
            }

            // Phone edits go through onPhoneInput instead of straight to the presenter callback as
            // in the other fields.
            AppTextField(
                modifier = Modifier.testTag(":id/inputPhoneNumber_signUp"),
                value = presenter.phoneNumber.collectAsValue(lifecycle),
                onValueChange = { onPhoneInput(presenter, it) },
                label = stringResource(R.string.sign_up_phone_label),
                supportingText = presenter.phoneNumberValidation.collectAsValue(lifecycle).messageOrEmpty(),
                placeholder = stringResource(R.string.sign_up_phone_hint),
                keyboardType = KeyboardType.Number,
                onDone = presenter.onPhoneNumberFocusLost,
                isValid = { presenter.phoneNumberValidation.collectAsValue(lifecycle).isValid() }
            )

            Spacer(modifier = Modifier.padding(top = Dimens.fieldSpacing))

            AppTextField(
                modifier = Modifier.testTag(":id/inputEmail_signUp"),
                value = presenter.email.collectAsValue(lifecycle),
                onValueChange = presenter.onEmailChange,
                label = stringResource(R.string.sign_up_email_label),
                supportingText = presenter.emailValidation.collectAsValue(lifecycle).messageOrEmpty(),
                placeholder = stringResource(R.string.sign_up_email_hint),
                keyboardType = KeyboardType.Email,
                onDone = presenter.onEmailFocusLost,
                isValid = { presenter.emailValidation.collectAsValue(lifecycle).isValid() }
            )

            Spacer(modifier = Modifier.padding(top = Dimens.fieldSpacing))

            AppTextField(
                modifier = Modifier.testTag(":id/inputPassword_signUp"),
                value = presenter.password.collectAsValue(lifecycle) ?: "",
                onValueChange = presenter.onPasswordChange,
                label = stringResource(R.string.sign_up_password_label),
                supportingText = presenter.passwordValidation.collectAsValue(lifecycle).messageOrEmpty(),
                placeholder = stringResource(R.string.sign_up_password_hint),
                keyboardType = KeyboardType.Password,
                onDone = presenter.onPasswordFocusLost,
                isValid = { presenter.passwordValidation.collectAsValue(lifecycle).isValid() }
            )

            Spacer(modifier = Modifier.padding(top = Dimens.fieldSpacing))

            AppTextField(
                modifier = Modifier.testTag(":id/inputPasswordConfirmation_signUp"),
                value = presenter.passwordConfirmation.collectAsValue(lifecycle),
                onValueChange = presenter.onPasswordConfirmationChange,
                label = stringResource(R.string.sign_up_password_confirmation_label),
                supportingText = presenter.passwordConfirmationValidation.collectAsValue(lifecycle).messageOrEmpty(),
                placeholder = stringResource(R.string.sign_up_password_confirmation_hint),
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
                onDone = presenter.onPasswordConfirmationFocusLost,
                isValid = { presenter.passwordConfirmationValidation.collectAsValue(lifecycle).isValid() }
            )

            Spacer(modifier = Modifier.padding(top = Dimens.sectionSpacing))

            // Reads the same password value as the field above, so the requirement list updates on
            // every keystroke.
            PasswordRequirements(presenter.password.collectAsValue(lifecycle))

            Spacer(modifier = Modifier.padding(top = Dimens.sectionSpacing))

            Button(
                modifier = Modifier.testTag(":id/signUpButton"),
                onClick = {
                    onSignUpClicked(scope, focusManager, scrollState, presenter)
                },
                text = stringResource(R.string.sign_up_title),
                buttonType = ButtonType.Primary
            )
        }
    }

    private fun onSignUpClicked(
        scope: CoroutineScope,
        focusManager: FocusManager,
        scrollState: ScrollState,
        presenter: SignUpPresenter
    ) {
        // The scroll suspends until its animation ends, so onSignUpClick runs only after the top
        // of the form is visible. The flag is cleared after that call, so a banner laid out for
        // this attempt can show a toast again.
        scope.launch {
            // Bring the messages at the top into view unless the user relies on accessibility services
            if (!SignUpToast.isAccessibilityEnabled(view?.context)) {
                scrollState.animateScrollTo(0)
            }

            presenter.onSignUpClick()
            invalidFieldsShown = false
        }
        // Called right after launching, without waiting for the scroll or the sign-up call, so the
        // keyboard is dismissed at once.
        focusManager.clearFocus()
    }

    /**
     * Example: three layout passes of a non-empty banner after one click call this three times,
     * but only the first shows a toast.
     */
    private fun invalidFieldsMessage(message: String) {
        if (!invalidFieldsShown) {
            invalidFieldsShown = true
            showSecondInvalidFieldsToast(view?.context, message)
        }
    }

    /**
     * Forwards the raw text unchanged to the presenter.
     */
    private fun onPhoneInput(presenter: SignUpPresenter, value: String) {
        presenter.onPhoneNumberChange(value)
    }

    private fun showSecondInvalidFieldsToast(context: Context?, message: String) {
        SignUpToast.show(context, message)
    }

    /**
     * Does nothing when the fragment has no arguments or fromBundle returns null; otherwise passes
     * first, second and third to setPersonalDetails in that order.
     */
    private fun loadArguments() {
        arguments?.let { bundle ->
            val args = SecondSignUpFragmentArgs.fromBundle(bundle)
            args?.let {
                viewModel.setPersonalDetails(it.first, it.second, it.third)
            }
        }
    }
}

/*
 * Hosts the sign-up form as a Compose screen inside a fragment: onCreateView returns a ComposeView
 * that stacks a scrollable column of fields and legal notice above a submit button. Field values,
 * banner texts and validation results are read as lifecycle-aware state from a SignUpFormState
 * built from the activity-scoped view model, and edits are written back through its setters.
 * Submitting scrolls to the top unless a snackbar is showing, clears focus and calls the form's
 * onSubmit. onViewCreated forwards navigation arguments to the view model and relays its snackbar,
 * bot-detection and flow-finish events, the last two as fragment results under fixed keys.
 */
package com.normerio.ui.compose.ui.nativeauth.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.setFragmentResult
import auth.SignUpFormState
import auth.SignUpFormStateFactory
import app.signup.SignUpViewModel2
import app.auth.viewmodel.BaseFragment
import com.normerio.domain.logic.Bundle
import com.normerio.domain.model.auth.AuthBotDetectionEvent
import components.AppButton
import app.location.ButtonType
import components.ErrorBanner
import components.ValidatedTextField
import theme.Dimens
import events.SnackbarObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import theme.AppTheme
import util.NavigationBarColor
import util.announceForAccessibility
import util.clearFocusOnTap
import util.collectValueWithLifecycle
import util.isSnackbarVisible
import widgets.LegalNotice
import widgets.PasswordRequirements

/**
 * The fragment keeps no form values itself; everything shown comes from the view model or the form
 * state derived from it.
 */
class SignUpFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so this instance and the values it holds outlive this
     * fragment's view and are shared with other fragments of the same activity.
     */
    private val viewModel: SignUpViewModel2 by activityViewModel()
    /**
     * Created on first read, which happens during the first composition inside setContent, after
     * the fragment is attached; the same instance then serves every recomposition and every
     * recreated view of this fragment.
     */
    private val formState by lazy { createFormState(this) }

    /**
     * The focus manager and coroutine scope are captured during composition because onSubmitClick
     * runs outside composition and needs both; the scope belongs to this composable, so a running
     * submit coroutine is cancelled if the button leaves composition.
     */
    @Composable
    private fun renderSubmitButton(
        scrollState: ScrollState,
        formState: SignUpFormState
    ) {
        val focusManager = LocalFocusManager.current
        val coroutineScope = rememberCoroutineScope()
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NavigationBarColor(AppTheme.bottomBarColor)
            val text = stringResource(2132018358)
            AppButton(
                modifier = Modifier.testTag(":id/signUpButton").padding(Dimens.screenPadding),
                onClick = { onSubmitClick(coroutineScope, focusManager, scrollState, formState) },
                text = text,
                type = ButtonType.Primary,
            )
        }
    }

    /**
     * Renders up to two error banners, then the birth date, phone, email, password and
     * confirmation fields in that order, followed by the password requirements list. Each value
     * and validation result is collected as state, so a new emission from the form state
     * recomposes the affected field; validation results are reduced to their message for display
     * under the field.
     */
    @Composable
    private fun renderFields(formState: SignUpFormState) {
        val formError = formState.formError.collectValueWithLifecycle(lifecycle)
        val phoneError = formState.phoneError.collectValueWithLifecycle(lifecycle)
        // Shared by both error banners so the message is announced only once; kept across
        // recompositions and reset only when either message changes
        var errorShown by remember(formError, phoneError) { mutableStateOf(false) }
        Column {
            // An empty string means there is no form-level error, so the banner is left out
            // entirely rather than shown blank.
            if (formError.isNotEmpty()) {
                ErrorBanner(
                    modifier = Modifier
                        .padding(bottom = Dimens.sectionSpacing)
                        .testTag(":id/invalidFieldsMessage")
                        .onGloballyPositioned {
                            if (!errorShown) {
                                errorShown = true
                                announceForAccessibility(view?.context, formError)
                            }
                        },
                    message = formError,
                    onLinkClick = formState.onFormErrorLinkClick,
                    annotatedMessage = formState.formErrorLink.collectValueWithLifecycle(lifecycle)
                )
            }
            // Both banners can appear together; they share errorShown, so whichever is positioned
            // first makes the only announcement and the other is only shown.
            if (phoneError.isNotEmpty()) {
                ErrorBanner(
                    modifier = Modifier
                        .padding(bottom = Dimens.sectionSpacing)
                        .testTag(":id/invalidFieldsMessage")
                        .onGloballyPositioned {
                            if (!errorShown) {
                                errorShown = true
                                announceForAccessibility(view?.context, phoneError)
                            }
                        },
                    message = phoneError,
                    actionText = stringResource(2132018354),
                    onActionClick = formState.onPhoneErrorAction
                )
            }
            val birthDateLabel = stringResource(2132018357)
            val birthDate = formState.birthDate.collectValueWithLifecycle(lifecycle)
            val birthDateError = formState.birthDateValidation.collectValueWithLifecycle(lifecycle).messageOrEmpty()
            val birthDateHint = stringResource(2132018169)
            // Changes go through onDateChanged to the form state, and the field shows whatever
            // birthDate emits next rather than the raw typed text.
            ValidatedTextField(
                modifier = Modifier.testTag(":id/inputDate_signUp"),
                value = birthDate,
                onValueChange = { onDateChanged(formState, it) },
                label = birthDateLabel,
                errorMessage = birthDateError,
                hint = birthDateHint,
                isDateInput = true,
                autoCorrect = false,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
                isTouched = formState.isBirthDateTouched,
                validator = { formState.birthDateValidation.collectValueWithLifecycle(lifecycle).isValid() }
            )
            Spacer(modifier = Modifier.padding(top = Dimens.fieldSpacing))
            val phoneLabel = stringResource(2132018364)
            val phone = formState.phoneNumber.collectValueWithLifecycle(lifecycle)
            val phoneValidation = formState.phoneValidation.collectValueWithLifecycle(lifecycle).messageOrEmpty()
            val phoneHint = stringResource(2132018175)
            ValidatedTextField(
                modifier = Modifier.testTag(":id/inputPhoneNumber_signUp"),
                value = phone,
                onValueChange = { onPhoneChanged(formState, it) },
                label = phoneLabel,
                errorMessage = phoneValidation,
                hint = phoneHint,
                isPhoneInput = true,
                keyboardType = KeyboardType.Number,
                isTouched = formState.isPhoneNumberTouched,
                validator = { formState.phoneValidation.collectValueWithLifecycle(lifecycle).isValid() }
            )
            Spacer(modifier = Modifier.padding(top = Dimens.fieldSpacing))
            // Email, password and confirmation pass the form state's setter straight to the field,
            // while birth date and phone go through the wrapper methods below.
            val onEmailChange = formState.setEmail
            val emailLabel = stringResource(2132018360)
            val email = formState.email.collectValueWithLifecycle(lifecycle)
            val emailValidation = formState.emailValidation.collectValueWithLifecycle(lifecycle).messageOrEmpty()
            val emailHint = stringResource(2132018171)
            ValidatedTextField(
                modifier = Modifier.testTag(":id/inputEmail_signUp"),
                value = email,
                onValueChange = onEmailChange,
                label = emailLabel,
                errorMessage = emailValidation,
                hint = emailHint,
                keyboardType = KeyboardType.Email,
                isTouched = formState.isEmailTouched,
                validator = { formState.emailValidation.collectValueWithLifecycle(lifecycle).isValid() }
            )
            Spacer(modifier = Modifier.padding(top = Dimens.fieldSpacing))
            val onPasswordChange = formState.setPassword
            val passwordLabel = stringResource(2132018106)
            val password = formState.password.collectValueWithLifecycle(lifecycle)
            val passwordValidation = formState.passwordValidation.collectValueWithLifecycle(lifecycle).messageOrEmpty()
            val passwordHint = stringResource(2132018172)
            // The password flow can hold null, which the field shows as empty; the requirements
            // list further down receives the value as collected, without that conversion.
            ValidatedTextField(
                modifier = Modifier.testTag(":id/inputPassword_signUp"),
                value = password.orEmpty(),
                onValueChange = onPasswordChange,
                label = passwordLabel,
                errorMessage = passwordValidation,
                hint = passwordHint,
                keyboardType = KeyboardType.Password,
                isTouched = formState.isPasswordTouched,
                validator = { formState.passwordValidation.collectValueWithLifecycle(lifecycle).isValid() }
            )
            Spacer(modifier = Modifier.padding(top = Dimens.fieldSpacing))
            val onPasswordConfirmationChange = formState.setPasswordConfirmation
            val passwordConfirmationLabel = stringResource(2132018107)
            val passwordConfirmation = formState.passwordConfirmation.collectValueWithLifecycle(lifecycle)
            val passwordConfirmationValidation =
                formState.passwordConfirmationValidation.collectValueWithLifecycle(lifecycle).messageOrEmpty()
            val passwordConfirmationHint = stringResource(2132018170)
            // Like the birth date field, the confirmation sets ImeAction.Done explicitly; the
            // phone, email and password fields leave the IME action unset.
            ValidatedTextField(
                modifier = Modifier.testTag(":id/inputPasswordConfirmation_signUp"),
                value = passwordConfirmation,
                onValueChange = onPasswordConfirmationChange,
                label = passwordConfirmationLabel,
                errorMessage = passwordConfirmationValidation,
                hint = passwordConfirmationHint,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
                isTouched = formState.isPasswordConfirmationTouched,
                validator = {
                    formState.passwordConfirmationValidation.collectValueWithLifecycle(lifecycle).isValid()
                }
            )
            Spacer(modifier = Modifier.padding(top = Dimens.sectionSpacing))
            // Collected separately from the password field, so the requirements list recomposes on
            // each new password value regardless of the password's validation message.
            PasswordRequirements(formState.password.collectValueWithLifecycle(lifecycle))
        }
    }

    /**
     * The scroll state is remembered here once so the fields column and the submit handler work on
     * the same instance; the white surface gets clearFocusOnTap with the current focus manager.
     */
    @Composable
    private fun renderFormLayout(formState: SignUpFormState) {
        val scrollState = rememberScrollState()
        val focusManager = LocalFocusManager.current
        Surface(
            modifier = Modifier.clearFocusOnTap(focusManager),
            color = Color.White
        ) {
            SignUpFormContent(
                scrollState = scrollState,
                formState = formState
            )
        }
    }

    /**
     * testTagsAsResourceId exposes the testTag strings below as view resource ids for UI tests
     * that look elements up by id; setting it needs the ExperimentalComposeUiApi opt-in.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun SignUpFormContent(
        scrollState: ScrollState,
        formState: SignUpFormState
    ) = Column(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true }
    ) {
        // Scrollable fields take the remaining height; the submit button stays below them
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .weight(1f)
                .padding(Dimens.screenPadding)
        ) {
            renderFields(formState)
            LegalNotice(
                Modifier.padding(bottom = Dimens.sectionSpacing),
                formState.consentMessage,
                formState.onConsentLinkClick
            )
        }
        // Placed after the weighted scroll column, so the button keeps its own height at the
        // bottom while the fields take the rest and scroll.
        renderSubmitButton(scrollState, formState)
    }

    /**
     * Passes the raw text of the date field to the form state unchanged.
     */
    private fun onDateChanged(formState: SignUpFormState, value: String) = formState
        .setBirthDate(value)

    /**
     * Passes the raw text of the phone field to the form state unchanged.
     */
    private fun onPhoneChanged(formState: SignUpFormState, value: String) = formState
        .setPhoneNumber(value)

    /**
     * Inside the coroutine the steps run in order: animateScrollTo suspends until the column is
     * back at the top, where the error banners sit, and only then is onSubmit called. While a
     * snackbar is visible the scroll is skipped and onSubmit runs at once.
     */
    private fun onSubmitClick(
        scope: CoroutineScope,
        focusManager: FocusManager,
        scrollState: ScrollState,
        formState: SignUpFormState,
    ) {
        scope.launch {
            if (!isSnackbarVisible(view?.context)) {
                scrollState.animateScrollTo(0)
            }
            formState.onSubmit()
        }
        // Runs immediately after launch returns, without waiting for the scroll or the submit
        // inside the coroutine.
        focusManager.clearFocus()
    }

    /**
     * Without arguments nothing happens; otherwise the profile is handed to the view model.
     * Because this is called from onViewCreated, it runs again every time the view is recreated,
     * such as on return from the back stack.
     */
    private fun consumeNavArguments() {
        arguments?.let { SignUpFragmentArgs.fromBundle(it) }?.let { args ->
            viewModel.populateProfile(args.profile)
        }
    }

    /**
     * Each event is sent under the key bot_detection_result with the event stored as a parcelable
     * under bot_detection; a listener must use exactly these keys to receive it.
     */
    private fun onBotDetectionResult(event: AuthBotDetectionEvent) = setFragmentResult(
        "bot_detection_result",
        Bundle {
            putParcelable("bot_detection", event)
        }
    )

    /**
     * Same pattern for the end of the flow: the value goes under authorization in a result keyed
     * user_authorization_result.
     */
    private fun onAuthorizationResult(data: Boolean?) = setFragmentResult(
        "user_authorization_result",
        Bundle {
            putBoolean("authorization", data!!)
        }
    )

    /**
     * Runs only once per fragment because formState is lazy; the form state is built from the view
     * model alone, with a new factory for the call.
     */
    private fun createFormState(fragment: SignUpFragment): SignUpFormState = SignUpFormStateFactory()
        .create(fragment.viewModel)

    /**
     * A new ComposeView is built for each view creation; the content lambda is only stored here,
     * and composition starts when the view is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        view.setContent {
            renderFormLayout(formState)
        }
        return view
    }

    /**
     * The reset happens here rather than in onDestroyView, so entered values survive the view
     * being torn down on the back stack. They are cleared only when the fragment itself goes away,
     * not when it is recreated for a configuration change such as a rotation.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (requireActivity().isChangingConfigurations.not()) viewModel.resetSignUpForm()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        consumeNavArguments()
        // All observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // added again on the next onViewCreated, never stacking across back-stack returns.
        viewModel
            .snackbarMessage
            .observe(viewLifecycleOwner, SnackbarObserver(this))
        viewModel
            .botDetectionEvents
            .observe(viewLifecycleOwner) {
                onBotDetectionResult(it)
            }
        viewModel
            .finishFlowEvent
            .observe(viewLifecycleOwner) {
                onAuthorizationResult(it)
            }
    }
}

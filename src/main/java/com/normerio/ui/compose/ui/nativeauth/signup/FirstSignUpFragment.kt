/*
 * Shows the first sign-up step as a Compose screen hosted in a fragment, with name and birth-date
 * fields, a continue button, and sign-in and guest options. The screen state comes from a
 * presenter that is built once from a view model scoped to the activity. The composables read the
 * presenter's flows and send each user action back through its callbacks. Once the view exists,
 * navigation events from the view model are observed. The form is cleared only when the fragment
 * is destroyed for good, not when it is recreated for a configuration change.
 */
package com.normerio.ui.compose.ui.nativeauth.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.normerio.R
import event.EventObserver
import app.components.AppDivider
import util.SignUpToast
import common.collectAsValue
import common.clearFocusOnTap
import kotlinx.coroutines.launch
import app.location.Button
import app.location.ButtonType
import components.ErrorBanner
import app.location.IconButton
import components.AppTextField
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import theme.AppColors
import app.signup.FirstSignUpFragmentState
import signup.FirstSignUpPresenter
import app.signup.FirstSignUpViewModel
import theme.AppTypography
import theme.Dimens
import app.auth.viewmodel.BaseFragment

/**
 * First sign-up step: name and birth date inputs, plus sign-in and guest options.
 */
class FirstSignUpFragment : BaseFragment() {

	/**
	 * Null until onViewCreated stores the child fragment manager in it.
	 */
	private var childFragmentManager: FragmentManager? = null
	/**
	 * Resolved through Koin from the host activity's scope, so fragments of the same activity that
	 * use activityViewModel get this same instance.
	 */
	private val signUpViewModel: FirstSignUpViewModel by activityViewModel()
	/**
	 * Built lazily on first access inside setContent, when the fragment is already attached. One
	 * presenter then serves this fragment instance across view recreations.
	 */
	private val signUpPresenter: FirstSignUpFragmentState by lazy { FirstSignUpPresenter().present(signUpViewModel) }

	@Composable
	private fun buildActionButtons(
		presenter: FirstSignUpFragmentState,
		scrollState: ScrollState,
		focusManager: FocusManager
	) {
		// This scope is tied to this composable's composition, so a scroll animation still running
		// is cancelled when the buttons leave the composition.
		val coroutineScope = rememberCoroutineScope()
		Column(
			modifier = Modifier.padding(bottom = Dimens.screen_padding),
			verticalArrangement = Arrangement.Top
		) {
			Text(
				text = stringResource(R.string.or_text),
				modifier = Modifier
					.padding(top = Dimens.margin_at_smaller, bottom = Dimens.screen_padding)
					.semantics { heading() },
				color = AppColors.text,
				style = AppTypography.heading
			)
			Button(
				text = stringResource(R.string.sign_in_heading),
				modifier = Modifier
					.testTag(":id/signInButton")
					.padding(bottom = Dimens.margin_at_largest),
				buttonType = ButtonType.Secondary,
				onClick = {
					coroutineScope.launch {
						// When offline, scrolls back to the top of the scroll column, where
						// buildInputFields puts the error banner. The scroll runs in a coroutine,
						// so clearFocus and onSignInClicked run before the animation finishes.
						if (SignUpToast.isConnected(view?.context).not()) {
							scrollState.animateScrollTo(0)
						}
					}
					focusManager.clearFocus()
					presenter.onSignInClicked.invoke()
				}
			)
			AppDivider(AppColors.divider)
			// Unlike sign-in, this passes the presenter callback straight through, without
			// clearing focus or scrolling.
			Button(
				text = stringResource(R.string.guest_sign_up_description),
				modifier = Modifier.testTag(":id/continueGuestButton")
					.padding(top = Dimens.margin_at_medium),
				buttonType = ButtonType.Tertiary,
				onClick = presenter.onContinueAsGuestClicked
			)
		}
	}

	@Composable
	private fun buildInputFields(presenter: FirstSignUpFragmentState) {
		// An empty string means there is no error, and the banner and its spacer are left out.
		val messageError = presenter.messageCardError.collectAsStateWithLifecycle().value
		// Set once the invalid fields message has been announced; kept across recompositions and
		// reset only for a new message
		var errorAnnounced by remember(messageError) { mutableStateOf(false) }
		Column {
			Text(
				text = stringResource(R.string.guest_sign_up_heading_text),
				modifier = Modifier
					.padding(top = Dimens.screen_padding, bottom = Dimens.margin_at_smaller)
					.semantics { heading() },
				color = AppColors.text,
				style = AppTypography.body
			)

			if (messageError.isNotEmpty()) {
				ErrorBanner(
					modifier = Modifier
						.testTag(":id/invalidFieldsMessage")
						.onGloballyPositioned {
							// onGloballyPositioned fires on every layout pass, so this flag limits
							// the toast to one per message. Because remember is keyed on the
							// message text, the same string emitted again does not reset the flag.
							// A different string starts it at false again.
							if (errorAnnounced.not()) {
								errorAnnounced = true
								SignUpToast.show(view?.context, messageError)
							}
						},
					message = messageError
				)
				Spacer(modifier = Modifier.padding(top = Dimens.margin_at_largest))
			}

			// Each field shows its validator's message as supporting text. Its IME action runs
			// validation for that field alone.
			AppTextField(
				value = presenter.firstName.collectAsValue(lifecycle),
				label = stringResource(id = R.string.first_name_label),
				supportingText = presenter.inputFirstNameValidator.collectAsValue(lifecycle)
					.messageOrEmpty(),
				modifier = Modifier.testTag(":id/inputFirstName_signUp"),
				imeAction = ImeAction.Next,
				isValid = { presenter.inputFirstNameValidator.collectAsValue(lifecycle).isValid() },
				onValueChange = presenter.onValueChangedFirstName,
				onDone = { presenter.onValidationFirstNameField() },
				placeholder = stringResource(R.string.first_name_placeholder)
			)

			Spacer(modifier = Modifier.padding(top = Dimens.margin_at_large))

			AppTextField(
				value = presenter.lastName.collectAsValue(lifecycle),
				label = stringResource(id = R.string.last_name_label),
				supportingText = presenter.inputLastNameValidator.collectAsValue(lifecycle)
					.messageOrEmpty(),
				modifier = Modifier.testTag(":id/inputLastName_signUp"),
				imeAction = ImeAction.Next,
				isValid = { presenter.inputLastNameValidator.collectAsValue(lifecycle).isValid() },
				onValueChange = presenter.onValueChangedLastName,
				onDone = { presenter.onValidationLastNameField() },
				placeholder = stringResource(R.string.last_name_placeholder)
			)

			Spacer(modifier = Modifier.padding(top = Dimens.margin_at_large))

			// Uses a numeric keyboard, and its Done action closes the IME sequence that Next
			// starts on the two name fields.
			AppTextField(
				value = presenter.birthDate.collectAsValue(lifecycle),
				label = stringResource(id = R.string.birth_date_text),
				supportingText = presenter.inputBirthDateValidator.collectAsValue(lifecycle)
					.messageOrEmpty(),
				modifier = Modifier.testTag(":id/inputDate_signUp"),
				imeAction = ImeAction.Done,
				keyboardType = KeyboardType.Number,
				isValid = { presenter.inputBirthDateValidator.collectAsValue(lifecycle).isValid() },
				onValueChange = presenter.onValueChangedBirthDate,
				onDone = { presenter.onValidationBirthDateField() },
				placeholder = stringResource(R.string.birth_date_placeholder)
			)

			Spacer(modifier = Modifier.padding(top = Dimens.margin_at_largest))

			// Continue hands the whole form to the presenter. The field validators shown above are
			// updated from the presenter's flows.
			Button(
				text = stringResource(R.string.continue_caps),
				modifier = Modifier
					.testTag(":id/continueButton"),
				buttonType = ButtonType.Primary,
				onClick = presenter.onContinueClicked
			)
		}
	}

	/**
	 * The opt-in is needed for testTagsAsResourceId, used below.
	 */
	@OptIn(ExperimentalComposeUiApi::class)
	@Composable
	private fun buildSignUpScreen(presenter: FirstSignUpFragmentState) {
		val scrollState = rememberScrollState()
		val focusManager = LocalFocusManager.current
		// Tapping the background clears focus with the same FocusManager that the sign-in button
		// uses.
		Surface(
			modifier = Modifier.clearFocusOnTap(focusManager)
		) {
			// testTagsAsResourceId exposes the testTag values below as resource ids for UI tests.
			// paint comes before the system-bar padding in the chain, so the cropped background
			// also fills the area behind the status and navigation bars.
			Box(
				modifier = Modifier
					.fillMaxSize()
					.semantics { testTagsAsResourceId = true }
					.paint(
						painter = painterResource(id = R.drawable.bg_sign_up),
						contentScale = ContentScale.Crop
					)
					.windowInsetsPadding(WindowInsets.systemBars)
			) {
				// IME insets shrink this column above the soft keyboard, so the scrollable fields
				// stay reachable while typing.
				Column(
					modifier = Modifier
						.padding(start = Dimens.screen_padding, top = Dimens.screen_padding, end = Dimens.screen_padding)
						.windowInsetsPadding(WindowInsets.ime)
				) {
					// The negative x offset moves the back icon 12dp to the left of the column's
					// start padding.
					IconButton(
						painter = painterResource(id = R.drawable.ic_arrow_back),
						contentDescription = stringResource(id = R.string.close),
						onClick = presenter.onBackButtonClicked,
						tint = AppColors.icon,
						modifier = Modifier.offset(x = (-12).dp)
					)
					// Only the inputs and the action buttons scroll. The back button above stays
					// fixed. The scroll state is shared with buildActionButtons so it can scroll
					// back to the top.
					Column(
						modifier = Modifier
							.verticalScroll(scrollState)
					) {
						buildInputFields(presenter)
						buildActionButtons(presenter, scrollState, focusManager)
					}
				}
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// The whole UI is a single ComposeView, and its content reads the lazily built presenter.
		return ComposeView(requireContext()).apply {
			setContent {
				buildSignUpScreen(signUpPresenter)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()

		// The view model is activity-scoped and outlives this fragment; clearing here keeps
		// entered values from reappearing when the step is opened again. It is done in onDestroy
		// rather than on view teardown, and not for a configuration change such as a rotation, so
		// the form survives view and fragment recreation.
		if (requireActivity().isChangingConfigurations.not()) signUpViewModel.clearForm()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		childFragmentManager = getChildFragmentManager()
		// Observing with viewLifecycleOwner removes the observer when the view is destroyed. A
		// recreated view registers a new one, so observers do not pile up across view recreations.
		signUpViewModel.navigationEvents.observe(viewLifecycleOwner, EventObserver(this))
	}
}

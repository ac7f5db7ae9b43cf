/*
 * Renders a sign-up form from a SignUpState and collects its flows as Compose state, so each new
 * value recomposes the parts that read it. SignUpScreen stacks an optional time header, the
 * scrolling fields and a bottom action section. FormFields and EmailSection read from the same
 * state object and send user input back through its callbacks. The showTimePicker flag is read in
 * both SignUpScreen and FormFields, so one value shows or hides the header and the options picker
 * together. The showDetails flag drives both the consent checkbox and the primary button's label.
 */
package app.signup2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import common.SectionDivider
import common.clearFocusOnTap
import app.location.Button
import app.location.ButtonType
import components.ConsentCheckbox
import components.OutlinedTextField
import components.SignUpFooter
import theme.Dimens
import scheduling.TimeOptionsPicker
import scheduling.TimeSelection
import theme.AppColors
import viewstate.SignUpState

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SignUpScreen(state: SignUpState) {
    val focusManager = LocalFocusManager.current
    // The focus manager from the composition is handed to clearFocusOnTap on the whole surface, so
    // taps anywhere on the screen go through that modifier.
    Surface(modifier = Modifier.clearFocusOnTap(focusManager), color = Color.White) {
        // Exposes the test tags below as resource ids for UI automation
        Column(modifier = Modifier.semantics { testTagsAsResourceId = true }.fillMaxSize()) {
            if (state.showTimePicker.collectAsState().value) {
                TimeSelection(
                    time = state.time(),
                    onClick = { state.onTimeClick() },
                    modifier = Modifier.padding(start = Dimens.padding, top = Dimens.topSpacing, end = Dimens.padding),
                )
            }
            // weight(1f) gives the fields all the height left after the optional header and the
            // email section. The action button therefore stays at the bottom while the fields
            // scroll above it.
            FormFields(Modifier.weight(1f), state)
            EmailSection(state)
        }
    }
}

@Composable
private fun EmailSection(state: SignUpState) {
    // The button is gated only while the email field has focus. In that case it follows
    // emailOnlyValid, so a focused field holding an invalid address disables it. When the field is
    // unfocused, enabled is true whatever the other validations say.
    val enabled = if (state.isEmailFocused.collectAsState().value) state.emailOnlyValid.collectAsState().value else true
    Column(
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SectionDivider(AppColors.dividerColor)
        // Both branches carry the same test tag, so UI automation finds the button in either
        // variant. The primary label switches on showDetails, and one of its two resources is the
        // same one the secondary button uses.
        if (state.isPrimaryButtonShown.collectAsState().value) {
            Button(
                modifier = Modifier.padding(Dimens.padding).testTag(":id/signUpButton"),
                onClick = state.onEmailClick,
                text = if (state.showDetails.collectAsState().value) stringResource(2132017479) else stringResource(2132017854),
                enabled = enabled,
                type = ButtonType.Primary,
            )
        } else {
            // No enabled argument is passed here, so the secondary variant uses Button's default.
            Button(
                modifier = Modifier.padding(Dimens.padding).testTag(":id/signUpButton"),
                onClick = state.onSecondaryClick,
                text = stringResource(2132017479),
                type = ButtonType.Secondary,
            )
        }
    }
}

@Composable
private fun FormFields(
    modifier: Modifier = Modifier,
    state: SignUpState,
) {
    // Each validation result is read once per composition. The supportingText and the isValid
    // lambda of a field then see the same snapshot.
    val firstNameValidation = state.firstName.collectAsState().value
    val lastNameValidation = state.lastName.collectAsState().value
    val phoneValidation = state.phone.collectAsState().value
    val emailValidation = state.email.collectAsState().value
    // The side and top padding sit outside the scroll container. The IME inset is applied inside
    // it, so when the keyboard opens the content gains bottom space and the lower fields can still
    // scroll above it.
    Column(
        modifier = modifier
            .padding(start = Dimens.padding, top = Dimens.topSpacing, end = Dimens.padding)
            .verticalScroll(rememberScrollState())
            .windowInsetsPadding(WindowInsets.ime)
    ) {
        OutlinedTextField(
            modifier = Modifier.testTag(":id/inputFirstName_signUp"),
            value = state.firstNameText.collectAsState().value,
            onValueChange = state.onFirstNameChange,
            label = stringResource(2132018361),
            supportingText = firstNameValidation.messageOrEmpty(),
            placeholder = stringResource(2132018173),
            keyboardType = KeyboardType.Text,
            showError = state.showFirstNameError,
            isValid = { firstNameValidation.isValid },
        )
        Spacer(Modifier.padding(bottom = Dimens.spacing))
        OutlinedTextField(
            modifier = Modifier.testTag(":id/inputLastName_signUp"),
            value = state.lastNameText.collectAsState().value,
            onValueChange = state.onLastNameChange,
            label = stringResource(2132018362),
            supportingText = lastNameValidation.messageOrEmpty(),
            placeholder = stringResource(2132018174),
            keyboardType = KeyboardType.Text,
            showError = state.showLastNameError,
            isValid = { lastNameValidation.isValid },
        )
        Spacer(Modifier.padding(bottom = Dimens.spacing))
        // onPhoneChange is called inside a lambda, whereas the other fields pass their change
        // callbacks directly. The field is also flagged as a phone number and uses the phone
        // keyboard.
        OutlinedTextField(
            modifier = Modifier.testTag(":id/inputPhoneNumber_signUp"),
            value = state.phoneText.collectAsState().value,
            onValueChange = { state.onPhoneChange(it) },
            label = stringResource(2132018364),
            supportingText = phoneValidation.messageOrEmpty(),
            placeholder = stringResource(2132018175),
            isPhoneNumber = true,
            keyboardType = KeyboardType.Phone,
            showError = state.showPhoneError,
            isValid = { phoneValidation.isValid },
        )
        Spacer(Modifier.padding(bottom = Dimens.spacing))
        // Only this last field sets ImeAction.Done. The other fields leave imeAction at
        // OutlinedTextField's default.
        OutlinedTextField(
            modifier = Modifier.testTag(":id/inputEmail_signUp"),
            value = state.emailText.collectAsState().value,
            onValueChange = state.onEmailChange,
            label = stringResource(2132018360),
            supportingText = emailValidation.messageOrEmpty(),
            placeholder = stringResource(2132018171),
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Done,
            showError = state.showEmailError,
            isValid = { emailValidation.isValid },
        )
        Spacer(Modifier.padding(bottom = Dimens.padding))
        if (state.showDetails.collectAsState().value) {
            // mergeDescendants makes the checkbox and its content one accessibility node.
            ConsentCheckbox(
                Modifier.padding(bottom = Dimens.padding).semantics(mergeDescendants = true) {},
                state.consent,
                state.onConsentChange,
            )
        }
        // This is the same flag that shows the time header in SignUpScreen. The picker, divider
        // and footer appear only in that mode, and the selected option is reported through
        // onTimeOptionSelected.
        if (state.showTimePicker.collectAsState().value) {
            Spacer(Modifier.padding(bottom = Dimens.padding))
            TimeOptionsPicker(state.timeOptions.collectAsState().value, state.onTimeOptionSelected)
            Divider(modifier = Modifier.padding(bottom = Dimens.padding), color = AppColors.dividerColor)
            SignUpFooter(Modifier.padding(top = Dimens.largeSpacing), false)
        }
    }
}

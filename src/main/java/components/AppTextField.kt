/*
 * Wraps Material 3's OutlinedTextField with the app's label, placeholder and supporting-text
 * styling in a single-line field set up for the given keyboard type. Validity is a composable
 * lambda read on each recomposition, so it can observe state. Its result drives both the error
 * outline and the supporting text colour.
 */
package components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import theme.AppColors
import theme.AppTypography

/**
 * A labelled field of a form whose view model validates: the supporting text is the field's
 * message, shown in the error colour while isValid is false. A password field hides its text.
 */
@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    supportingText: String = "",
    placeholder: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    onDone: () -> Unit = {},
    isValid: @Composable () -> Boolean = { true },
) {
    // Read once per composition and shared by the outline and the message colour, so the two
    // always agree.
    val error = !isValid()
    // An empty supporting text drops the slot entirely rather than leaving a blank line. The Next
    // and Done keyboard actions both call onDone, so what Next does is up to the caller.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label, style = AppTypography.labelMedium) },
        placeholder = placeholder?.let { { Text(it, style = AppTypography.bodyMedium) } },
        supportingText = if (supportingText.isNotEmpty()) {
            { Text(supportingText, color = if (error) AppColors.errorText else AppColors.textSecondary, style = AppTypography.bodySmall) }
        } else null,
        isError = error,
        singleLine = true,
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onNext = { onDone() }, onDone = { onDone() }),
    )
}

/*
 * A stateless wrapper around OutlinedTextField. The caller owns value, and every edit goes through
 * the digit filter before it reaches onValueChange. The error state is recomputed on each
 * recomposition from showError and isValid.
 */
package components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import theme.AppColors
import theme.AppTypography

/**
 * A labelled text field. The supporting text shows, in the error colour, only while showError is
 * set and isValid fails for the current value. A phone-number field takes digits only.
 */
@Composable
fun ValidatedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    supportingText: String? = null,
    showError: Boolean = false,
    isPhoneNumber: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    isValid: (String) -> Boolean = { true },
) {
    // isValid runs on every recomposition. For example, with showError true and isValid returning
    // false, the outline turns red, but the supporting text appears only if it is non-empty.
    val error = showError && !isValid(value)
    // A rejected edit, such as typing "12a", never reaches onValueChange, so the field keeps
    // showing the caller's previous value. A paste with any non-digit is dropped whole. An empty
    // string passes all(), so the field can be cleared. The keyboard type is set separately from
    // this filter.
    OutlinedTextField(
        value = value,
        onValueChange = { if (!isPhoneNumber || it.all(Char::isDigit)) onValueChange(it) },
        modifier = modifier,
        label = { Text(label, style = AppTypography.labelMedium) },
        placeholder = placeholder?.let { { Text(it, style = AppTypography.bodyMedium) } },
        supportingText = if (error && !supportingText.isNullOrEmpty()) {
            { Text(supportingText, color = AppColors.errorText, style = AppTypography.bodySmall) }
        } else null,
        isError = error,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
    )
}

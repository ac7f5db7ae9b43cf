/*
 * Draws a six-digit code entry as a row of boxes over one BasicTextField. The field's decoration
 * never draws the inner text field; it paints each character of code into its own cell instead.
 * The code state lives here, not in the caller, which sees each accepted change and the completed
 * code. The error flag only recolours the borders.
 */
package components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.AppTypography
import theme.Dimens

private const val CODE_LENGTH = 6

/**
 * A six-cell code field. Input that is not all digits or longer than the code is refused, so the
 * field keeps its value. onCompleted runs when the sixth digit is typed; a resent code clears it.
 */
@Composable
fun OtpCodeInput(
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    onCodeChange: (String) -> Unit = {},
    isCodeResent: Boolean = false,
    onCompleted: (String) -> Unit = {},
) {
    // Held in remember, so the value survives recomposition but not leaving the composition, and
    // the caller cannot set it.
    var code by remember { mutableStateOf("") }
    // Keyed on the flag, so only a change to true clears the code; staying true does not clear
    // later typing. The clear does not call onCodeChange.
    LaunchedEffect(isCodeResent) { if (isCodeResent) code = "" }
    BasicTextField(
        value = code,
        onValueChange = { input ->
            if (input.length <= CODE_LENGTH && input.all { it in '0'..'9' } && input != code) {
                // An input equal to the current code is skipped, so a cursor move makes no
                // callback; e.g. pasting "12a" is refused whole.
                code = input
                onCodeChange(input)
                // Fires each time the length reaches six, so deleting a digit and retyping it
                // calls onCompleted again.
                if (input.length == CODE_LENGTH) onCompleted(input)
            }
        },
        modifier = modifier.testTag("id/otpCodeInput"),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall)) {
                repeat(CODE_LENGTH) { i ->
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .border(
                                Dimens.borderWidth,
                                if (isError) AppColors.ErrorRed else AppColors.divider,
                                RoundedCornerShape(Dimens.cornerRadius)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Cells past the typed length show an empty string.
                        Text(code.getOrNull(i)?.toString() ?: "", style = AppTypography.heading6)
                    }
                }
            }
        }
    )
}

package dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.location.Button
import app.location.ButtonType
import com.normerio.R
import kotlinx.coroutines.delay
import theme.AppColors
import theme.AppTypography

private const val RESEND_LOCK_MILLIS = 30_000L

/**
 * The note that a code was sent, with a resend action and a close one. While it shows, and for
 * 30 s after it opens, onTimeExpired(true) tells the screen to lock other sends; then false.
 */
@Composable
fun ModalDialog(
    modifier: Modifier = Modifier,
    onResendCodeClicked: () -> Unit,
    isShown: Boolean,
    onDismiss: () -> Unit,
    onTimeExpired: (Boolean) -> Unit,
) {
    LaunchedEffect(isShown) {
        if (isShown) {
            onTimeExpired(true)
            delay(RESEND_LOCK_MILLIS)
            onTimeExpired(false)
        }
    }
    if (!isShown) return
    Column(modifier) {
        Text(stringResource(R.string.mfa_code_resent), style = AppTypography.body, color = AppColors.textPrimary)
        Button(onClick = onResendCodeClicked, text = stringResource(R.string.mfa_resend_code), buttonType = ButtonType.Tertiary)
        Button(onClick = onDismiss, text = stringResource(R.string.close), buttonType = ButtonType.Tertiary)
    }
}

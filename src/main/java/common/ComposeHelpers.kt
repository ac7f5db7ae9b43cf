package common

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.components.AppDivider
import com.normerio.R
import kotlinx.coroutines.flow.StateFlow
import theme.AppColors
import theme.AppTypography
import theme.Dimens

/** The flow's current value, collected while the lifecycle is at least started. */
@Composable
fun <T> StateFlow<T>.collectAsValue(lifecycle: Lifecycle): T {
    val value by collectAsStateWithLifecycle(lifecycle = lifecycle)
    return value
}

/** A tap outside the fields clears their focus, which hides the keyboard. */
fun Modifier.clearFocusOnTap(focusManager: FocusManager): Modifier =
    pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }

/** Has a running screen reader read the message out; nothing without a context or reader. */
fun announceForAccessibility(context: Context?, message: String) {
    val manager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return
    if (!manager.isEnabled) return
    manager.sendAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply { text.add(message) })
}

/** Two rules with "or" between them. */
@Composable
fun OrDivider() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        AppDivider(AppColors.divider, Modifier.weight(1f))
        Text(stringResource(R.string.or), Modifier.padding(horizontal = Dimens.spacingSmall), style = AppTypography.bodyMedium)
        AppDivider(AppColors.divider, Modifier.weight(1f))
    }
}

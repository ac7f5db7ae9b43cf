/*
 * Draws an error box with a red border over a faint red fill, holding a message and an optional
 * action line, both in the error text colour.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import theme.AppColors
import theme.AppTypography
import theme.Dimens

/**
 * A boxed error message. The annotated form, when given, replaces the plain one and a tap on it
 * calls onLinkClick; an action shows below only when actionText is given.
 */
@Composable
fun ErrorBanner(
    modifier: Modifier = Modifier,
    message: String,
    annotatedMessage: AnnotatedString? = null,
    onLinkClick: () -> Unit = {},
    actionText: String? = null,
    onActionClick: () -> Unit = {},
) {
    // One shape serves both border and background, so the fill follows the rounded corners.
    val shape = RoundedCornerShape(Dimens.cornerRadius)
    Column(
        modifier
            .fillMaxWidth()
            .border(Dimens.borderWidth, AppColors.ErrorRed, shape)
            .background(AppColors.ErrorRed.copy(alpha = 0.08f), shape)
            .padding(Dimens.errorPadding)
    ) {
        // With an annotated message the whole text is one click target. The annotations' own
        // ranges are not read, so a tap anywhere on the message calls onLinkClick.
        Text(
            annotatedMessage ?: AnnotatedString(message),
            modifier = if (annotatedMessage != null) Modifier.clickable(onClick = onLinkClick) else Modifier,
            color = AppColors.errorText,
            style = AppTypography.bodyMedium,
        )
        if (actionText != null) {
            // Padding comes before clickable, so the gap above the action is not part of its touch
            // target.
            Text(
                actionText,
                modifier = Modifier.padding(top = Dimens.spacingSmall).clickable(onClick = onActionClick),
                color = AppColors.errorText,
                style = AppTypography.bodyMediumBold,
            )
        }
    }
}

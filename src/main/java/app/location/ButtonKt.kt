/*
 * Compose button helpers for the app's screens. Button picks content colour, container colour and
 * border from its ButtonType and enabled flag. It hands the container colour to the Material
 * button and paints text and icons with the content colour itself, using paddedIcon for the icons.
 * When no click handler is given, Button shows a toast instead. IconButton is a thin wrapper over
 * the Material icon button that adds a default tint.
 */
package app.location

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button as ButtonMaterial
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton as IconButtonMaterial
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.AppTypography
import theme.Dimens

/**
 * Always fills the available width and is at least Dimens.buttonMinHeight tall; enabled is also
 * passed to the Material button, so a disabled button ignores clicks.
 */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    text: String,
    leadingIcon: Painter? = null,
    trailingIcon: Painter? = null,
    enabled: Boolean = true,
    buttonType: ButtonType
) {
    val context = LocalContext.current
    // The fallback captures the Context read during composition, because the click runs outside
    // composition where LocalContext cannot be read.
    val effectiveOnClick: () -> Unit = onClick ?: { showNotImplementedToast(context) }
    // The Triple holds content colour, container colour and border, in that order. For example, a
    // disabled Primary shows onAccentDisabled text on an accentDisabled fill and border. Secondary
    // keeps an onAccent fill in both states, and only its text and border dim. Tertiary has a
    // transparent fill and no border.
    val (contentColor, containerColor, border) = when (buttonType) {
        ButtonType.Primary -> {
            Triple(
                if (enabled) AppColors.onAccent else AppColors.onAccentDisabled,
                if (enabled) AppColors.accent else AppColors.accentDisabled,
                BorderStroke(
                    Dimens.borderWidth,
                    if (enabled) AppColors.accent else AppColors.accentDisabled
                )
            )
        }
        ButtonType.Secondary -> {
            Triple(
                if (enabled) AppColors.accent else AppColors.accentDisabled,
                AppColors.onAccent,
                BorderStroke(
                    Dimens.borderWidth,
                    if (enabled) AppColors.accent else AppColors.accentDisabled
                )
            )
        }
        ButtonType.Tertiary -> {
            Triple(
                if (enabled) AppColors.accent else AppColors.accentDisabled,
                Color.Transparent,
                null
            )
        }
    }

    ButtonMaterial(
        onClick = effectiveOnClick,
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(
                minHeight = Dimens.buttonMinHeight
            ),
        enabled = enabled,
        shape = RoundedCornerShape(Dimens.cornerRadius),
        // The container colour is used for every state; the content colour is applied to the text and icons directly.
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = containerColor,
            disabledContainerColor = containerColor,
            disabledContentColor = containerColor
        ),
        border = border,
        contentPadding = PaddingValues(
            Dimens.buttonPadding
        )
    ) {
            // Children are laid out in the order leading icon, text, trailing icon; each icon gets
            // spacing only on its end side.
            leadingIcon?.let {
                paddedIcon(
                    it,
                    contentColor
                )
            }
            Text(
                text = text,
                color = contentColor,
                style = AppTypography.button.copy(textAlign = TextAlign.Center)
            )
            trailingIcon?.let { paddedIcon(it, contentColor) }
        }
    }

/**
 * Shows a toast message indicating that a functionality is not implemented.
 */
private fun showNotImplementedToast(context: Context) {
    android.widget.Toast.makeText(
        context,
        "Functionality not implemented",
        android.widget.Toast.LENGTH_SHORT
    ).show()
}

/**
 * Unlike Button, onClick is required here and contentDescription must be supplied, since the icon
 * is the only content.
 */
@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    painter: Painter,
    tint: Color = AppColors.iconTint,
    onClick: () -> Unit,
    contentDescription: String
) {
    IconButtonMaterial(
        onClick = onClick,
        modifier = modifier
    ) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}

/**
 * The contentDescription is null because the button's text already labels it; the icon has a fixed
 * size with a gap after it.
 */
@Composable
private fun paddedIcon(icon: Painter, tint: Color) {
    Icon(
        painter = icon,
        contentDescription = null,
        modifier = Modifier.padding(
            start = 0.dp,
            top = 0.dp,
            end = Dimens.iconSpacing,
            bottom = 0.dp
        ).size(Dimens.iconSize),
        tint = tint
    )
}

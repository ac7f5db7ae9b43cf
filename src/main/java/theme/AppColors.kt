/*
 * Holds the Compose screens' colour tokens. Many names are aliases set from a few base colours, so
 * changing a base colour changes every alias taken from it.
 */
package theme

import androidx.compose.ui.graphics.Color

/** Colour tokens of the Compose screens. */
object AppColors {
    val primary = Color(0xFF1D1D1B)
    val secondary = Color(0xFF6E6E6E)
    val accent = Color(0xFF8A1538)
    val accentDisabled = Color(0xFFC9A3AE)
    val onAccent = Color.White
    val onAccentDisabled = Color(0xFFF2F2F2)
    val onSurface = Color(0xFF3C3C3C)
    /**
     * All the text, title, card, option and icon colours take primary.
     */
    val text = primary
    val textPrimary = primary
    val textSecondary = secondary
    val titleColor = primary
    val cardContent = primary
    val optionText = primary
    val icon = primary
    val iconColor = primary
    val iconTint = primary
    val textColor = primary
    val divider = Color(0xFFDADADA)
    val dividerColor = divider
    val SeparatorSubtle = Color(0xFFEDEDED)
    val ErrorRed = Color(0xFFC62828)
    val errorText = ErrorRed
    val selectedOption = accent
    val unselectedOption = Color(0xFFBDBDBD)
    /**
     * The track gradient runs from a light tint to the accent colour.
     */
    val trackGradientStart = Color(0xFFE8C5CF)
    val trackGradientEnd = accent
}

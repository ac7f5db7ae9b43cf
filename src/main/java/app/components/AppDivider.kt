/*
 * Draws a horizontal divider at the theme's border width in the given color, passing the modifier
 * straight through.
 */
package app.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.Dimens

@Composable
fun AppDivider(color: Color, modifier: Modifier = Modifier) {
    HorizontalDivider(modifier = modifier, thickness = Dimens.borderWidth, color = color)
}

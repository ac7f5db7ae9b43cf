/*
 * Defines the Compose screens' text styles. Every base style comes from one helper that sets size,
 * line height and weight. The other names reuse these styles or copy them with one change.
 */
package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/** Text style tokens of the Compose screens. */
object AppTypography {
    /**
     * Line height is always the font size plus 6 sp. For example, style(14) gives 14 sp text on 20
     * sp lines. Weight defaults to normal.
     */
    private fun style(size: Int, weight: FontWeight = FontWeight.Normal) =
        TextStyle(fontSize = size.sp, lineHeight = (size + 6).sp, fontWeight = weight)

    /**
     * The bold headings step down by 4 sp from 34 to 26, then by 2 sp from 26 to 18.
     */
    val heading1 = style(34, FontWeight.Bold)
    val heading2 = style(30, FontWeight.Bold)
    val heading3 = style(26, FontWeight.Bold)
    val heading4 = style(24, FontWeight.Bold)
    val heading5 = style(22, FontWeight.Bold)
    val heading6 = style(20, FontWeight.Bold)
    val heading7 = style(18, FontWeight.Bold)
    /**
     * These names are the same style objects as the headings they point at: heading is heading4,
     * headline is heading3, and the three title names are heading6.
     */
    val heading = heading4
    val headline = heading3
    val title = heading6
    val titleStyle = heading6
    val sheetTitle = heading6
    val subtitle1 = style(16, FontWeight.Medium)
    val subtitle2 = style(14, FontWeight.Medium)
    val bodyLarge = style(16)
    val bodyLargeBold = style(16, FontWeight.Bold)
    val bodyMedium = style(14)
    val bodyMediumBold = style(14, FontWeight.Bold)
    val bodySmall = style(12)
    val bodySmallBold = style(12, FontWeight.Bold)
    /**
     * body, bodyStyle and TextBody all equal bodyMedium: 14 sp normal text on 20 sp lines.
     */
    val body = bodyMedium
    val bodyStyle = bodyMedium
    val TextBody = bodyMedium
    val ParagraphLightMid = style(14, FontWeight.Light)
    val labelLarge = style(14, FontWeight.Medium)
    val labelMedium = style(12, FontWeight.Medium)
    val labelSmall = style(11, FontWeight.Medium)
    val labelStyle = labelMedium
    val optionLabel = labelSmall
    /**
     * Keeps labelSmall's 11 sp size and 17 sp line height, and only turns bold.
     */
    val optionLabelSelected = labelSmall.copy(fontWeight = FontWeight.Bold)
    val captionLarge = style(13)
    val captionMedium = style(12)
    val captionSmall = style(10)
    val caption = captionMedium
    val buttonLarge = style(16, FontWeight.Bold)
    val buttonSmall = style(14, FontWeight.Bold)
    val button = buttonLarge
    /**
     * Links copy the body styles, keeping their size and line height, and add an underline.
     */
    val linkLarge = bodyLarge.copy(textDecoration = TextDecoration.Underline)
    val linkSmall = bodySmall.copy(textDecoration = TextDecoration.Underline)
}

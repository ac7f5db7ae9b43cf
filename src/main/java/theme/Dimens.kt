/*
 * Holds the Compose screens' spacing and size tokens. Five base spacings form a 4, 8, 16, 24, 32
 * dp scale, and most other names are aliases of them. A change to a base value moves every alias
 * taken from it. A few sizes, such as the button, icon and slider sizes, stand alone.
 */
package theme

import androidx.compose.ui.unit.dp

/** Spacing and size tokens of the Compose screens. */
object Dimens {
    val spacingExtraSmall = 4.dp
    val spacingSmall = 8.dp
    val spacingMedium = 16.dp
    val spacingLarge = 24.dp
    val spacingExtraLarge = 32.dp
    /**
     * spacing and padding are 16 dp. The margin_at names map smaller through largest onto 8, 16,
     * 24 and 32 dp.
     */
    val spacing = spacingMedium
    val padding = spacingMedium
    val margin_at_smaller = spacingSmall
    val margin_at_medium = spacingMedium
    val margin_at_large = spacingLarge
    val margin_at_largest = spacingExtraLarge
    val GlobalPaddingNormal = spacingMedium
    val GlobalSpacingNormal = spacingMedium
    val GlobalSpacingLarge = spacingLarge
    val screenPadding = spacingMedium
    val screen_padding = spacingMedium
    val contentPadding = spacingMedium
    val sectionPadding = spacingMedium
    val sectionSpacing = spacingLarge
    val paddingHorizontal = spacingMedium
    val paddingVertical = spacingSmall
    val dialogPadding = spacingLarge
    val errorPadding = spacingSmall
    val fieldSpacing = spacingMedium
    val itemSpacing = spacingSmall
    val textPadding = spacingSmall
    val textSpacing = spacingExtraSmall
    val topSpacing = spacingMedium
    val bottomSpacing = spacingSmall
    val largeSpacing = spacingLarge
    val buttonSpacing = spacingSmall
    /**
     * Button padding is 12 dp, outside the spacing scale, and buttons are at least 48 dp tall.
     */
    val buttonPadding = 12.dp
    val buttonMinHeight = 48.dp
    val titleBottomPadding = spacingMedium
    val logoBottomPadding = spacingLarge
    val versionPadding = spacingSmall
    val borderWidth = 1.dp
    val cornerRadius = 8.dp
    val iconSize = 24.dp
    val iconSpacing = spacingSmall
    val imageSize = 64.dp
    val labelsTopSpacing = spacingSmall
    val labelsHorizontalPadding = spacingSmall
    val optionIndicatorSize = 12.dp
    val optionLabelTopPadding = spacingExtraSmall
    /**
     * The slider track is 8 dp high with 4 dp corners, half its height, so its ends are fully
     * round. The thumb is 28 dp.
     */
    val sliderThumbSize = 28.dp
    val sliderTrackHeight = 8.dp
    val sliderTrackCornerRadius = 4.dp
}

/*
 * Draws a discrete slider whose thumb snaps to one position per option, with an optional row of
 * tappable labels beneath it. OptionSlider wires a Material3 Slider to the custom SliderIcon thumb
 * and TrackBackground track. When showLabels is set, it also lays out OptionLabels, which builds
 * one OptionItem per option. The caller owns the value: both a slider drag and a label tap report
 * through onValueChange, and a label tap also fires onValueChangeFinished right after.
 */
package app.location

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import theme.Dimens
import theme.AppColors
import com.normerio.R
import theme.AppTypography
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Stateless: value is only displayed and every change is handed back through onValueChange, so the
 * caller must store the new value and recompose. The labels line up with the thumb only when
 * valueRange runs from 0 to options.size - 1.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OptionSlider(
    value: Float,
    options: List<String>,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    onValueChangeFinished: (() -> Unit)? = null,
    valueRange: ClosedFloatingPointRange<Float>,
    showLabels: Boolean = false,
    enabled: Boolean = true,
) {
    Column(modifier = modifier) {
        Box(Modifier.fillMaxWidth()) {
            Column {
                // With options.size - 2 steps the slider stops at exactly options.size positions:
                // for example, 5 options give 3 inner stops plus both ends. Fewer than two options
                // gives a negative step count, which Slider rejects.
                Slider(
                    value = value,
                    onValueChange = { onValueChange(it) },
                    modifier = Modifier
                        .testTag("id/temperatureSlider")
                        .weight(1f),
                    enabled = enabled,
                    onValueChangeFinished = { onValueChangeFinished?.invoke() },
                    steps = options.size - 2, // steps exclude the two end points
                    thumb = { SliderIcon() },
                    track = { TrackBackground() },
                    valueRange = valueRange,
                )
            }
        }
        if (showLabels) {
            Spacer(Modifier.height(Dimens.labelsTopSpacing))
            Row(
                modifier = Modifier
                    .padding(horizontal = Dimens.labelsHorizontalPadding)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The wrapped callback sends the tapped index and then closes the change at once,
                // so a single tap behaves like a finished drag.
                OptionLabels(
                    options = options,
                    value = value,
                    onValueChange = {
                        onValueChange(it)
                        onValueChangeFinished?.invoke()
                    },
                    // when showing labels, the value range should be from 0 to options.size - 1
                )
            }
        }
    }
}

@Composable
fun OptionItem(
    indicatorValue: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The whole column, dot and text together, is the click target.
    Column(
        modifier = modifier
            .testTag("id/sliderOption")
            .wrapContentSize()
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fill and border use the same colour, so selection shows only as the dot changing colour.
        Box(
            modifier = Modifier
                .width(Dimens.optionIndicatorSize)
                .height(Dimens.optionIndicatorSize)
                .background(
                    if (selected) AppColors.selectedOption else AppColors.unselectedOption,
                    CircleShape,
                )
                .border(
                    Dimens.borderWidth,
                    if (selected) AppColors.selectedOption else AppColors.unselectedOption,
                    CircleShape,
                )
                .clip(CircleShape)
        )
        // Only the text style differs with selection; the text colour stays the same.
        Text(
            indicatorValue,
            modifier = Modifier.padding(top = Dimens.optionLabelTopPadding),
            color = AppColors.optionText,
            textAlign = TextAlign.Center,
            style = if (selected) AppTypography.optionLabelSelected else AppTypography.optionLabel,
        )
    }
}

/**
 * Emits one Box per option straight into the caller's Row, where SpaceBetween spreads them evenly
 * across the width.
 */
@Composable
private fun OptionLabels(
    modifier: Modifier = Modifier,
    options: List<String>,
    value: Float,
    onValueChange: (Float) -> Unit,
) {
    options.forEachIndexed { index, _ ->
        Box(modifier = modifier) {
            // Rounding picks the nearest index: a value of 2.4 selects index 2, while 2.5 selects
            // index 3.
            val isSelected = index == value.roundToInt()
            OptionItem(
                options.getOrNull(index) ?: index.toString(),
                isSelected,
            ) {
                // The tapped index becomes the new value directly, which relies on the 0-based
                // range noted in OptionSlider.
                onValueChange.invoke(index.toFloat())
            }
        }
    }
}

@Composable
fun SliderIcon() {
    // Fixed-size image used as the slider thumb; contentDescription is null, so accessibility
    // services skip it.
    Image(
        painter = painterResource(id = R.drawable.baseline_filter_none_24),
        contentDescription = null,
        modifier = Modifier
            .size(Dimens.sliderThumbSize)
            .background(Color.Transparent),
    )
}

@Composable
fun TrackBackground() {
    // Draws the track as a rounded bar with a white outline and a two-colour gradient fill. It
    // ignores the slider's position, so the parts before and after the thumb look the same.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .size(Dimens.sliderTrackHeight)
            .border(
                Dimens.borderWidth,
                Color.White,
                RoundedCornerShape(Dimens.sliderTrackCornerRadius),
            )
            .clip(RoundedCornerShape(Dimens.sliderTrackCornerRadius))
            .background(
                Brush.linearGradient(
                    listOf(AppColors.trackGradientStart, AppColors.trackGradientEnd)
                ),
                RoundedCornerShape(Dimens.sliderTrackCornerRadius),
            )
    )
}

/*
 * Small Compose selection controls: radio rows, a checkbox row, a read-only payment row, a header,
 * three numbered options and a dining-area picker. Most of them keep no state. The caller passes
 * the selected or checked flag and gets the user's choice back through a callback. The one
 * exception is DiningAreaPicker, which builds its rows from SelectableRowState and holds the
 * tapped area locally. It hands that area to the caller only when OK is pressed.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import app.location.Button
import app.location.ButtonType
import app.location.LocationArea
import app.location.OptionItem
import com.normerio.R
import theme.AppColors
import theme.AppTypography
import theme.Dimens

/** A selected option for previews of [SteakOptionsSelector]. */
val previewSelectedOption: Int? = 1

/** Payment types with their selected flag, for previews of [PaymentOptionRow]. */
val samplePaymentOptions = listOf("Credit card" to true, "Gift card" to false, "Pay at the restaurant" to false)

/**
 * Tapping either the row or its radio button calls onSelected with the inverse of isSelected, so
 * tapping a row that is already selected passes false. The caller decides what to store.
 */
@Composable
fun SelectableRowState(text: String, description: String, isSelected: Boolean, onSelected: (Boolean) -> Unit) {
    // The selectable modifier makes the whole row one click target, with the same toggle as the
    // radio button.
    Row(
        Modifier.fillMaxWidth().selectable(selected = isSelected) { onSelected(!isSelected) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = isSelected, onClick = { onSelected(!isSelected) })
        Column {
            Text(text, style = AppTypography.bodyLargeBold, color = AppColors.textPrimary)
            // The description is drawn even when it is empty, and DiningAreaPicker always passes
            // "".
            Text(description, style = AppTypography.bodySmall, color = AppColors.textSecondary)
        }
    }
}

/**
 * Only the checkbox reacts to taps, and onChecked receives the new checked value from the
 * Checkbox. The label is not clickable.
 */
@Composable
fun CheckBoxSample(text: String, isChecked: Boolean, onChecked: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = isChecked, onCheckedChange = onChecked)
        Text(text, style = AppTypography.bodyMedium, color = AppColors.textPrimary)
    }
}

@Composable
fun PaymentOptionRow(paymentType: String, isSelected: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // With onClick set to null, the radio button only shows isSelected and ignores taps. The
        // row offers no callback, so selection can only change from outside.
        RadioButton(selected = isSelected, onClick = null)
        Text(paymentType, style = AppTypography.bodyMedium, color = AppColors.textPrimary)
    }
}

@Composable
fun OptionsHeader() {
    Text(stringResource(R.string.options_header), style = AppTypography.heading5, color = AppColors.titleColor)
}

/** Three options beside an icon; selectedOption is the chosen one's index, null for none. */
@Composable
fun SteakOptionsSelector(
    icon: Painter,
    onOption1Click: () -> Unit,
    onOption2Click: () -> Unit,
    onOption3Click: () -> Unit,
    selectedOption: Int?,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Dimens.spacingMedium)) {
        // With a null contentDescription, accessibility services skip the icon.
        Image(icon, contentDescription = null, modifier = Modifier.size(Dimens.iconSize))
        // The index is zero-based while the labels start at 1. A selectedOption of 1, as in
        // previewSelectedOption, highlights the item labelled "2". Null, or any value outside
        // 0..2, highlights none.
        listOf(onOption1Click, onOption2Click, onOption3Click).forEachIndexed { i, onClick ->
            OptionItem((i + 1).toString(), selectedOption == i, onClick = onClick)
        }
    }
}

/** Lists the areas that have a label; a tap marks one, OK passes it on and confirms, Cancel dismisses it unchanged. */
@Composable
fun DiningAreaPicker(
    selected: LocationArea,
    areas: List<LocationArea>,
    onAreaSelected: (LocationArea) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Because remember is keyed on selected, a new selected value from the caller resets the
    // pending pick. Taps on rows change only this local value.
    var current by remember(selected) { mutableStateOf(selected) }
    Column(Modifier.padding(vertical = Dimens.spacingSmall)) {
        // Areas whose descriptionResId is 0 get no row, so stringResource is never called with id
        // 0. If current is one of these hidden areas, no row shows as selected.
        areas.filter { it.descriptionResId != 0 }.forEach { area ->
            SelectableRowState(stringResource(area.descriptionResId), "", current == area) { current = area }
        }
        // onAreaSelected runs before onConfirm, so the chosen area is passed on before the confirm
        // step runs.
        Button(text = stringResource(android.R.string.ok), onClick = { onAreaSelected(current); onConfirm() }, buttonType = ButtonType.Primary)
        // Cancel passes nothing on, so the pending pick never reaches the caller.
        Button(text = stringResource(android.R.string.cancel), onClick = onDismiss, buttonType = ButtonType.Tertiary)
    }
}

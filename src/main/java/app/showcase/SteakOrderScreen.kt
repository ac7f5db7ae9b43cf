/*
 * Builds a scrolling showcase screen that stacks collapsible sections of sample UI: text styles,
 * controls, text inputs, a doneness slider, steak and topping choice cards, and a bottom-sheet
 * trigger. The section order inside the Column is the order they appear on screen.
 * ComponentShowcaseScreen owns one boolean state and passes it to the controls section. Every
 * other section keeps its own remembered state, so sections do not affect one another. The choice
 * demos keep an index or a set of indices in state and rebuild their card lists on each
 * recomposition, deriving every card's selected flag from that state. Clicks rewrite the state,
 * which redraws the cards.
 */
package app.showcase

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import app.location.Button
import app.location.ButtonType
import app.location.ExpandableContent
import app.location.OptionSlider
import components.CheckBoxSample
import components.DiningAreaPicker
import app.location.ModalSheet
import components.OptionsHeader
import components.OtpCodeInput
import components.PaymentOptionRow
import components.SelectableRowState
import components.SteakOptionsSelector
import components.previewSelectedOption
import components.ValidatedTextField
import components.samplePaymentOptions
import app.dining.DiningArea
import com.normerio.R
import theme.AppColors
import theme.AppTypography
import theme.Dimens

/**
 * The checkbox state is remembered inside the Scaffold content lambda and handed down as the
 * MutableState holder itself, so ControlsSection reads and writes the same object instead of a
 * copy of its value.
 */
@Composable
fun ComponentShowcaseScreen() {
	Scaffold(
		topBar = { Text("Components") },
	) { innerPadding ->
		val isChecked = remember { mutableStateOf(false) }
		// innerPadding keeps the stacked sections clear of the top bar, and verticalScroll lets
		// the whole stack scroll when it is taller than the screen.
		Column(
			modifier = Modifier
				.padding(innerPadding)
				.verticalScroll(rememberScrollState())
		) {
			TypographySamples()
			ButtonSamples()
			SwitchSamples()
			ControlsSection(isChecked)
			// The argument only seeds the remembered field text on first composition; remember has
			// no key, so passing a different string later would not reset what was typed.
			EmailFormSection("")
			DonenessSelector()
			SteakOptionsDemo()
			BottomSheetDemo()
		}
	}
}

/**
 * Writes go straight into the caller's holder, so the radio row and the checkbox always show the
 * same value.
 */
@Composable
private fun ControlsSection(isChecked: MutableState<Boolean>) {
	ExpandableContent(
		headerContent = { Text("Controls") },
	) {
		// Radio button and checkbox share the same state
		SelectableRowState(
			text = "RadioButton",
			description = "Radio button description",
			isSelected = isChecked.value,
			onSelected = { checked -> isChecked.value = checked },
		)

		CheckBoxSample(
			text = "CheckBox",
			isChecked = isChecked.value,
			onChecked = { checked -> isChecked.value = checked },
		)

		Button(
			onClick = {},
			text = "Help",
			leadingIcon = painterResource(R.drawable.ic_help),
			buttonType = ButtonType.Primary,
		)
		Spacer(modifier = Modifier.height(Dimens.spacingMedium))
		Button(
			onClick = {},
			text = "Privacy Policy",
			buttonType = ButtonType.Tertiary,
		)

		Spacer(modifier = Modifier.height(Dimens.spacingMedium))
		Button(
			onClick = {},
			text = "Special Occasion (optional)",
			buttonType = ButtonType.Secondary,
		)

		Spacer(modifier = Modifier.height(Dimens.spacingMedium))
		Button(
			onClick = {},
			text = "Select number of guests",
			leadingIcon = painterResource(R.drawable.ic_friends),
			buttonType = ButtonType.Secondary,
		)

		Spacer(modifier = Modifier.height(Dimens.spacingMedium))

		// The same selector is drawn twice, once with selectedOption null and once with
		// previewSelectedOption, so both looks can be compared; its click callbacks are all empty.
		SteakOptionsSelector(
			icon = painterResource(R.drawable.ic_seating),
			onOption1Click = {},
			onOption2Click = {},
			onOption3Click = {},
			selectedOption = null,
		)
		Spacer(modifier = Modifier.height(Dimens.spacingMedium))

		SteakOptionsSelector(
			icon = painterResource(R.drawable.ic_seating),
			onOption1Click = {},
			onOption2Click = {},
			onOption3Click = {},
			selectedOption = previewSelectedOption,
		)

		Spacer(modifier = Modifier.height(Dimens.spacingMedium))
		Column(
			modifier = Modifier.padding(vertical = Dimens.spacingMedium)
		) {
			// Each entry of samplePaymentOptions is destructured into a payment type and a
			// selected flag, and a small spacer follows every row, including the last.
			for ((paymentType, isSelected) in samplePaymentOptions) {
				PaymentOptionRow(
					paymentType = paymentType,
					isSelected = isSelected,
				)
				Spacer(modifier = Modifier.height(Dimens.spacingSmall))
			}
		}
		// Arguments are positional: DiningArea.DEFAULT first, then every enum entry as the list,
		// then three empty callbacks, so interacting with the picker changes no state here.
		DiningAreaPicker(
			DiningArea.DEFAULT,
			DiningArea.entries.toList(),
			{ },
			{ },
			{ },
		)
	}
	// This spacer sits outside the ExpandableContent block, so it is drawn below the block
	// whatever the block shows.
	Spacer(modifier = Modifier.height(Dimens.spacingMedium))
}

/**
 * Header row used by the choice demos: title, optional subtitle and optional count line on the
 * left, and on the right either the SelectedIndicator pill or an "options available" text.
 * subtitle defaults to null but value has no default, so callers must pass it, null included.
 */
@Composable
private fun TitleWithSubtitle(
	title: String,
	subtitle: String? = null,
	value: Int?,
	showIndicator: Boolean,
	isSelected: Boolean,
) {
	Row(
		modifier = Modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically,
	) {
		Column {
			Text(
				text = title,
				style = AppTypography.heading6,
			)
			if (subtitle != null) {
				Spacer(modifier = Modifier.height(Dimens.spacingExtraSmall))
				Text(
					text = subtitle,
					color = AppColors.onSurface,
					style = AppTypography.bodyMedium,
				)
			}
			// value picks the plural form and is also the format argument; the toppings header
			// passes maxToppings (2), so this line shows 2 no matter how many toppings are picked.
			if (value != null) {
				Spacer(modifier = Modifier.height(Dimens.spacingExtraSmall))
				Text(
					text = pluralStringResource(R.plurals.count_selected, value, value),
					color = AppColors.onSurface,
					style = AppTypography.bodyMedium,
				)
			}
		}
		Row {
			// isSelected is only read when showIndicator is true; otherwise the fixed resource
			// text is shown.
			if (showIndicator) {
				SelectedIndicator(selected = isSelected)
			} else {
				Text(
					text = stringResource(R.string.options_available),
					modifier = Modifier.padding(
						end = Dimens.spacingSmall
					),
					color = AppColors.secondary,
					style = AppTypography.bodyMedium,
				)
			}
		}
	}
}

@Composable
private fun EmailFormSection(email: String) {
	// Shared by every field below; Compose state, so typing in any of them shows in all
	var currentEmail by remember { mutableStateOf(email) }
	ExpandableContent(
		headerContent = { Text("Inputs") },
	) {
		ValidatedTextField(
			value = currentEmail,
			onValueChange = {
				currentEmail = it
			},
			label = "Label",
			placeholder = "placeHolder",
		)
		Spacer(modifier = Modifier.height(Dimens.spacingMedium))

		ValidatedTextField(
			value = currentEmail,
			onValueChange = {
				currentEmail = it
			},
			label = "Label",
		)
		Spacer(modifier = Modifier.height(Dimens.spacingMedium))

		// This password field is bound to the same currentEmail state, so its text mirrors the
		// email fields.
		ValidatedTextField(
			value = currentEmail,
			onValueChange = {
				currentEmail = it
			},
			label = "Password",
			placeholder = "Password",
		)

		Spacer(modifier = Modifier.height(Dimens.spacingMedium))

		// The completion callback logs only asterisks, one per entered character, so a 4-character
		// code prints "PIN: ****" and the code itself never reaches the log.
		OtpCodeInput(
			modifier = Modifier,
			isError = false,
			onCompleted = {
				println("PIN: " + "*".repeat(it.length))
			},
		)

		Spacer(modifier = Modifier.height(Dimens.spacingMedium))

		// This is the only field given a validity rule: any non-empty text passes, and showError
		// with supportingText is set for the failing case.
		ValidatedTextField(
			value = currentEmail,
			onValueChange = {
				currentEmail = it
			},
			label = "Email",
			supportingText = "Email required",
			placeholder = "e.g. name@mail.example",
			showError = true,
			keyboardType = KeyboardType.Email,
			isValid = { it.isNotEmpty() },
		)
		Spacer(modifier = Modifier.height(Dimens.spacingMedium))

		ValidatedTextField(
			value = currentEmail,
			onValueChange = {
				currentEmail = it
			},
			label = "Email",
			placeholder = "e.g. name@mail.example",
			keyboardType = KeyboardType.Email,
		)
	}
	Spacer(modifier = Modifier.height(Dimens.spacingMedium))
}

/**
 * Small rounded pill: primary colour when selected, secondary otherwise, and a close icon after
 * the label only when selected.
 */
@Composable
private fun SelectedIndicator(
	selected: Boolean,
) {
	// when over a Boolean with both true and false branches is exhaustive, so no else branch is
	// needed.
	val indicatorColor = when (selected) {
		true -> AppColors.primary
		false -> AppColors.secondary
	}

	Box(modifier = Modifier
		.background(indicatorColor, RoundedCornerShape(Dimens.cornerRadius))
		.padding(horizontal = Dimens.spacingExtraSmall)) {
		Row(verticalAlignment = Alignment.CenterVertically) {
			Text(
				text = stringResource(R.string.filters),
				modifier = Modifier.padding(top = Dimens.spacingExtraSmall),
				color = Color.White,
				style = AppTypography.bodySmallBold,
			)
			if (selected) {
				Spacer(modifier = Modifier.width(Dimens.spacingExtraSmall))
				Icon(
					painter = painterResource(R.drawable.ic_close),
					contentDescription = null,
					modifier = Modifier.height(Dimens.spacingMedium),
					tint = Color.White,
				)
			}
		}
	}
}

/**
 * initial is an index into the five options; the default 2 picks the "Medium" entry. options and
 * labels line up by index.
 */
@Composable
private fun DonenessSelector(initial: Int = 2) {
	val options = listOf(
		"Rare: Cool Red Center",
		"Medium Rare: Warm Red Center",
		"Medium: Warm Pink Center/Touch of Red",
		"Medium Well: Warm Brown/Pink Center",
		"Well: Hot Brown Center/No Pink"
	)

	val labels = listOf("R", "MR", "M", "MW", "W")

	val sliderPosition = remember { mutableFloatStateOf(initial.toFloat()) }
	// Receives the slider state once dragging ends
	val settledPosition = remember { mutableStateOf(sliderPosition) }
	var donenessValue by remember { mutableFloatStateOf(initial.toFloat()) }
	// toInt truncates, so a slider value of 2.7 shows options[2] ("Medium…") and 3.0 shows
	// options[3]; the value range below keeps the index within 0..4.
	val description = options[donenessValue.toInt()]

	Column(horizontalAlignment = Alignment.CenterHorizontally) {
		OptionSlider(
			value = sliderPosition.floatValue,
			options = labels,
			onValueChange = {
				sliderPosition.floatValue = it
				donenessValue = it
			},
			modifier = Modifier
				.fillMaxWidth()
				.padding(top = Dimens.spacingLarge),
			onValueChangeFinished = {
				settledPosition.value = sliderPosition
			},
			valueRange = (0f..(labels.lastIndex.toFloat())),
			showLabels = true,
		)
		Text(
			text = description,
			modifier = Modifier
				.padding(Dimens.spacingMedium)
				.testTag("id/descriptionText"),
			color = AppColors.onSurface,
			style = AppTypography.bodySmall,
		)
	}
}

/**
 * Renders the same sentence once in each AppTypography style; the trailing "\n" leaves a blank
 * line under each sample.
 */
@Composable
private fun TypographySamples() {
	ExpandableContent(
		headerContent = { Text("Typography") },
	) {
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.heading1,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.heading2,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.heading3,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.heading4,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.heading5,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.heading6,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.heading7,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.subtitle1,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.subtitle2,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.bodyLarge,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.bodyLargeBold,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.bodyMedium,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.bodyMediumBold,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.bodySmall,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.bodySmallBold,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.labelLarge,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.labelMedium,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.labelSmall,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.captionLarge,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.captionMedium,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.captionSmall,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.buttonLarge,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.buttonSmall,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.linkLarge,
		)
		Text(
			text = "The quick brown fox jumps over the lazy dog.\n",
			style = AppTypography.linkSmall,
		)
	}
}

@Composable
private fun ButtonSamples() {
	ExpandableContent(
		headerContent = { Text("Buttons") },
	) {
	}
	Spacer(modifier = Modifier.height(Dimens.spacingMedium))
}

@Composable
private fun SwitchSamples() {
	ExpandableContent(
		headerContent = { Text("Switches") },
	) {
	}
	Spacer(modifier = Modifier.height(Dimens.spacingMedium))
}

/**
 * Individual steak option card; shows a checkbox when multi-selection is enabled, otherwise a radio button
 */
@Composable
private fun SteakOptionCard(
	item: SpecialOccasionArgs, onClick: () -> Unit, isMultiSelection: Boolean = false,
) {
	// Only a selected card gets the accent outline; null means no border. The elevation reuses
	// borderWidth as its size.
	val border = if (item.isSelected) BorderStroke(Dimens.borderWidth, AppColors.accent) else null
	Card(
		onClick = onClick,
		modifier = Modifier
			.fillMaxWidth()
			.clip(RoundedCornerShape(Dimens.spacingExtraSmall)),
		colors = CardDefaults.cardColors(containerColor = Color.White),
		elevation = CardDefaults.cardElevation(defaultElevation = Dimens.borderWidth),
		border = border,
	) {
		Row(
			modifier = Modifier.fillMaxWidth(),
			verticalAlignment = Alignment.CenterVertically,
		) {
			Image(
				painter = painterResource(item.icon),
				contentDescription = null,
				modifier = Modifier
					.height(Dimens.imageSize)
					.clip(RoundedCornerShape(Dimens.spacingExtraSmall)),
			)
			Spacer(modifier = Modifier.width(Dimens.spacingSmall))
			// weight(1f) gives the text column all remaining width, which keeps the checkbox or
			// radio button pinned to the right edge; long labels are cut to two lines with an
			// ellipsis.
			Column(modifier = Modifier.weight(1f)) {
				Text(
					text = item.label,
					overflow = TextOverflow.Ellipsis,
					maxLines = 2,
					style = AppTypography.heading7,
				)
				// The spacer is inside let, so a card without a price gets neither the gap nor the
				// price line.
				item.priceModifier?.let { price ->
					Spacer(modifier = Modifier.height(Dimens.spacingExtraSmall))
					Text(
						text = price,
						style = AppTypography.bodyLargeBold,
					)
				}
			}
			if (isMultiSelection) {
				// The new checked value is ignored and onClick runs instead, so tapping the box
				// follows the same path as tapping the card, and the caller's handler decides the
				// new selection.
				Checkbox(
					checked = item.isSelected,
					onCheckedChange = { onClick() },
					colors = CheckboxDefaults.colors(
						checkedColor = AppColors.accent,
						uncheckedColor = AppColors.onSurface,
					),
				)
			} else {
				RadioButton(
					selected = item.isSelected,
					onClick = onClick,
					colors = RadioButtonDefaults.colors(
						selectedColor = AppColors.accent,
						unselectedColor = AppColors.onSurface,
					),
				)
			}
		}
	}
}

/**
 * The button sets the flag, ModalSheet shows while it is true, and onDismiss clears it so the
 * sheet can be opened again; the sheet content is empty.
 */
@Composable
private fun BottomSheetDemo() {
	// State for bottom sheet visibility
	var isBottomSheetOpen by remember { mutableStateOf(false) }

	ExpandableContent(
		headerContent = { Text("Bottom sheet") },
	) {
		Button(
			onClick = { isBottomSheetOpen = true },
			text = "Open BottomSheet",
			buttonType = ButtonType.Primary,
		)
		ModalSheet(
			title = "title",
			isVisible = isBottomSheetOpen,
			onDismiss = { isBottomSheetOpen = false },
			content = { },
		)
	}
	Spacer(
		modifier = Modifier
			.height(Dimens.spacingMedium)
	)
}

/**
 * selectedSteak starts at -1, which matches none of the indices 0..2, so no steak card begins
 * selected. Both card lists are rebuilt from state on each recomposition.
 */
@Composable
private fun SteakOptionsDemo() {
	// --- Steak Options ---
	var selectedSteak by remember { mutableIntStateOf(-1) }

	// --- Toppings (multi-select) ---
	var selectedToppings by remember { mutableStateOf(emptySet<Int>()) }

	val steakOptions = listOf(
		SpecialOccasionArgs(
			label = "6oz Filet",
			priceModifier = null,
			icon = R.drawable.ic_circle,
			isSelected = selectedSteak == 0
		),
		SpecialOccasionArgs(
			label = "8oz Filet",
			priceModifier = null,
			icon = R.drawable.ic_circle,
			isSelected = selectedSteak == 1
		),
		SpecialOccasionArgs(
			label = "12oz Filet",
			priceModifier = null,
			icon = R.drawable.ic_circle,
			isSelected = selectedSteak == 2
		),
	)
	val toppingsOptions = listOf(
		SpecialOccasionArgs(
			label = "No seasoning",
			priceModifier = null,
			icon = R.drawable.ic_circle,
			isSelected = selectedToppings.contains(0)
		),
		SpecialOccasionArgs(
			label = "Garlic butter",
			priceModifier = "2.79",
			icon = R.drawable.ic_circle,
			isSelected = selectedToppings.contains(1)
		),
		SpecialOccasionArgs(
			label = "Mushrooms",
			priceModifier = "3.79",
			icon = R.drawable.ic_circle,
			isSelected = selectedToppings.contains(2)
		),
	)
	// The cap of 2 drives both the topping click handler and the header count. A click on a picked
	// topping removes it. A click on an unpicked one adds it only while fewer than 2 are picked,
	// so with {0, 1} clicking 2 leaves {0, 1} and clicking 1 gives {0}. The handler copies into a
	// new set and assigns it, because state only notices a new value, not a change made inside the
	// old set.
	val maxToppings = 2

	ExpandableContent(
		initiallyExpanded = true,
		headerContent = { Text("Options") },
	) {
		OptionsHeader()
		// The steak block is single-choice: a card click stores that card's index, and the header
		// indicator turns primary once any steak card reports isSelected.
		Spacer(modifier = Modifier.height(Dimens.spacingMedium))

		// Steak Options Card
		ExpandableContent(
			initiallyExpanded = true,
			headerContent = {
				TitleWithSubtitle(
					title = "Steak Options",
					value = 1,
					showIndicator = true,
					isSelected = steakOptions.any { it.isSelected },
				)
			},
			content = {
				steakOptions.forEachIndexed { i, item ->
					SteakOptionCard(
						item = item,
						onClick = {
							selectedSteak = i
						},
					)
					// Spacers go only between cards, not after the last one; the toppings list
					// repeats this rule.
					if (i < steakOptions.size - 1) {
						Spacer(modifier = Modifier.height(Dimens.spacingMedium))
					}
				}
			},
		)

		Spacer(modifier = Modifier.height(Dimens.spacingExtraLarge))

		// Toppings Card
		ExpandableContent(
			initiallyExpanded = true,
			headerContent = {
				TitleWithSubtitle(
					title = "Toppings",
					value = maxToppings,
					showIndicator = false,
					isSelected = selectedToppings.isNotEmpty(),
				)
			},
			content = {
				toppingsOptions.forEachIndexed { i, item ->
					SteakOptionCard(
						item = item,
						onClick = {
							val updated = selectedToppings.toMutableSet()
							if (updated.contains(i)) updated.remove(i)
							else if (updated.size < maxToppings) updated.add(i)
							selectedToppings = updated
						},
						isMultiSelection = true,
					)
					if (i < toppingsOptions.size - 1) {
						Spacer(modifier = Modifier.height(Dimens.spacingMedium))
					}
				}
			},
		)
	}

	// This trailing spacer is outside the Options block, like the spacers after the other
	// sections.
	Spacer(modifier = Modifier.height(Dimens.spacingMedium))
}

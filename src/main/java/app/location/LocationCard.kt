/*
 * Renders a location card that shows the chosen restaurant's label, name and address, with
 * optional edit and call actions. When no restaurant is given, or it fails
 * isValidAddressAndStoreName, the card shows a single location button between two dividers
 * instead. The card never calls its callbacks itself; it only hands each one to the matching
 * control. A fixed placeholder restaurant is also exposed for callers that need a default value.
 */
package app.location

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import theme.AppColors
import app.components.AppDivider
import theme.AppTypography
import theme.Dimens
import com.normerio.R
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.isValidAddressAndStoreName
import com.normerio.domain.model.toAddressComplete

// Placeholder restaurant returned by getDefaultRestaurant().
private val defaultRestaurant =
    CompactRestaurant(
        0L,
        "100 Example Plaza",
        null,
        null,
        null,
        "Ste 1, Sampletown",
        "XX",
        "00000",
        null,
        null,
        null,
        "Example Grill",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        isFavorite = false,
        isAvailable = true
    )

/**
 * Returns the same top-level instance on every call rather than building a new one.
 */
fun getDefaultRestaurant(): CompactRestaurant = defaultRestaurant

/**
 * onClickLocation is used only in the fallback branch, while onClickEditLocation and onClickCall
 * are used only when a valid restaurant is shown. showEditButton and showCallButton are ignored in
 * the fallback branch.
 */
@Composable
fun LocationCard(modifier: Modifier = Modifier, iconLocation: Painter, onClickLocation: (() -> Unit)? = null, onClickEditLocation: () -> Unit, onClickCall: (() -> Unit)? = null, restaurant: CompactRestaurant? = null, showCallButton: Boolean = true, showEditButton: Boolean = true) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Both checks must pass for the detail view, and the null check also smart-casts
        // restaurant for the uses below. A null or invalid restaurant falls through to the
        // location button.
        if (restaurant != null && isValidAddressAndStoreName(restaurant)) {
            Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // weight(1F) gives this group all the width left after the edit button, which
                    // keeps the button pinned to the end of the row.
                    Row(modifier = Modifier.weight(1F), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Icon(painter = iconLocation, contentDescription = null, modifier = Modifier.size(Dimens.iconSize), tint = AppColors.iconTint)
                        // Used as a horizontal gap of itemSpacing between the icon and the text
                        // column.
                        Spacer(modifier = Modifier.padding(end = Dimens.itemSpacing))
                        // Merging descendants makes the label, name and address read as one
                        // accessibility node. weight(1F) lets the text take the space that remains
                        // after the icon.
                        Column(modifier = Modifier.weight(1F).semantics(mergeDescendants = true) {}, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(text = stringResource(id = R.string.your_restaurant_content_description), modifier = Modifier, style = AppTypography.labelStyle)
                            // A null storeName shows as an empty string rather than failing.
                            Text(text = restaurant.storeName ?: "", modifier = Modifier.testTag("id/restaurantNameText"), style = AppTypography.titleStyle)
                            Spacer(modifier = Modifier.padding(Dimens.textSpacing))
                            Text(text = restaurant.toAddressComplete(), modifier = Modifier.testTag("id/restaurantAddressText"), style = AppTypography.bodyStyle)
                            Spacer(modifier = Modifier.padding(bottom = Dimens.bottomSpacing))
                        }
                    }
                    // When hidden, the info group's weight lets it take the full row width.
                    if (showEditButton) {
                        IconButton(modifier = Modifier.testTag("id/editButton").padding(start = Dimens.itemSpacing, top = Dimens.itemSpacing, bottom = Dimens.itemSpacing), onClick = onClickEditLocation, painter = painterResource(id = R.drawable.ic_edit), contentDescription = stringResource(id = R.string.edit_icon_content_description))
                    }
                }
                AppDivider(AppColors.divider)
                // The call button and the divider below it appear or disappear together, so the
                // header keeps exactly one divider when the button is hidden.
                if (showCallButton) {
                    // The store name is passed as a format argument to the string resource, and is
                    // empty when it is null.
                    Button(modifier = Modifier.testTag("id/callRestaurantButton"), onClick = onClickCall, text = stringResource(id = R.string.call_restaurant_content_description, restaurant.storeName ?: ""), leadingIcon = painterResource(id = R.drawable.ic_phone), buttonType = ButtonType.Tertiary)
                    AppDivider(AppColors.divider)
                }
            }
        } else {
            AppDivider(AppColors.divider)
            Button(modifier = Modifier.testTag("id/chooseFlemingsLocationButton"), onClick = onClickLocation, text = stringResource(id = R.string.restaurant_locations_button_content_description_complete), leadingIcon = painterResource(id = R.drawable.ic_location), buttonType = ButtonType.Tertiary)
            AppDivider(AppColors.divider)
        }
    }
}

/*
 * Renders a rewards member card in the accent colors, with a heading label, the member's name, an
 * optional member-number line and the given time in the device's short date-time format.
 */
package app.location

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.normerio.R
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import theme.AppColors
import theme.AppTypography
import theme.Dimens

/** A rewards member's card: their name, the member number (their phone) and the time it was shown. */
@Composable
fun RewardsCard(name: String?, time: LocalDateTime, memberNumber: String?) {
    // The test tags on the card and the name let UI tests find them by these ids.
    Card(
        modifier = Modifier.fillMaxWidth().padding(top = Dimens.contentPadding).testTag(":id/rewardsCard"),
        shape = RoundedCornerShape(Dimens.cornerRadius),
        colors = CardDefaults.cardColors(containerColor = AppColors.accent, contentColor = AppColors.onAccent)
    ) {
        Column(Modifier.padding(Dimens.contentPadding)) {
            Text(stringResource(R.string.optimus_dine_rewards_member_card), style = AppTypography.labelMedium)
            // A null name shows as empty text, so the line still takes its place.
            Text(name.orEmpty(), style = AppTypography.headline, modifier = Modifier.testTag(":id/rewardsMemberName"))
            // The number line is left out entirely when the number is null.
            memberNumber?.let { Text(stringResource(R.string.optimus_dine_rewards_member_number, it), style = AppTypography.bodyMedium) }
            // FormatStyle.SHORT follows the device locale, so the exact form of the time depends
            // on it.
            Text(time.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)), style = AppTypography.caption)
        }
    }
}

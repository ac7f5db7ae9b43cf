/*
 * Lays out a content card's title, description and button in a padded column, each part shown only
 * when the card supplies it.
 */
package app.location

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import contentcards.ContentCardItem
import theme.AppTypography
import theme.Dimens

/** A content card of the home carousel: its title, description and button, which acts on the card. */
@Composable
fun ContentCard(item: ContentCardItem, modifier: Modifier = Modifier) {
    val card = item.homeCard
    Card(modifier = modifier) {
        Column(Modifier.padding(Dimens.padding), verticalArrangement = Arrangement.spacedBy(Dimens.spacingSmall)) {
            card.cardTitle?.let { Text(it, style = AppTypography.title) }
            card.cardDescription?.let { Text(it, style = AppTypography.bodyMedium) }
            // A tap hands the card back to the item's click handler; a card with a title but no
            // button title shows no button.
            card.cardButtonTitle?.let { Button(onClick = { item.onClick(card) }, text = it, buttonType = ButtonType.Primary) }
        }
    }
}

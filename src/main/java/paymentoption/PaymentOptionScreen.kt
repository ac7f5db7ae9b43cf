/*
 * Draws the saved-payment list in Compose from a presenter that holds a flow of cards and two tap
 * callbacks. PresenterFactory builds that presenter from PaymentOptionViewModel and wires the
 * callbacks to its makeDefault and remove. The screen collects the flow as state, so each new list
 * the view model emits redraws the rows. Taps go straight back to the view model, and the screen
 * holds no state of its own.
 */
package paymentoption

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.components.AppDivider
import app.location.Button
import app.location.ButtonType
import com.normerio.R
import com.normerio.domain.model.Account
import kotlinx.coroutines.flow.StateFlow
import theme.AppColors
import theme.AppTypography
import theme.Dimens

/** The saved-payment screen's state and taps over its view model. */
class PaymentOptionPresenter(
    val cards: StateFlow<List<Account>>,
    val onMakeDefaultPressed: (Account) -> Unit,
    val onRemovePressed: (Account) -> Unit,
)

/**
 * This is the only place that touches PaymentOptionViewModel; the screen itself reads nothing but
 * the presenter.
 */
class PresenterFactory {
    fun create(viewModel: PaymentOptionViewModel) = PaymentOptionPresenter(
        cards = viewModel.cards,
        onMakeDefaultPressed = viewModel::makeDefault,
        onRemovePressed = viewModel::remove,
    )
}

/** Each saved card with its type and last four digits; the default one says so, the others can become it; Make default and Remove share the row. */
@Composable
fun PaymentOptionPresenter.PaymentOptionScreen() {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(Dimens.contentPadding)) {
        // collectAsState picks up each new list from the StateFlow; an empty list leaves only the
        // padded, scrollable column.
        cards.collectAsState().value.forEach { card ->
            Text(
                stringResource(R.string.payment_option_card, card.cardType.orEmpty(), card.cardSuffix.orEmpty()),
                style = AppTypography.bodyLarge, color = AppColors.textPrimary, modifier = Modifier.padding(top = Dimens.spacingMedium)
            )
            // The default label and the Make default button never appear together: a default card
            // shows the label and only Remove.
            if (card.isDefault) Text(stringResource(R.string.payment_option_default), style = AppTypography.body, color = AppColors.textSecondary)
            Row(Modifier.padding(vertical = Dimens.spacingSmall), horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall)) {
                // When this button is left out, Remove is the row's only weighted child and fills
                // the whole row.
                if (!card.isDefault) Button(
                    modifier = Modifier.weight(1f).testTag(":id/makeDefault${card.cardSuffix}"), text = stringResource(R.string.payment_option_make_default),
                    onClick = { onMakeDefaultPressed(card) }, buttonType = ButtonType.Secondary
                )
                // Test tags embed cardSuffix, so a card ending 1234 gets :id/remove1234, and a
                // null suffix gives :id/removenull.
                Button(
                    modifier = Modifier.weight(1f).testTag(":id/remove${card.cardSuffix}"), text = stringResource(R.string.remove),
                    onClick = { onRemovePressed(card) }, buttonType = ButtonType.Tertiary
                )
            }
            // Every card is followed by a divider, including the last.
            AppDivider(AppColors.divider)
        }
    }
}

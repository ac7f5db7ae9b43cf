/*
 * Builds the account menu's rows as pairs of a string resource and the state's callback, then
 * draws each as a full-width clickable text followed by a divider.
 */
package app.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.components.AppDivider
import app.state.AccountState
import com.normerio.R
import theme.AppColors
import theme.AppTypography
import theme.Dimens

/**
 * The account page's list of links; payment methods and sign-out only while signed in. Account
 * details, gift cards and privacy settings get no row: the app has no screen for them.
 */
@Composable
fun AccountMenu(state: AccountState) {
    // Four rows always; while signed in, payment methods and sign-out make six, and since
    // isLoggedIn is collected as state, a change to it recomposes the menu.
    val items = listOf(
        R.string.account_menu_favorites to state.onFavoritesPressed,
        R.string.account_menu_past_orders to state.onPastOrdersPressed,
        R.string.account_menu_special_occasions to state.onSpecialOccasionsPressed,
        R.string.account_menu_earn_rewards to state.onEarnRewardsPressed,
    ) + if (state.isLoggedIn.collectAsState().value) listOf(
        R.string.account_menu_payment_methods to state.onAddPaymentMethodPressed,
        R.string.account_menu_sign_out to state.onSignOutPressed,
    ) else emptyList()
    Column(Modifier.fillMaxWidth()) {
        // Clicks apply to the whole row, padding included, because clickable comes before padding
        // in the modifier chain.
        items.forEach { (text, onClick) ->
            Text(
                stringResource(text), style = AppTypography.bodyLarge, color = AppColors.textPrimary,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = Dimens.spacingMedium)
            )
            // A divider follows every row, the last one included.
            AppDivider(AppColors.divider)
        }
    }
}

/*
 * Renders the recent-orders screen as one scrolling column inside a Scaffold and Surface, driven
 * only by a single RecentOrderState. The header takes the state's text fields. The past-order list
 * takes the order lists plus a mode flag read from a flow on the state. The error block, status
 * section and payment bar follow underneath, and ErrorContent wires the state's retry and close
 * callbacks to two buttons.
 */
package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import components.BottomPaymentBar
import components.ButtonStyle
import components.ErrorTextButton
import components.PastOrderList
import components.SecondaryButton
import components.StatusSection
import header.RecentOrdersHeader
import model.RecentOrderState
import theme.AppColors
import theme.AppTypography
import theme.Dimens
import w0.r0_2

/**
 * Recent orders content wrapper using a screen-level [Scaffold].
 *
 * Displays the order header, past order list, error content, status section and bottom bar
 * in a scrollable column.
 *
 * @param state Current UI state
 */
@Composable
fun RecentOrdersContent(
    state: RecentOrderState
) {
    // The inner padding from Scaffold goes on the Surface, so the content is inset by whatever
    // space the Scaffold reserves.
    Scaffold { data ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(data),
            color = r0_2.b.h()
        ) {
            // verticalScroll comes before padding, so the padding scrolls with the content, and no
            // bottom padding is set here because the payment bar adds its own.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = Dimens.GlobalPaddingNormal,
                        top = Dimens.GlobalSpacingNormal,
                        end = Dimens.GlobalPaddingNormal
                    )
            ) {
                RecentOrdersHeader(
                    orderRef = state.orderRef ?: "",
                    orderDate = state.orderDate ?: "",
                    collectTime = state.collectTime ?: "",
                    subtotal = state.subtotal ?: "",
                    itemCount = state.itemCount ?: "",
                    totalSp = state.total ?: "",
                    modifier = Modifier.padding(bottom = Dimens.GlobalSpacingNormal)
                )

                val recentOrdersList = state.recentOrdersList
                // Collecting with the lifecycle recomposes when showSimpleList emits and stops
                // collecting while the lifecycle is below STARTED; the value is passed on as
                // showArOrderMode.
                val showArOrderMode = state.showSimpleList.collectAsStateWithLifecycle().value

                // Past order list
                PastOrderList(
                    pastOrders = state.pastOrders,
                    recentOrdersList = recentOrdersList,
                    showArOrderMode = showArOrderMode
                )

                // Separator line
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = Dimens.GlobalSpacingNormal),
                    color = AppColors.SeparatorSubtle
                )

                // Composed on every pass with no condition on state; only the callbacks come from
                // state.
                ErrorContent(onRetry = state.onRetryClick, onClose = state.onCloseClick)

                StatusSection(state.status)

                // Bottom action bar
                BottomPaymentBar(
                    modifier = Modifier.padding(bottom = Dimens.GlobalSpacingLarge),
                    hasBottomNavBarPadding = false
                )
            }
        }
    }
}

/**
 * Stacks two localized text lines, a secondary retry button and a full-width error-coloured close
 * button; the buttons only forward clicks to the given callbacks.
 */
@Composable
private fun ErrorContent(
    onRetry: () -> Unit,
    onClose: () -> Unit
) {
    Column {
        Text(
            text = stringResource(2132018804),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.ParagraphLightMid
        )
        Text(
            text = stringResource(2132018761),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Dimens.GlobalPaddingNormal),
            style = AppTypography.TextBody
        )
        SecondaryButton(
            onClick = onRetry,
            text = stringResource(2132017754),
            style = ButtonStyle.Secondary
        )
        // Puts a fixed gap between the retry and close buttons.
        Spacer(modifier = Modifier.size(Dimens.GlobalPaddingNormal))
        ErrorTextButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClose,
            text = stringResource(2132018255),
            colour = AppColors.ErrorRed
        )
    }
}

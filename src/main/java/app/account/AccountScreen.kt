/*
 * Builds the account screen in Jetpack Compose from an AccountState holder, which owns all data
 * and every action. Flows on the state are read with collectAsState, so each new value recomposes
 * the part that read it, and every button or tap forwards to a callback lambda on the state.
 * AccountContent stacks these parts: a location card for logged-in users, then either a rewards
 * card for members or RewardsSection, then the account menu, a questions button and a version
 * caption. RewardsSection switches on the login flag between a join or sign-in prompt and a
 * greeting by first name.
 */
package app.account

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import theme.AppTypography
import theme.Dimens
import app.location.Button
import app.location.ButtonType
import app.location.LocationCard
import app.location.RewardsCard
import app.menu.AccountMenu
import common.clearFocusOnTap
import app.state.AccountState
import theme.AppColors
import com.normerio.R
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.model.toCompactRestaurant
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow

// Sample state for previews
private val previewAccountState = AccountState(
    restaurant = MutableStateFlow<Restaurant?>(null),
    userProfile = MutableStateFlow<UserProfileDetails?>(
        UserProfileDetails(
            firstName = "Jane",
            lastName = "Doe",
            email = "teste@example.com",
            phoneNumber = "1234567890"
        )
    ),
    isLoggedIn = MutableStateFlow(true),
    version = MutableStateFlow("1.0.0"),
    onLocationIconPressed = { /* No-op */ },
    onRestaurantPressed = { /* No-op */ },
    onCallRestaurantPressed = { /* No-op */ },
    onSpecialOccasionsPressed = { /* No-op */ },
    onQuestionsPressed = { /* No-op */ },
    onAccountDetailsPressed = { /* No-op */ },
    onAddPaymentMethodPressed = { /* No-op */ },
    onPastOrdersPressed = { /* No-op */ },
    onGiftCardsPressed = { /* No-op */ },
    onPrivacySettingsPressed = { /* No-op */ },
    onFavoritesPressed = { /* No-op */ },
    onJoinNowPressed = { /* No-op */ },
    onLoginPressed = { /* No-op */ },
    onEarnRewardsPressed = { /* No-op */ },
    onSignOutPressed = { /* No-op */ },
    onDebugPressed = { /* No-op */ }
)

/**
 * Shows the rewards card for users who are not rewards members. AccountContent calls it only when
 * isRewardsMember is false. Its content depends on isLoggedIn: a logged-out version with a heading
 * and two buttons, or a logged-in version with a title and the user's first name.
 */
@Composable
fun RewardsSection(
    state: AccountState
) {
    // collectAsState subscribes this composable to the flow, so a change in login state swaps the
    // branches below without further wiring.
    val isLoggedIn = state.isLoggedIn.collectAsState().value

    Card(
        modifier = Modifier.fillMaxWidth()
            .wrapContentHeight()
            .padding(top = Dimens.contentPadding),
        shape = RoundedCornerShape(Dimens.cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
            contentColor = AppColors.cardContent
        )
    ) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // The logged-out branch shows only a heading, because there is no profile to greet.
            if (!isLoggedIn) {
                Text(
                    text = stringResource(R.string.optimus_dine_rewards_dine_rewards_title),
                    style = AppTypography.headline,
                    color = AppColors.textPrimary,
                    modifier = Modifier.fillMaxWidth()
                        .testTag(":id/dineRewardsHeader")
                )
            } else {
                Text(
                    text = stringResource(R.string.optimus_dine_rewards_member_specials),
                    style = AppTypography.title,
                    color = AppColors.textPrimary,
                    modifier = Modifier.fillMaxWidth()
                        .padding(vertical = Dimens.textPadding),
                    textAlign = TextAlign.Center
                )
                // The profile flow is collected only in the logged-in branch. While it holds null,
                // no name line is emitted, and the card still shows the title and body text.
                val userProfile = state.userProfile.collectAsState().value
                userProfile?.let {
                    // orEmpty turns a null first name into an empty line instead of failing. Both
                    // branches tag their header ":id/dineRewardsHeader", so a test finds a header
                    // whichever state the screen is in.
                    Text(
                        text = it.firstName.orEmpty(),
                        style = AppTypography.headline,
                        color = AppColors.textPrimary,
                        modifier = Modifier.fillMaxWidth()
                            .padding(vertical = Dimens.textPadding)
                            .testTag(":id/dineRewardsHeader"),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The body text uses the same login flag to choose between the earn-points message and
            // the sign-in-to-earn message.
            Text(
                text = if (isLoggedIn) {
                    stringResource(R.string.optimus_dine_rewards_earn_points_on_your_orders)
                } else {
                    stringResource(R.string.optimus_dine_rewards_sign_in_and_order_to_earn_points)
                },
                style = AppTypography.body,
                color = AppColors.textSecondary
            )

            // The buttons appear only when logged out, since a logged-in user has nothing to join
            // or sign into here.
            if (!isLoggedIn) {
                Row(
                    modifier = Modifier.padding(top = Dimens.contentPadding)
                ) {
                    // Both buttons use weight(1f), so they split the space the spacer leaves. For
                    // example, a row 300 wide with a spacer of 12 gives each button 144.
                    Button(
                        modifier = Modifier.weight(1f)
                            .testTag(":id/joinNowButton"),
                        text = stringResource(R.string.optimus_dine_rewards_join_now),
                        onClick = state.onJoinNowPressed,
                        buttonType = ButtonType.Secondary
                    )
                    // A Spacer has no size of its own, so the start padding is what gives it a
                    // width of buttonSpacing.
                    Spacer(modifier = Modifier.padding(start = Dimens.buttonSpacing))
                    Button(
                        modifier = Modifier.weight(1f)
                            .testTag(":id/loginButton"),
                        text = stringResource(R.string.optimus_dine_rewards_sign_in),
                        onClick = state.onLoginPressed,
                        buttonType = ButtonType.Primary
                    )
                }
            }

        }
    }
}

/**
 * Lays out the whole account screen in one vertically scrolling column, reading each flow it needs
 * from the state.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun AccountContent(
    state: AccountState
) {
    // The focus manager is passed to clearFocusOnTap on the surrounding surface modifier.
    val focusManager = LocalFocusManager.current
    val version = state.version.collectAsState().value
    // This flag decides between RewardsCard and RewardsSection below. It is separate from
    // isLoggedIn, which only controls the location card.
    val isRewardsMember = state.isRewardsMember.collectAsState().value

    Surface(
        modifier = Modifier
            .clearFocusOnTap(focusManager)
            .padding(horizontal = Dimens.contentPadding),
        color = Color.Transparent
    ) {
        // rememberScrollState keeps the scroll position across recompositions, so a flow emitting
        // new values does not jump the list back to the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Location Section
            if (state.isLoggedIn.collectAsState().value) {
                // The restaurant is converted with toCompactRestaurant only when present. A null
                // restaurant reaches LocationCard as null through the safe call.
                LocationCard(
                    modifier = Modifier.padding(vertical = Dimens.contentPadding),
                    painterResource(R.drawable.ic_location),
                    state.onRestaurantPressed,
                    state.onRestaurantPressed,
                    state.onCallRestaurantPressed,
                    restaurant = state.restaurant.collectAsState().value?.toCompactRestaurant()
                )
            }

            // Rewards Section: members see their rewards card, everyone else the join / sign-in card
            if (isRewardsMember) {
                // If a member's profile is still null, nothing is drawn in the rewards slot,
                // neither RewardsCard nor RewardsSection. LocalDateTime.now() is read again on
                // every recomposition of this block.
                state.userProfile.collectAsState().value?.let { profile ->
                    RewardsCard(profile.firstName, LocalDateTime.now(), profile.phoneNumber)
                }
            } else {
                RewardsSection(state)
            }

            // General Content Section
            Spacer(modifier = Modifier.padding(Dimens.sectionSpacing))
            // The menu receives the whole state, so its items read the same flows and callbacks as
            // the rest of the screen.
            AccountMenu(state)
            Spacer(modifier = Modifier.padding(Dimens.sectionSpacing))

            // The questions button is shown in every state, whether or not the user is logged in
            // or a member.
            Button(
                modifier = Modifier
                    .testTag(":id/questionsAndFeedbackButton"),
                text = stringResource(R.string.optimus_dine_rewards_questions_and_feedback),
                onClick = state.onQuestionsPressed,
                buttonType = ButtonType.Secondary
            )

            // In non-production builds, the version text also sets a content description equal to
            // the version, so accessibility services and tests can read it.
            if (!state.isProduction) {
                Text(
                    text = version,
                    style = AppTypography.caption,
                    color = AppColors.textPrimary,
                    modifier = Modifier
                        .padding(vertical = Dimens.versionPadding)
                        .semantics { contentDescription = version }
                        .testTag(":id/versionNumberDebug")
                )
            } else {
                // In production the version text only reacts to a long press
                Text(
                    text = version,
                    style = AppTypography.caption,
                    color = AppColors.textPrimary,
                    modifier = Modifier
                        .padding(vertical = Dimens.versionPadding)
                        .combinedClickable(onLongClick = state.onDebugPressed, onClick = {})
                        .testTag(":id/versionNumberDebug")
                )
            }

            // The trailing spacer keeps the version caption from sitting flush against the bottom
            // edge when the column is scrolled to its end.
            Spacer(modifier = Modifier.padding(Dimens.sectionSpacing))
        }
    }
}

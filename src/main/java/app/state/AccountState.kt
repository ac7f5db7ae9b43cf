package app.state

import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.UserProfileDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** What the account page shows and what its taps do. */
class AccountState(
    val restaurant: StateFlow<Restaurant?>,
    val userProfile: StateFlow<UserProfileDetails?>,
    val isLoggedIn: StateFlow<Boolean>,
    val version: StateFlow<String>,
    val isRewardsMember: StateFlow<Boolean> = MutableStateFlow(false),
    val isProduction: Boolean = true,
    val onLocationIconPressed: () -> Unit = {},
    val onRestaurantPressed: () -> Unit = {},
    val onCallRestaurantPressed: () -> Unit = {},
    val onSpecialOccasionsPressed: () -> Unit = {},
    val onQuestionsPressed: () -> Unit = {},
    val onAccountDetailsPressed: () -> Unit = {},
    val onAddPaymentMethodPressed: () -> Unit = {},
    val onPastOrdersPressed: () -> Unit = {},
    val onGiftCardsPressed: () -> Unit = {},
    val onPrivacySettingsPressed: () -> Unit = {},
    val onFavoritesPressed: () -> Unit = {},
    val onJoinNowPressed: () -> Unit = {},
    val onLoginPressed: () -> Unit = {},
    val onEarnRewardsPressed: () -> Unit = {},
    val onSignOutPressed: () -> Unit = {},
    val onDebugPressed: () -> Unit = {},
)

/*
 * Builds the account screen's AccountState from basket, auth and app data, and wires its buttons
 * to the main view model's navigation, a phone call, a mail and the base view model's sign-up,
 * login and logout flows. The profile and rewards flags are mutable flows owned here and exposed
 * through the state. The init block refills them each time the sign-in flow emits.
 */
package app.account

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import app.state.AccountState
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.SignUpRequestFactory
import com.normerio.domain.model.AuthDestinationType
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.UserProfileDetails
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.manager.BasketManager
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.Auth0Service
import com.normerio.services.LoyaltyService
import com.normerio.services.NormerioUserAuthService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.NavigationCommand

/**
 * The account page's state: the signed-in user's profile and membership, loaded on each sign-in,
 * and where its buttons lead (account details, privacy settings, gift cards and the debug long
 * press have no screen in the app). Sign-out goes through the web logout.
 */
class AccountViewModel(
    app: Application,
    userAuthService: NormerioUserAuthService,
    private val auth0Service: Auth0Service,
    private val loyaltyService: LoyaltyService,
    basketManager: BasketManager,
    mainViewModel: MainViewModel,
) : BaseAuthViewModel(app) {
    /**
     * Null while signed out, or until the profile loads after a sign-in.
     */
    private val userProfile = MutableStateFlow<UserProfileDetails?>(null)
    /**
     * False until a signed-in user's loyalty history loads.
     */
    private val isRewardsMember = MutableStateFlow(false)

    /**
     * The version text is read once, at creation; a null versionName shows as empty. The call
     * button does nothing when there is no basket restaurant or it has no telephone.
     */
    val state = AccountState(
        restaurant = basketManager.basketRestaurant,
        userProfile = userProfile,
        isLoggedIn = userAuthService.isUserAuthorizedFlow(),
        version = MutableStateFlow(app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()),
        isRewardsMember = isRewardsMember,
        onLocationIconPressed = mainViewModel::openLocations,
        onRestaurantPressed = mainViewModel::openLocations,
        onCallRestaurantPressed = { basketManager.basketRestaurant.value?.telephone?.let(::callPhone) },
        onSpecialOccasionsPressed = { navigate(NavigationCommand.To(SignUpRequestFactory.toLocationEntry(LocationEntryPoint.WINE_DINNER))) },
        onQuestionsPressed = { sendToAddress(getStringResource(R.string.auth_whats_your_dob)) },
        onPastOrdersPressed = mainViewModel::navigateToRecentOrders,
        onFavoritesPressed = mainViewModel::navigateToFavorites,
        onJoinNowPressed = { launchSignUpOnResult({}, { _, _ -> }, AuthDestinationType.ACCOUNT_FRAGMENT, AuthEntryPoint.SIGN_UP_PAGE) },
        onLoginPressed = { launchLoginOnResult({}, { _, _ -> }, AuthDestinationType.ACCOUNT_FRAGMENT, SignUpRequestFactory.account(), AuthEntryPoint.HOME) },
        onAddPaymentMethodPressed = { navigate(R.id.action_global_payment_option) },
        onEarnRewardsPressed = { navigate(NavigationCommand.To(SignUpRequestFactory.toLocationEntry(LocationEntryPoint.ADD_VISIT))) },
        onSignOutPressed = { launchUserLogout() },
    )

    init {
        viewModelScope.launch {
            // Runs for each sign-in state the flow emits, for the view model's life. A sign-out
            // clears the profile, and a later sign-in loads it again.
            userAuthService.isUserAuthorizedFlow().collect { signedIn ->
                userProfile.value = if (signedIn) auth0Service.resumeAuthorization()?.userProfile?.let {
                    // The first name falls back to the full name. The phone comes from the
                    // profile's extra info and is kept only when it is a String. A null resumed
                    // authorization leaves the profile null even while signed in.
                    UserProfileDetails(it.givenName ?: it.name, it.familyName, it.email, it.getExtraInfo()["phone_number"] as? String)
                } else null
                // Fetched after the profile is set, and only when signed in. Any result other than
                // Success counts as not a member.
                isRewardsMember.value = signedIn && loyaltyService.fetchLoyaltyHistory() is ApiResult.Success
            }
        }
    }
}

package app.account

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import app.state.AccountState
import com.normerio.MainViewModel
import com.normerio.SignUpRequestFactory
import com.normerio.domain.model.AuthDestinationType
import com.normerio.domain.model.UserProfileDetails
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.manager.BasketManager
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.Auth0Service
import com.normerio.services.LoyaltyService
import com.normerio.services.NormerioUserAuthService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The account page's state: the signed-in user's profile and membership, loaded on each sign-in.
 * Sign-in leads back here; sign-out goes through the web logout.
 */
class AccountViewModel(
    app: Application,
    userAuthService: NormerioUserAuthService,
    private val auth0Service: Auth0Service,
    private val loyaltyService: LoyaltyService,
    basketManager: BasketManager,
    mainViewModel: MainViewModel,
) : BaseAuthViewModel(app) {
    private val userProfile = MutableStateFlow<UserProfileDetails?>(null)
    private val isRewardsMember = MutableStateFlow(false)

    val state = AccountState(
        restaurant = basketManager.basketRestaurant,
        userProfile = userProfile,
        isLoggedIn = userAuthService.isUserAuthorizedFlow(),
        version = MutableStateFlow(app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()),
        isRewardsMember = isRewardsMember,
        onLocationIconPressed = mainViewModel::openLocations,
        onRestaurantPressed = mainViewModel::openLocations,
        onLoginPressed = {
            launchLoginOnResult({}, { _, _ -> }, AuthDestinationType.ACCOUNT_FRAGMENT, SignUpRequestFactory.account(), AuthEntryPoint.HOME)
        },
        onSignOutPressed = { launchUserLogout() },
    )

    init {
        viewModelScope.launch {
            userAuthService.isUserAuthorizedFlow().collect { signedIn ->
                userProfile.value = if (signedIn) auth0Service.resumeAuthorization()?.userProfile?.let {
                    UserProfileDetails(it.givenName ?: it.name, it.familyName, it.email, it.getExtraInfo()["phone_number"] as? String)
                } else null
                isRewardsMember.value = signedIn && loyaltyService.fetchLoyaltyHistory() is ApiResult.Success
            }
        }
    }
}

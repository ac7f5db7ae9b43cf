package com.normerio.ui.rewards

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import cards.LoyaltyCardLiveData
import cards.toUiModel
import com.normerio.R
import com.normerio.SignUpRequestFactory
import com.normerio.domain.model.AuthDestinationType
import com.normerio.domain.model.loyalty.LoyaltyHistory
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.services.LoyaltyCallState
import com.normerio.services.LoyaltyService
import com.normerio.services.NormerioUserAuthService
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.ExpandableUiModel
import model.ExpandableUiState

/**
 * The rewards screen: the member's points card and loyalty activity, loaded again on each sign-in,
 * or the sign-in form while signed out. It is also the activity list's toggle row.
 */
class RewardsViewModel(
    app: Application,
    userAuthService: NormerioUserAuthService,
    private val loyaltyService: LoyaltyService,
) : BaseAuthViewModel(app), ExpandableUiState {
    val signedIn: LiveData<Boolean> = userAuthService.isUserAuthorizedFlow().asLiveData()

    val history: LiveData<LoyaltyHistory?> =
        loyaltyService.loyaltyHistoryFlow().map { (it as? LoyaltyCallState.Success)?.loyaltyHistory }.asLiveData()

    /** The position of the activity row while its events are shown; null while they are hidden. */
    val expandedPosition = MutableLiveData<Int?>(null)

    init {
        viewModelScope.launch {
            userAuthService.isUserAuthorizedFlow().collect { if (it) loyaltyService.fetchLoyaltyHistory() }
        }
    }

    /** The points card of [history], as home shows it. */
    fun pointsCard(history: LoyaltyHistory): ExpandableUiModel =
        LoyaltyCardLiveData.LoyaltyCard(
            history.pointsCount,
            history.maximumPointsLimit ?: 0,
            history.pointsUntilReward ?: 0,
            history.totalRewardAmount,
            history.walletReward.isNotEmpty(),
        ).toUiModel(appContext)

    /** Once signed in, the rewards screen is where the sign-in leads back to. */
    fun onSignInClick() =
        launchLoginOnResult({}, { _, _ -> }, AuthDestinationType.REWARDS_FRAGMENT, SignUpRequestFactory.rewards(), AuthEntryPoint.HOME)

    fun onJoinClick() = launchSignUpOnResult({}, { _, _ -> }, AuthDestinationType.REWARDS_FRAGMENT, AuthEntryPoint.HOME)

    override fun isExpandable() = history.value?.timeLineEvents.orEmpty().isNotEmpty()

    override fun titleText() = getStringResource(R.string.loyalty_activity_title)

    override fun subtitleText(): String {
        val visits = history.value?.visitCount ?: 0
        return appContext.resources.getQuantityString(R.plurals.loyalty_visits, visits, visits)
    }

    override fun expand(position: Int) {
        expandedPosition.value = position
    }

    override fun collapse() {
        expandedPosition.value = null
    }
}

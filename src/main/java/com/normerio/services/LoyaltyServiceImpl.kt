/*
 * Keeps the signed-in member's loyalty state in six state flows that are written only here and
 * read through read-only views. fetchLoyaltyHistory fills every flow from a successful reply,
 * while a failure touches only the history state. signOut resets all six to their starting values.
 * The signOuts counter links the two: a fetch notes it before the request and drops the reply if a
 * sign-out happened while it was in flight. register, claimVisit and getWaitTime pass straight
 * through to the repo without touching the flows.
 */
package com.normerio.services

import com.normerio.domain.model.loyalty.LoyaltyHistory
import com.normerio.domain.model.loyalty.WalletReward
import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.LoyaltyRepo
import com.normerio.network.retrofit.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LoyaltyServiceImpl(private val loyaltyRepo: LoyaltyRepo) : LoyaltyService {
    private val history = MutableStateFlow<LoyaltyCallState>(LoyaltyCallState.Idle)
    private val rewardValue = MutableStateFlow(0.0)
    private val points = MutableStateFlow(0)
    private val maximumPoints = MutableStateFlow(0)
    private val pointsUntilReward = MutableStateFlow(0)
    private val wallet = MutableStateFlow(emptyList<WalletReward>())

    override fun loyaltyHistoryFlow() = history.asStateFlow()
    override fun rewardValueFlow() = rewardValue.asStateFlow()
    override fun userCurrentPoints() = points.asStateFlow()
    override fun maximumPointsFlow() = maximumPoints.asStateFlow()
    override fun pointsUntilUserReward() = pointsUntilReward.asStateFlow()
    override fun rewardsWalletFlow() = wallet.asStateFlow()

    /**
     * Counts sign-outs so that a reply can tell whether one happened during its request; only a
     * change in the count matters, not its value.
     */
    @Volatile private var signOuts = 0

    /**
     * A failure keeps the last counters and wallet but sets the state to Failure. A reply that lands
     * after a sign-out leaves the signed-out state.
     */
    override suspend fun fetchLoyaltyHistory(): ApiResult<LoyaltyHistory> {
        // Read before the suspending call. If signOut runs in the meantime the counts differ and
        // the reply is ignored, so a late reply cannot refill counters that signOut just zeroed.
        val signOutsAsked = signOuts
        return loyaltyRepo.getLoyaltyHistory().also { result ->
            if (signOutsAsked != signOuts) return@also
            if (result is ApiResult.Failure) {
                history.value = LoyaltyCallState.Failure(result)
                return@also
            }
            // Anything that is not a Failure is taken here as a Success.
            val data = (result as ApiResult.Success).data
            rewardValue.value = data.totalRewardAmount
            points.value = data.pointsCount
            // A missing limit or count becomes 0, the same value signOut leaves.
            maximumPoints.value = data.maximumPointsLimit ?: 0
            pointsUntilReward.value = data.pointsUntilReward ?: 0
            wallet.value = data.walletReward
            // Set last, so a collector that sees Success finds the counters and wallet already
            // matching it.
            history.value = LoyaltyCallState.Success(data)
        }
    }

    override suspend fun register(body: LoyaltyRegistrationBody) = loyaltyRepo.register(body)

    override fun signOut() {
        signOuts++
        history.value = LoyaltyCallState.Idle
        rewardValue.value = 0.0
        points.value = 0
        maximumPoints.value = 0
        pointsUntilReward.value = 0
        wallet.value = emptyList()
    }

    override suspend fun claimVisit(body: ClaimVisitBody) = loyaltyRepo.claimVisit(body)

    /**
     * A location with no waitTime yields an empty string rather than null.
     */
    override suspend fun getWaitTime(conceptId: String, unitId: String) =
        loyaltyRepo.getRestaurantLocation(conceptId, unitId).map { it.waitTime ?: "" }
}

package com.normerio.services

import com.normerio.domain.model.Registration
import com.normerio.domain.model.loyalty.ClaimVisit
import com.normerio.domain.model.loyalty.LoyaltyHistory
import com.normerio.domain.model.loyalty.WalletReward
import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.flow.StateFlow

/** Where the last loyalty history load stands. */
sealed class LoyaltyCallState {
    object Idle : LoyaltyCallState()
    data class Success(val loyaltyHistory: LoyaltyHistory) : LoyaltyCallState()
    data class Failure(val failure: ApiResult.Failure) : LoyaltyCallState()
}

/** The signed-in user's loyalty account. The point and wallet flows follow the last history loaded. */
interface LoyaltyService {
    fun loyaltyHistoryFlow(): StateFlow<LoyaltyCallState>
    fun rewardValueFlow(): StateFlow<Double>
    fun userCurrentPoints(): StateFlow<Int>
    fun maximumPointsFlow(): StateFlow<Int>
    fun pointsUntilUserReward(): StateFlow<Int>
    fun rewardsWalletFlow(): StateFlow<List<WalletReward>>
    suspend fun fetchLoyaltyHistory(): ApiResult<LoyaltyHistory>
    suspend fun register(body: LoyaltyRegistrationBody): ApiResult<Registration>
    /** Sign-out: the member's history, points and wallet are dropped. */
    fun signOut()
    suspend fun claimVisit(body: ClaimVisitBody): ApiResult<ClaimVisit>

    /** The restaurant's current waitlist quote, as the locations service gives it ("" if none). */
    suspend fun getWaitTime(conceptId: String, unitId: String): ApiResult<String>
}

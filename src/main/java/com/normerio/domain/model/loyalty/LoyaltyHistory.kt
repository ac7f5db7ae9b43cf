/*
 * Holds a guest's loyalty history as plain data: the wallet rewards on hand, progress toward the
 * next reward by visits and by points, and a timeline of events, each with its own transactions.
 */
package com.normerio.domain.model.loyalty

/**
 * The counts that always have a value are visitCount, pointsCount and totalRewardAmount. The
 * distance to the next reward, the points cap, the tracker text and the points reward amount are
 * nullable.
 */
data class LoyaltyHistory(
    val walletReward: List<WalletReward>,
    val visitsUntilReward: Int?,
    val visitCount: Int,
    val timeLineEvents: List<TimeLineEvent>,
    val printedCardNumber: String?,
    val pointsUntilReward: Int?,
    val maximumPointsLimit: Int?,
    val pointsTrackerDescription: String?,
    val pointsRewardAmount: Double?,
    val totalRewardAmount: Double,
    val pointsCount: Int
)

/**
 * key and id are the same wallet id; offerType is the wallet code the back end gives the reward.
 */
data class WalletReward(
    val expirationDate: String?,
    val name: String?,
    val key: String?,
    val offerType: String?,
    val id: String?,
    val description: String?,
    val details: String?,
    val frontBody: String?,
    val backBody: String?,
    val rewardValue: Double
)

/**
 * One timeline entry at a location. Its dates stay as strings, with formattedDate and
 * transactionMonth held next to the raw transactionDate.
 */
data class TimeLineEvent(
    val activity: String?,
    val brand: String?,
    val conceptCode: String?,
    val expirationDate: String?,
    val formattedDate: String?,
    val location: String?,
    val locationCode: String?,
    val transactionDate: String?,
    val transactionMonth: String?,
    val transactions: List<Transaction>
)

/**
 * walletCode sits next to redeemed and hasOfferRedeemed, the values WalletCode.resolve reads. A
 * redeemed offer gives OFFER, a redeemed count above zero gives REWARD, and anything else gives
 * NONE.
 */
data class Transaction(
    val creatorType: String,
    val detailMessage: String,
    val redeemed: Int?,
    val hasOfferRedeemed: Boolean,
    val offerReward: String,
    val accrued: Int,
    val transactionType: String,
    val walletCode: WalletCode,
    val rewardValue: Double?
)

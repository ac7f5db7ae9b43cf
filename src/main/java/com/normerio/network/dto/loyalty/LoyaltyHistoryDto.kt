/*
 * Moshi reads a member's loyalty standing: reward wallets, visit and point counters with what
 * remains until the next reward, money totals, and a timeline. Each timeline entry holds its own
 * transactions. Counts are Int and money amounts are Double.
 */
package com.normerio.network.dto.loyalty

/**
 * Property names are the JSON keys. Every field may be absent; the transforms supply defaults.
 */
data class LoyaltyHistoryDto(
    val rewardsWallets: List<RewardsWalletsItem>? = null,
    val visitsUntilReward: Int? = null,
    val visitCount: Int? = null,
    val timeLine: List<TimeLineDto>? = null,
    val printedCardNumber: String? = null,
    val pointsUntilReward: Int? = null,
    val maximumPointsLimit: Int? = null,
    val pointsTrackerDescription: String? = null,
    val pointsRewardAmount: Double? = null,
    val totalRewardAmount: Double? = null,
    val pointsCount: Int? = null
)

/**
 * One wallet reward; expirationDate is kept as a string, and rewardValue is a Double, not a count.
 */
data class RewardsWalletsItem(
    val id: String? = null,
    val name: String? = null,
    val expirationDate: String? = null,
    val walletCode: String? = null,
    val description: String? = null,
    val details: String? = null,
    val frontBody: String? = null,
    val backBody: String? = null,
    val rewardValue: Double? = null
)

/**
 * Every date here stays a string, so nothing is parsed on read; transactions may be null or empty,
 * and a reader must handle both.
 */
data class TimeLineDto(
    val activity: String? = null,
    val brand: String? = null,
    val conceptName: String? = null,
    val expirationDate: String? = null,
    val formattedDate: String? = null,
    val location: String? = null,
    val locationCode: String? = null,
    val transactionDate: String? = null,
    val transactionMonth: String? = null,
    val transactions: List<TransactionDto>? = null
)

/**
 * accrued and redeemed count the points or visits the transaction added and spent.
 */
data class TransactionDto(
    val creatorType: String? = null,
    val detailMessage: String? = null,
    val redeemed: Int? = null,
    val hasOfferRedeemed: Boolean? = null,
    val reward: String? = null,
    val accrued: Int? = null,
    val transactionType: String? = null,
    val rewardValue: Double? = null
)

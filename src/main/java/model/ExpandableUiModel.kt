package model

/** The loyalty points card: the user's points toward the next reward and the texts around them. */
data class ExpandableUiModel(
    val points: Int,
    val maxPoints: Int,
    val rewardValue: String,
    val subtitle: String,
    val rewardMessage: String,
    val hasRewards: Boolean,
)

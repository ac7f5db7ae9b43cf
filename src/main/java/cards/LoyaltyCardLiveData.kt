package cards

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.normerio.R
import com.normerio.domain.model.HomeMenuType
import java.text.NumberFormat
import java.util.Locale
import model.ExpandableUiModel

/** The loyalty points card: points, the next reward and wallet rewards, recomputed as any changes. */
class LoyaltyCardLiveData(
    rewardValue: LiveData<Double>,
    points: LiveData<Int>,
    maxPoints: LiveData<Int>,
    pointsToNextReward: LiveData<Int>,
    hasWalletRewards: LiveData<Boolean>,
    val onMenuItemClick: (Long) -> Unit,
    val onMenuType: (HomeMenuType) -> Unit,
    val context: () -> Context,
) : MediatorLiveData<LoyaltyCardLiveData.LoyaltyCard>() {
    data class LoyaltyCard(
        val points: Int,
        val maxPoints: Int,
        val pointsToNextReward: Int,
        val rewardValue: Double,
        val hasWalletRewards: Boolean,
    )

    init {
        val update = {
            value = LoyaltyCard(
                points.value ?: 0,
                maxPoints.value ?: 0,
                pointsToNextReward.value ?: 0,
                rewardValue.value ?: 0.0,
                hasWalletRewards.value == true,
            )
        }
        listOf(rewardValue, points, maxPoints, pointsToNextReward, hasWalletRewards).forEach { addSource(it) { update() } }
    }
}

/** The card as the points animator shows it: the reward's value, the points still to earn and the rewards waiting in the wallet. */
fun LoyaltyCardLiveData.LoyaltyCard.toUiModel(context: Context): ExpandableUiModel {
    val value = NumberFormat.getCurrencyInstance(Locale.US).format(rewardValue)
    return ExpandableUiModel(
        points = points,
        maxPoints = maxPoints,
        rewardValue = value,
        subtitle = context.getString(R.string.loyalty_points_to_next_reward, pointsToNextReward),
        rewardMessage = if (hasWalletRewards) context.getString(R.string.loyalty_reward_message, value) else "",
        hasRewards = hasWalletRewards,
    )
}

package rewards

import com.normerio.R

/** The rewards card art shown to guests who have not joined yet. */
object CardDineRewards {
    fun getImages(): List<Int> = listOf(R.drawable.card_dine_rewards)
}

/*
 * Binds an expandable model to a loyalty rewards layout as a Groupie item and hands the binding to
 * an animator after each bind.
 */
package app.ui.feed

import model.ExpandableUiModel
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.checkout.LoyaltyRewardsBinding
import com.normerio.R

/**
 * animatorCallback is invoked on every bind, so the caller decides whether the same animator
 * instance is reused across binds.
 */
class ExpandableItemAdapter(
    private val uiModel: ExpandableUiModel,
    private val animatorCallback: () -> LoyaltyPointsAnimator
) : Item<ExpandableItemAdapter.UiModelHolder>() {
    class UiModelHolder(val binding: LoyaltyRewardsBinding) :
        GroupieViewHolder<LoyaltyRewardsBinding>(binding) {
        /**
         * Full-width, wrap-height params are set because the root is inflated without a parent
         * view.
         */
        init {
            binding.getRoot().setLayoutParams(
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_loyalty_user_points_accumulation
    }

    override fun bind(viewHolder: UiModelHolder, position: Int) {
        // The model is set on the binding before render receives both, so render works with a
        // binding that already carries this model.
        viewHolder.binding.setUiModel(uiModel)
        animatorCallback.invoke().render(uiModel, viewHolder.binding)
    }

    override fun createViewHolder(itemView: View): UiModelHolder {
        val binding: LoyaltyRewardsBinding = DataBindingUtil.inflate<LoyaltyRewardsBinding>(
            LayoutInflater.from(itemView.getContext()), getLayout(), null, false
        )!!
        return UiModelHolder(binding)
    }
}

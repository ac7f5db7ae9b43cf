/*
 * Renders one entry of a grouped card list as a Groupie item. Each bind clears the reused CardView
 * and shapes it by whether the model is first or last in its group. It then inflates at most one
 * child layout, chosen by the model's runtime type. The four inflate helpers are tried in a fixed
 * order, and each returns null unless the model is of its type, so the first match supplies the
 * child. The corner radius is computed once in the companion object and shared by all instances.
 */
package app.ui.feed

import T5.CardUiModel
import T5.HeaderUiModel
import T5.GroupUiModel
import T5.SummaryUiModel
import T5.ToggleUiModel
import U5.ViewUtils
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.checkout.CardBinding
import app.checkout.CardContainerBinding
import app.checkout.GroupBinding
import app.checkout.HeaderBinding
import app.checkout.SummaryBinding

class CardContainerAdapter(private val uiModel: ToggleUiModel) :
    Item<CardContainerAdapter.CardHolder>() {
    /**
     * The root is given full-width, wrap-height RecyclerView params because inflating with a null
     * parent leaves it without layout params.
     */
    class CardHolder(val binding: CardContainerBinding) :
        GroupieViewHolder<CardContainerBinding>(binding) {
        init {
            binding.getRoot().setLayoutParams(
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    /**
     * Uses itemView only for its context and inflates a fresh container binding without a parent,
     * so the holder's init must supply the params.
     */
    override fun createViewHolder(itemView: View): CardHolder {
        val binding: CardContainerBinding = DataBindingUtil.inflate(
            LayoutInflater.from(itemView.getContext()), getLayout(), null, false
        )
        return CardHolder(binding)
    }

    override fun getLayout(): Int {
        return 2131558561
    }

    override fun bind(viewHolder: CardHolder, position: Int) {
        val context = viewHolder.binding.getRoot().getContext()
        val cardView: CardView = viewHolder.binding.content
        val cardHeaderDivider: View = viewHolder.binding.divider
        val bottomSpacer: Space = viewHolder.binding.bottomSpacer
        // Holders are recycled, so a previous item's child is removed here; otherwise a second
        // child would be stacked inside the card.
        if (viewHolder.binding.content.getChildCount() > 0) viewHolder.binding.content.removeAllViews()

        // Radius and background are reset first so a recycled card does not keep its previous
        // item's shape; only middle cards stay in this flat, square state.
        cardView.setRadius(0.0f)
        cardView.setBackgroundColor(viewHolder.binding.getRoot().getContext().getColor(2131100534))

        // The card's shape depends on whether it is the first and/or last one of its group
        if (uiModel.isFirst() && uiModel.isLast()) {
            // A lone card keeps the flat colour and rounds all corners by cornerRadius, while
            // first-only and last-only cards replace the background with a drawable resource
            // instead.
            cardView.setRadius(cornerRadius)
        } else if (uiModel.isFirst()) {
            cardView.setBackgroundResource(2131231158)
        } else if (uiModel.isLast()) {
            cardView.setBackgroundResource(2131231157)
        }
        // Only the last card shows the bottom spacer and hides the divider, so exactly one of the
        // two is visible.
        ViewUtils.setVisible(bottomSpacer, uiModel.isLast())
        ViewUtils.setVisible(cardHeaderDivider, !uiModel.isLast())
        cardHeaderDivider.setBackgroundColor(uiModel.dividerColor())

        // For example, a HeaderUiModel gets null from the group and card helpers and is inflated
        // by the header helper; a model of none of the four types leaves the card empty.
        var binding = inflateGroupItem(uiModel, context!!)
        if (binding == null) binding = inflateCardItem(uiModel, context)
        if (binding == null) binding = inflateHeaderItem(uiModel, context)
        if (binding == null) binding = inflateSummaryItem(uiModel, context)

        val bindingView = binding?.getRoot()
        if (bindingView != null) viewHolder.binding.content.addView(bindingView)
    }

    private fun inflateGroupItem(item: ToggleUiModel?, context: Context): ViewDataBinding? {
        if (item !is GroupUiModel) return null
        val binding = DataBindingUtil.inflate<GroupBinding>(
            LayoutInflater.from(context), 2131558609, null, false
        )
        binding.setUiModel(item)
        return binding
    }

    private fun inflateCardItem(item: ToggleUiModel?, context: Context): ViewDataBinding? {
        if (item !is CardUiModel) return null
        val binding = DataBindingUtil.inflate<CardBinding>(
            LayoutInflater.from(context), 2131558606, null, false
        )
        binding.setUiModel(item)
        return binding
    }

    private fun inflateSummaryItem(item: ToggleUiModel?, context: Context): ViewDataBinding? {
        if (item !is SummaryUiModel) return null
        val binding = DataBindingUtil.inflate<SummaryBinding>(
            LayoutInflater.from(context), 2131558607, null, false
        )
        binding.setUiModel(item)
        return binding
    }

    private fun inflateHeaderItem(item: ToggleUiModel?, context: Context): ViewDataBinding? {
        if (item !is HeaderUiModel) return null
        val binding = DataBindingUtil.inflate<HeaderBinding>(
            LayoutInflater.from(context), 2131558608, null, false
        )
        binding.setUiModel(item)
        return binding
    }

    companion object {
        private val cornerRadius: Float = ViewUtils.dpToPx(4)
    }
}

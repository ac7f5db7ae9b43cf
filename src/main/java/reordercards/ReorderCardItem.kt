package reordercards

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import app.checkout.PromoBinding
import app.promo.PromoViewModel
import com.normerio.R
import com.normerio.domain.model.Reorder
import com.normerio.domain.model.ReorderType
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder

/**
 * A reorder card (a favorite or a recent order) on home, its subtitle naming the favorite or the
 * order's restaurant: the card opens its details, its action reorders it now.
 */
class ReorderCardItem(
    val reorder: Reorder,
    private val subtitle: String?,
    val onDetails: (Reorder) -> Unit,
    val onReorderNow: (Reorder) -> Unit,
    val onDismiss: () -> Unit,
    val context: () -> Context,
) : Item<GroupieViewHolder<PromoBinding>>(), PromoViewModel {
    override fun getTitle(): String =
        context().getString(if (reorder.type is ReorderType.Favorite) R.string.reorder_card_favorite else R.string.reorder_card_recent)

    override fun getSubtitle(): String? = subtitle

    override fun getActionText(): String = context().getString(R.string.reorder_now)

    override fun onCardClick() = onDetails(reorder)

    override fun onActionClick() = onReorderNow(reorder)

    override fun getLayout() = R.layout.item_reorder_card

    override fun createViewHolder(itemView: View) = GroupieViewHolder(DataBindingUtil.bind<PromoBinding>(itemView)!!)

    override fun bind(viewHolder: GroupieViewHolder<PromoBinding>, position: Int) {
        viewHolder.binding.setPromoViewModel(this)
        viewHolder.binding.executePendingBindings()
    }
}

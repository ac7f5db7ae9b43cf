/*
 * Shows one loyalty timeline event as a list row. The title is the event's activity, the detail
 * line is built from the event and its first transaction, and the points text comes from that same
 * transaction.
 */
package app.ui.feed

import android.view.View
import app.checkout.ItemLoyaltyEventBinding
import com.normerio.R
import com.normerio.domain.logic.LoyaltyPointsLogic
import com.normerio.domain.model.loyalty.TimeLineEvent
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder

/** One event of the loyalty activity list: the activity, its place, date and detail, and the points it earned. */
class LoyaltyEventItem(private val event: TimeLineEvent) : Item<GroupieViewHolder<ItemLoyaltyEventBinding>>() {
    override fun getLayout() = R.layout.item_loyalty_event

    /**
     * The binding wraps the already inflated itemView rather than inflating a layout of its own.
     */
    override fun createViewHolder(itemView: View) = GroupieViewHolder(ItemLoyaltyEventBinding(null, itemView))

    override fun bind(viewHolder: GroupieViewHolder<ItemLoyaltyEventBinding>, position: Int) {
        val binding = viewHolder.binding
        // Only the first transaction is used. With none, the detail line loses its message and the
        // points text is set to null.
        val transaction = event.transactions.firstOrNull()
        binding.eventTitle.text = event.activity
        // The formatted date wins over the raw transaction date. Nulls and empty strings are
        // dropped before joining, so a date and a location with no message give "date · location".
        binding.eventDetail.text =
            listOfNotNull(event.formattedDate ?: event.transactionDate, event.location, transaction?.detailMessage)
                .filter { it.isNotEmpty() }
                .joinToString(" · ")
        // The context is passed as a lambda, so it is read from the row's root view only when the
        // formatter calls it.
        binding.eventPoints.text =
            transaction?.let { LoyaltyPointsLogic.formatProgressHeader(it.accrued) { binding.root.context } }
    }
}

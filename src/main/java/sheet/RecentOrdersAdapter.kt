/*
 * Shows recent orders as list rows. submitList replaces the whole list and redraws every row. Each
 * bind fills one row's vendor, total and product text from its order, and sets its button to call
 * the view model's reorder with that order.
 */
package sheet

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bag.ChoicesFormatter
import app.checkout.ItemRecentOrderBinding
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.util.formatMoney

/** The recent sheet's rows: restaurant, total, each product with its options, and a reorder button. */
class RecentOrdersAdapter(private val viewModel: RecentViewModel) : RecyclerView.Adapter<RecentOrdersAdapter.Holder>() {
    class Holder(val binding: ItemRecentOrderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Starts empty, so getItemCount is zero until a list arrives.
     */
    private var orders: List<RecentOrder> = emptyList()

    fun submitList(list: List<RecentOrder>?) {
        /**
         * A null list becomes empty. No diff is computed, so every row is redrawn.
         */
        orders = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = orders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemRecentOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val order = orders[position]
        val formatter = ChoicesFormatter { holder.binding.root.context }
        holder.binding.vendorName.text = order.vendorName
        // A null total leaves the text null.
        holder.binding.orderTotal.text = order.total?.let { formatMoney(it) }
        holder.binding.products.text = SpannableStringBuilder().apply {
            // Products are separated by a blank line, and a missing quantity shows as 1. For
            // example, products A (quantity null) and B (quantity 2) give "1 × A", then A's
            // options, a blank line, "2 × B", then B's options.
            order.recentOrderProducts.orEmpty().forEachIndexed { index, product ->
                if (index > 0) append("\n\n")
                append("${product.quantity ?: 1} × ${product.name}\n")
                append(formatter.buildDescriptionFromRecent(product.choices, product.specialInstructions))
            }
        }
        // Set again on each bind, so a recycled row reorders the order it now shows.
        holder.binding.reorderButton.setOnClickListener { viewModel.reorder(order) }
    }
}

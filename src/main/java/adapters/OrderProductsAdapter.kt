/*
 * Shows a placed order's products in a RecyclerView, one data-bound row per product, with DiffUtil
 * deciding which rows change when a new list is submitted.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ItemOrderConfirmationProductBinding
import com.normerio.R
import com.normerio.domain.model.RecentOrderProduct

/** The products of a placed order, one row each. */
class OrderProductsAdapter : ListAdapter<RecentOrderProduct, OrderProductsAdapter.ViewHolder>(Diff) {
    class ViewHolder(val binding: ItemOrderConfirmationProductBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_order_confirmation_product, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * The row layout reads the product from this binding variable.
         */
        holder.binding.product = getItem(position)
    }

    private object Diff : DiffUtil.ItemCallback<RecentOrderProduct>() {
        /**
         * Identity is full equality, so any changed field makes DiffUtil treat the product as
         * removed and re-added rather than changed in place.
         */
        override fun areItemsTheSame(oldItem: RecentOrderProduct, newItem: RecentOrderProduct) = oldItem == newItem
        override fun areContentsTheSame(oldItem: RecentOrderProduct, newItem: RecentOrderProduct) = oldItem == newItem
    }
}

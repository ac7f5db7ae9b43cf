package b7

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ProductCardBinding
import app.menu.ProductCardViewModel

/** The menu's product cards, all categories in one row. */
class ProductsAdapter : ListAdapter<ProductCardViewModel, ProductsAdapter.Holder>(Diff) {
    class Holder(val binding: ProductCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ProductCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.setProductCardViewModel(getItem(position))
        holder.binding.executePendingBindings()
    }

    /** The position of the category's first card, or -1. */
    fun firstPositionOf(categoryId: Long?) = currentList.indexOfFirst { it.getProduct().categoryId == categoryId }

    private object Diff : DiffUtil.ItemCallback<ProductCardViewModel>() {
        override fun areItemsTheSame(oldItem: ProductCardViewModel, newItem: ProductCardViewModel) = oldItem.getProduct().id == newItem.getProduct().id
        override fun areContentsTheSame(oldItem: ProductCardViewModel, newItem: ProductCardViewModel) = oldItem.getProduct() == newItem.getProduct()
    }
}

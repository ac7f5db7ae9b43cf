/*
 * Shows one flat list of product cards built from every menu category. Each card is bound through
 * data binding, and then its price and description views are filled in directly. firstPositionOf
 * finds the first card whose product belongs to a category, which lets the list be scrolled to
 * that category.
 */
package com.normerio.ui.order

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ProductCardBinding
import app.menu.ProductCardViewModel
import com.normerio.R
import com.normerio.domain.util.formatMoney

/** The menu's product cards, all categories in one row. */
class ProductsAdapter : ListAdapter<ProductCardViewModel, ProductsAdapter.Holder>(Diff) {
    class Holder(val binding: ProductCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ProductCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.setProductCardViewModel(getItem(position))
        /**
         * Applies the bound model now instead of on a later pass, so the row shows its new product
         * before the views below are set.
         */
        holder.binding.executePendingBindings()
        // The menu's cards also tell the product's price and description.
        val product = getItem(position).getProduct()
        holder.binding.root.requireViewById<TextView>(R.id.product_price).apply { text = formatMoney(product.cost); isVisible = true }
        /**
         * A null or blank description hides this view, while the price is always shown.
         */
        holder.binding.root.requireViewById<TextView>(R.id.product_description).apply { text = product.description; isVisible = !product.description.isNullOrBlank() }
    }

    /** The position of the category's first card, or -1. */
    fun firstPositionOf(categoryId: Long?) = currentList.indexOfFirst { it.getProduct().categoryId == categoryId }

    private object Diff : DiffUtil.ItemCallback<ProductCardViewModel>() {
        override fun areItemsTheSame(oldItem: ProductCardViewModel, newItem: ProductCardViewModel) = oldItem.getProduct().id == newItem.getProduct().id
        /**
         * Cards match by product id, and contents compare products with ==, so the image URL and
         * click handler are not part of the comparison.
         */
        override fun areContentsTheSame(oldItem: ProductCardViewModel, newItem: ProductCardViewModel) = oldItem.getProduct() == newItem.getProduct()
    }
}

/*
 * Binding helpers that fill RecyclerViews: one renders a favorite's products as plain text rows,
 * the other forwards a list to whatever ListAdapter the view already has.
 */
package com.normerio.ui.utils.bindingadapters

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bag.ChoicesFormatter
import com.normerio.domain.model.FavoriteProduct

/** A favorite's products, each with its options, while [show] (the row expanded); none otherwise. */
fun setFavoriteProducts(list: RecyclerView, products: List<FavoriteProduct>, show: Boolean) {
    // A layout manager already set is kept; only a missing one is replaced with a vertical linear
    // one.
    if (list.layoutManager == null) list.layoutManager = LinearLayoutManager(list.context)
    val shown = if (show) products else emptyList()
    val formatter = ChoicesFormatter { list.context }
    // A new adapter is set on every call, so rows are rebuilt rather than diffed; when collapsed
    // it counts zero rows.
    list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = shown.size
        // Rows are bare black TextViews with no layout file.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { setTextColor(Color.BLACK) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val product = shown[position]
            (holder.itemView as TextView).text =
                "${product.quantity} × ${product.name}\n${formatter.buildDescriptionFromRecent(product.choices, product.specialInstructions)}"
        }
    }
}

/** Hands the items to the list's adapter. */
@Suppress("UNCHECKED_CAST")
fun <T> setItems(view: RecyclerView, items: List<T>?) {
    (view.adapter as? ListAdapter<T, *>)?.submitList(items)
}

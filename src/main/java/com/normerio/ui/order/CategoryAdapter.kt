/*
 * Binds each CategoryItem to a tab and keeps one selected position, which decides the bold
 * typeface and the view's selected state. A tap goes through selectPosition, which moves the
 * highlight and then runs the item's select callback. setSelectedPosition only moves the
 * highlight, so a tab can be marked without running its callback. findPosition turns a category id
 * into its index in the current list.
 */
package com.normerio.ui.order

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ItemCategoryHorizontalBinding
import com.normerio.ui.views.carouselRecyclerView.CarouselListAdapter

/** The menu's category tabs; the selected one is bold, and a tapped or centered tab selects its category. */
class CategoryAdapter : CarouselListAdapter<CategoryItem, CategoryAdapter.Holder>(Diff) {
    /**
     * NO_POSITION is -1 until the first selection, so at first no row is bold.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    class Holder(val binding: ItemCategoryHorizontalBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemCategoryHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.categoryName.text = getItem(position).category.name
        holder.binding.categoryName.typeface = if (position == selectedPosition) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        holder.binding.root.isSelected = position == selectedPosition
        /**
         * The position is read when the tap happens, not when the row was bound; a negative value
         * means the row is being removed or rebound, so that tap is ignored.
         */
        holder.binding.root.setOnClickListener { holder.bindingAdapterPosition.takeIf { it >= 0 }?.let(::selectPosition) }
    }

    /**
     * Returns -1 when no category in the current list has that id.
     */
    override fun findPosition(itemId: Long) = currentList.indexOfFirst { it.category.id == itemId }

    override fun selectPosition(position: Int) {
        setSelectedPosition(position)
        getItem(position).select()
    }

    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // The old row and the new row are both rebound so the bold moves. The old row is skipped
        // while nothing has been selected yet.
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    private object Diff : DiffUtil.ItemCallback<CategoryItem>() {
        override fun areItemsTheSame(oldItem: CategoryItem, newItem: CategoryItem) = oldItem.category.id == newItem.category.id
        /**
         * Rows match by category id, and their contents are compared with ==, so the select
         * callback alone never causes a rebind.
         */
        override fun areContentsTheSame(oldItem: CategoryItem, newItem: CategoryItem) = oldItem.category == newItem.category
    }
}

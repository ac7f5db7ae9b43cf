/*
 * Shows a list of BasketProductUiModel rows in a RecyclerView, and MenuDiffCallback decides which
 * rows change when a new list is submitted.
 */
package app.bag

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class MenuAdapter : ListAdapter<BasketProductUiModel, MenuItemViewHolder>(MenuDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        return MenuItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}

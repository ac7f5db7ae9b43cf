/*
 * Lists upsell item view models in a RecyclerView, diffing them by equality and binding each one
 * through UpsellViewHolder.
 */
package app.upsell

import adapters.BindingListAdapter
import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil

class UpsellAdapter() : BindingListAdapter<UpsellItemViewModel, UpsellViewHolder>(UpsellDiffCallback()) {

    init {
        setHasStableIds(true)
    }
    class UpsellDiffCallback : DiffUtil.ItemCallback<UpsellItemViewModel>() {
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: UpsellItemViewModel, newItem: UpsellItemViewModel): Boolean {
            // Both callbacks rely on UpsellItemViewModel.equals, so a row counts as the same item
            // only when its item, parent view model and loading field all compare equal.
            return newItem == oldItem
        }

        override fun areItemsTheSame(
            oldItem: UpsellItemViewModel,
            newItem: UpsellItemViewModel
        ): Boolean {
            return newItem == oldItem
        }
    }

    override fun usesStableIds(): Boolean {
        return true
    }

    override fun onBindViewHolder(holder: UpsellViewHolder, position: Int) {
        val item = currentList[position]
        // Passes the base adapter's snapPositionItem along with the item.
        holder.bindItem(item, snapPositionItem)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpsellViewHolder {
        return UpsellViewHolder.create(parent)
    }
}

/*
 * Holds the data binding for one upsell row and reports its adapter position and item id to the
 * selection tracker through ItemDetails.
 */
package app.upsell

import adapters.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ItemUpsellBagProductBinding
import selection.SelectionDetailsProvider

class UpsellViewHolder(
    private val binding: ItemUpsellBagProductBinding
) : RecyclerView.ViewHolder(binding.root), ItemBinder<UpsellItemViewModel> {

    companion object {
        fun create(parent: ViewGroup): UpsellViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Inflated without a parent, so the view is attached only when RecyclerView adds the
            // holder.
            val binding = ItemUpsellBagProductBinding.inflate(layoutInflater, null, false)
            return UpsellViewHolder(binding)
        }
    }


    override fun getItemDetails(): SelectionDetailsProvider.ItemDetails<Long> {
        // Each call builds a new details object that reads adapterPosition and itemId when asked,
        // not when created.
        return object : SelectionDetailsProvider.ItemDetails<Long>() {
            override fun position(): Int {
                return adapterPosition
            }

            override fun identifier(): Long {
                return itemId
            }
        }
    }

    override fun bindItem(
        item: UpsellItemViewModel,
        snapPositionItem: Long?,
        selectedByTracker: Boolean?
    ) {
        binding.setViewModel(item)
        // Applies the new view model immediately instead of on the next frame, so a recycled row
        // shows this item before it is laid out.
        binding.executePendingBindings()
    }


}

/*
 * Shows a list of OptionListItem values in a RecyclerView. Each row gets an inflated
 * OptionItemBinding inside an OptionViewHolder. The holder is bound to its item and to the one
 * shared click listener. When a new list is submitted, OptionDiffCallback decides which rows
 * changed.
 */
package app.productdetail

import app.viewholder.OptionViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.checkout.OptionItemBinding
import app.ui.productdetail.OptionListItem

class OptionAdapter(private val callbacks: OptionClickListener) : ListAdapter<OptionListItem, OptionViewHolder>(OptionDiffCallback()) {

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(getItem(position), callbacks)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself, so the inflated
        // view must not be added to parent here.
        return OptionViewHolder(
            OptionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

}

/*
 * Tells DiffUtil how to compare option list items: any old and new pair counts as the same item,
 * so rows differ only when equals between the two items fails.
 */
package app.productdetail

import androidx.recyclerview.widget.DiffUtil
import app.ui.productdetail.OptionListItem

class OptionDiffCallback : DiffUtil.ItemCallback<OptionListItem>() {

    override fun areItemsTheSame(
        oldItem: OptionListItem,
        newItem: OptionListItem
    ): Boolean {
        return true
    }

    override fun areContentsTheSame(
        oldItem: OptionListItem,
        newItem: OptionListItem
    ): Boolean {
        return oldItem.equals(newItem)
    }
}

package adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows bind their items; [snapPositionItem] is the id of the item a snapping list rests on. */
abstract class BindingListAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) : ListAdapter<T, VH>(diffCallback) {
    var snapPositionItem: Long? = null

    /** True when the adapter's items have stable ids. */
    open fun usesStableIds(): Boolean = false
}

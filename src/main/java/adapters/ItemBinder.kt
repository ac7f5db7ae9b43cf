package adapters

import selection.SelectionDetailsProvider

/** A row that binds an item and tells the selection which item it holds. */
interface ItemBinder<T> {
    fun getItemDetails(): SelectionDetailsProvider.ItemDetails<Long>

    fun bindItem(item: T, snapPositionItem: Long?, selectedByTracker: Boolean? = null)
}

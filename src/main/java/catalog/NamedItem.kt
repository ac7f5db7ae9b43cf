package catalog

/** A list item known by its name and id. */
open class NamedItem(val name: String, val id: Long) {
    /** The list's selection rests on the item with [itemId]. */
    open fun onItemSelected(itemId: Long, itemPosition: Int) {}
}

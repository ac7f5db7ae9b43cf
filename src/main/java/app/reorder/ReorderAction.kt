/*
 * Three user choices for a reorder; name always holds the label.
 */
package app.reorder

sealed class ReorderAction(val name: String) {
    data class AddToBag(val label: String) : ReorderAction(label)
    data class ViewMenu(val label: String) : ReorderAction(label)
    data class Cancel(val label: String) : ReorderAction(label)
}

package model

/** An expandable list's toggle row: its texts, whether it opens, and what opening or closing it does. */
interface ExpandableUiState {
    fun isExpandable(): Boolean
    fun titleText(): String
    fun subtitleText(): String
    fun expand(position: Int)
    fun collapse()
}

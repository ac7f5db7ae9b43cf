package modifiers

/** A row that can flash to draw the eye, e.g. a required option group left empty. */
interface HighlightableViewHolder {
    fun flash()
}

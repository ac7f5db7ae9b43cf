package modifiers

/** A row whose controls can be switched off, e.g. the option rows while the bag is updated. */
interface DisableableViewHolder {
    fun setEnabled(enabled: Boolean)
}

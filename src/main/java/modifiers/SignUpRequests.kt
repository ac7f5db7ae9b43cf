package modifiers

/** A row whose controls can be switched off, e.g. the option rows while the bag is updated. */
interface SignUpRequests {
    fun setEnabled(enabled: Boolean)
}

package selection

/** What a list's selection knows of its rows. */
object SelectionDetailsProvider {
    /** A row's position and its item's key. */
    abstract class ItemDetails<K> {
        abstract fun position(): Int

        abstract fun identifier(): K
    }
}

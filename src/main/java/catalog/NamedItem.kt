package catalog

/** A list item known by its name and id. */
open class NamedItem(val name: String, val id: Long)

package uimodel

/** A change in the location search field. */
sealed interface SearchQuery

/** Typed [text], with the end icon the field shows while it is there. */
data class TextSearchQuery(val text: String, val endIcon: EndIconType) : SearchQuery

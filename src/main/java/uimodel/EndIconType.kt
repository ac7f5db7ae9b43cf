package uimodel

/** What the search field's end icon offers: switch to the list or the map, or clear the text. */
enum class EndIconType { LIST, MAP, DELETE, CLEAR }

/*
 * Button styles; ContentCard passes Primary for its card button.
 */
package app.location

enum class ButtonType { Primary, Secondary, Tertiary }

/*
 * The two kinds of change an option can undergo: removal or selection.
 */
package app.productdetail

enum class OptionAction {
    Remove, Select
}

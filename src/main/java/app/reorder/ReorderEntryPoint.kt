/*
 * Four places a reorder can start from; dispatch branches on each.
 */
package app.reorder

enum class ReorderEntryPoint {
    FAVORITES, RECENTS, HOME, ORDER
}

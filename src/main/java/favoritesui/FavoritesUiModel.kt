package favoritesui

import com.normerio.domain.model.Favorite

/**
 * One row of the favorites sheet: the favorite's name and products, its reorder and its removal.
 * [onRemove] gets what to run should the removal fail.
 */
class FavoritesUiModel(
    val favorite: Favorite,
    private val onReorder: (Favorite) -> Unit,
    private val onRemove: (Favorite, () -> Unit) -> Unit,
) {
    val products get() = favorite.products

    fun reorder() = onReorder(favorite)

    /** The heart was tapped: the favorite is removed; [restoreIcon] shows the heart again if that fails. */
    fun handleIconClick(restoreIcon: () -> Unit) = onRemove(favorite, restoreIcon)

    fun removeFavorite() = onRemove(favorite) {}
}

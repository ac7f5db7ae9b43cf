package com.normerio

import com.normerio.domain.model.Favorite

/** Opens the favorites sheet: on one favorite, or on the whole list. */
sealed class FavoriteItem {
    data class Selected(val favorite: Favorite?) : FavoriteItem()
    object ViewAll : FavoriteItem()
}

package com.normerio.domain.logic

import com.normerio.domain.model.Favorite
import com.normerio.domain.model.FavoriteProduct
import com.normerio.domain.model.Reorder
import com.normerio.domain.model.ReorderType

fun Favorite.toReorder() = Reorder(ReorderType.Favorite(id.toInt()))

/** True when any of the products was saved with options chosen. */
fun List<FavoriteProduct>.hasModifiers() = any { !it.choices.isNullOrEmpty() }

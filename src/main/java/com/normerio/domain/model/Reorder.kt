package com.normerio.domain.model

/** A reorder card's source: a favorite or a recent order. */
data class Reorder(val type: ReorderType)

sealed class ReorderType {
    data class Favorite(val idFave: Int?) : ReorderType()
    data class RecentOrder(val idOLO: String?) : ReorderType()
}

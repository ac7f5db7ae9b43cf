package com.normerio.ui.views.carouselRecyclerView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The adapter of a CarouselRecyclerView: finds an item's position by id and is told which item snapped to the center. */
abstract class CarouselListAdapter<T, VH : RecyclerView.ViewHolder>(diff: DiffUtil.ItemCallback<T>) : ListAdapter<T, VH>(diff) {
    abstract fun findPosition(itemId: Long): Int

    abstract fun selectPosition(position: Int)
}

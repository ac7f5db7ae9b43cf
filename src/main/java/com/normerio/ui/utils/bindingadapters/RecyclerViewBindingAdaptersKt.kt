@file:JvmName("RecyclerViewBindingAdaptersKt")

package com.normerio.ui.utils.bindingadapters

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** Hands the items to the list's adapter. */
@Suppress("UNCHECKED_CAST")
fun <T> setItems(view: RecyclerView, items: List<T>?) {
    (view.adapter as? ListAdapter<T, *>)?.submitList(items)
}

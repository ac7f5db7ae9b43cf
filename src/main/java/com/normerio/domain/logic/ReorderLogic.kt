package com.normerio.domain.logic

import android.content.Context
import com.normerio.R

/** The items of a recent order that did not make it into the new basket, one a line. */
fun Map<String, Boolean>.getProductTransferredList(context: () -> Context): String =
    filterValues { !it }.keys.joinToString("") { context().getString(R.string.reorder_unavailable_item, it) }

/** As getProductTransferredList, for the items of a favorite. */
fun Map<String, Boolean>.getProductsTransferredList(context: () -> Context): String = getProductTransferredList(context)

/*
 * Small shared helpers: collection checks that smart-cast on success, US dollar formatting, and
 * the state of a text field's end icon.
 */
package com.normerio.domain.util

import android.graphics.drawable.Drawable
import java.text.NumberFormat
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    // The contract lets callers treat the receiver as non-null after a true result.
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !isNullOrEmpty()
}

/**
 * The JvmName keeps this from clashing with the extension, which compiles to the same JVM
 * signature.
 */
@OptIn(ExperimentalContracts::class)
@JvmName("isNotNullOrEmptyOf")
fun <T> isNotNullOrEmpty(collection: Collection<T>?): Boolean {
    // Same contract for the argument form.
    contract { returns(true) implies (collection != null) }
    return collection.isNotNullOrEmpty()
}

/** US dollars with cents, e.g. 13.5 gives "$13.50". */
fun formatMoney(value: Number): String = NumberFormat.getCurrencyInstance(Locale.US).format(value.toDouble())

/**
 * The Float is widened to Double before formatting, so 13.5f gives "$13.50".
 */
fun Float.formatMoney(): String = formatMoney(this as Number)

/** An end icon of a text field: drawn with its description, or none. */
sealed class DrawableState {
    data class Drawn(val drawable: Drawable, val contentDescription: CharSequence?) : DrawableState()
    object None : DrawableState()
}

/*
 * Describes a message shown as a snackbar: an optional title and message, whether it can be
 * dismissed, and its length, short by default.
 */
package com.normerio.domain.model

import com.google.android.material.snackbar.Snackbar

data class ToastUiModel(
    val title: String? = null,
    val message: String? = null,
    val dismissible: Boolean = false,
    val duration: ToastDuration = ToastDuration.SHORT
)

/** Snackbar lengths: Snackbar.LENGTH_SHORT and LENGTH_LONG. */
enum class ToastDuration(val value: Int) {
    SHORT(Snackbar.LENGTH_SHORT),
    LONG(Snackbar.LENGTH_LONG)
}

package com.normerio.domain.model

import com.google.android.material.snackbar.Snackbar

/** A toast shown as a snackbar at the bottom of the screen. */
data class ToastUiModel(
    val title: String = "",
    val message: String? = null,
    val showIcon: Boolean = false,
    val duration: ToastDuration = ToastDuration.LONG,
)

enum class ToastDuration(val value: Int) { SHORT(Snackbar.LENGTH_SHORT), LONG(Snackbar.LENGTH_LONG) }

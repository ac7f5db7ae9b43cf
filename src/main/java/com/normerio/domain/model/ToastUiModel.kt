package com.normerio.domain.model

data class ToastUiModel(
    val title: String? = null,
    val message: String? = null,
    val dismissible: Boolean = false,
    val duration: ToastDuration = ToastDuration.SHORT
)

/** Snackbar lengths: Snackbar.LENGTH_SHORT and LENGTH_LONG. */
enum class ToastDuration(val value: Int) {
    SHORT(-1),
    LONG(0)
}

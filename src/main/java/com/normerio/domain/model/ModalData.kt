package com.normerio.domain.model

import androidx.annotation.StringRes

/** The texts of a modal dialog, as string resources; a null text is left out. */
data class ModalData(
    @StringRes val title: Int? = null,
    @StringRes val header: Int? = null,
    @StringRes val body: Int? = null,
    @StringRes val right: Int? = null,
)

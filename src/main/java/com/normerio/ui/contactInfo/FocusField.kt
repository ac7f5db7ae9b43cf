package com.normerio.ui.contactInfo

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Moves the focus to the field to correct and opens the keyboard on it. */
internal fun focusField(field: View) {
    field.requestFocus()
    (field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(field, 0)
}

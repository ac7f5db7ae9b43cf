/*
 * Material text-field extensions: one drops focus from an edit text, and the other turns a
 * FieldValidation into the layout's error state.
 */
@file:JvmName("TextInputBindingsKt")

package app.binding

import com.normerio.R
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import validation.FieldValidation

/** Clears focus from the field if it has it. */
fun TextInputEditText.clearFocusIfNeeded(unit: Unit?) {
  if (isFocused) clearFocus()
}

fun TextInputLayout.setValidationState(validation: FieldValidation?) {
  // Valid clears the error flag and icon, Invalid shows its message with an error icon, and null
  // leaves the layout unchanged.
  when (validation) {
    is FieldValidation.Valid -> {
      isErrorEnabled = false
      errorIconDrawable = null
    }
    is FieldValidation.Invalid -> {
      isErrorEnabled = true
      error = validation.message
      errorIconDrawable = ContextCompat.getDrawable(context, R.drawable.app_ic_error)
    }
    null -> Unit
  }
}

package utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Formats typed digits into a mask whose '#' stand for digits, e.g. "(###) ###-####". */
object PhoneMasking {
    /** The digits of input laid into mask, up to the last digit; digits beyond the mask are dropped. */
    fun apply(mask: String, input: String): String {
        val digits = input.filter(Char::isDigit)
        val out = StringBuilder()
        var next = 0
        for (c in mask) {
            if (next == digits.length) break
            out.append(if (c == '#') digits[next++] else c)
        }
        return out.toString()
    }

    /** Keeps the field's text masked as it is typed, the cursor at its end. */
    fun createMaskWatcher(mask: String, field: EditText) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val masked = apply(mask, s?.toString().orEmpty())
            if (masked != s?.toString()) {
                field.setText(masked)
                field.setSelection(masked.length)
            }
        }
    }
}

package app.adapters

import android.widget.TextView

/** Text setters of the binding classes. */
object TextBindings {
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        if (view.text?.toString() != text?.toString()) view.text = text
    }
}

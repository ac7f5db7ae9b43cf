/*
 * Static setters the bag row bindings call: prices go through formatMoney, and spannable text is
 * set as given, so null clears it.
 */
package app.binding

import android.text.SpannableStringBuilder
import android.widget.TextView
import com.normerio.domain.util.formatMoney

/** Text setters of the bag's rows. */
object TextViewBindingAdapters {
    @JvmStatic
    fun setPrice(view: TextView, price: Double) {
        view.text = formatMoney(price)
    }

    @JvmStatic
    fun setSpannableText(view: TextView, text: SpannableStringBuilder?) {
        view.text = text
    }
}

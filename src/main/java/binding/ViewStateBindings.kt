package binding

import android.widget.TextView
import com.normerio.domain.model.BaseAddress

/** State setters of the bag's binding. */
object ViewStateBindings {
    @JvmStatic
    fun setSelectedState(view: TextView, selected: Boolean) {
        view.isSelected = selected
    }

    @JvmStatic
    fun setIconState(view: TextView, active: Boolean) {
        view.isActivated = active
    }

    /** The address on one line: street, city, state and zip code. */
    @JvmStatic
    fun setAddress(view: TextView, address: BaseAddress?) {
        view.text = address?.let { listOfNotNull(it.streetAddress, it.city, listOfNotNull(it.state, it.zipCode).joinToString(" ")).joinToString(", ") }
    }

    /** A null value leaves the text as it is. */
    @JvmStatic
    fun setStringValue(view: TextView, value: String?) {
        if (value != null) view.text = value
    }
}

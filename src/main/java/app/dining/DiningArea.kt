/*
 * Dining areas, each paired with a lowercase name and a string resource for its label.
 */
package app.dining

import app.location.LocationArea
import com.normerio.R

enum class DiningArea(override val nameArea: String, override val descriptionResId: Int): LocationArea {
    COUNTER ("counter", R.string.area_counter),
    BAR ("bar", R.string.area_bar),
    DEFAULT ("default", R.string.area_default),
    HIGHTOP ("hightop", R.string.area_hightop),
    OUTDOOR ("outdoor", R.string.area_outdoor),
    NONE("", 0);

    companion object {
        /**
         * Matching ignores case, so "BAR" gives BAR; a name that matches no entry gives DEFAULT.
         */
        fun fromName(value: String): DiningArea {
            return entries.firstOrNull { it.nameArea.equals(value, ignoreCase = true) } ?: DEFAULT
        }
    }
}

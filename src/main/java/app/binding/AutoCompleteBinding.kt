/*
 * Binds a list and a starting index onto an AutoCompleteTextView. When both are present and the
 * list has entries, it shows the parent, installs a filterable adapter and puts the chosen entry
 * in the text. When the list is empty, it hides the parent instead. The parent is cast to
 * ViewGroup in both cases, so the view must sit directly inside one.
 */
package app.binding

import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.core.view.isVisible
import app.logging.Logger
import com.normerio.R

/**
 * A null list or position returns without touching the view, so the earlier adapter and text stay
 * as they were.
 */
fun <T> AutoCompleteTextView.setEntriesWithPosition(entries: List<T>?, position: Int?) {
    if (entries != null && position != null) {
        this.setAdapterWithInitialSelectionWorker(entries, position)
    }
}

private fun <T> AutoCompleteTextView.setAdapterWithInitialSelectionWorker(entries: List<T>, position: Int) {
    if (entries.isEmpty()) {
        (parent as ViewGroup).isVisible = false
        Logger.log("[setAdapterWithInitialSelectionWorker] entries list is empty - updating parent view visibility to gone")
        return
    }
    // An out-of-range position falls back to the first entry; for example, position 5 with 3
    // entries shows entries[0].
    val index = if (position < 0 || position >= entries.size) {
        Logger.log("[setAdapterWithInitialSelectionWorker] defaulting to index 0 as index '${position}' " +
                "outside list range - list size ${entries.size}")
        0
    } else {
        position
    }
    (parent as ViewGroup).isVisible = true
    val adapter = FilterableArrayAdapter(context, R.layout.expand_drop_down_list_item, entries)
    setAdapter(adapter)
    setText(adapter.getItem(index).toString())
}

package adapter

import android.view.View

/** A named list item shown in a view of type V, told of taps on it. */
abstract class NamedItem<V : View>(name: String, id: Long) : catalog.NamedItem(name, id) {
    open fun onClick(view: View) {}

    open fun onItemClick(id: Long, position: Int) {}
}

package app.ui.productdetail

import android.content.Context
import androidx.appcompat.widget.AppCompatCheckedTextView
import adapter.NamedItem

/** One option of a group: its name, ticked when chosen; a tap goes to the item. */
class OptionView(context: Context) : AppCompatCheckedTextView(context) {
    fun bind(item: NamedItem<OptionView>, position: Int, checked: Boolean, cost: String?) {
        text = if (cost == null) item.name else "${item.name}  +$cost"
        isChecked = checked
        setPadding(32, 24, 32, 24)
        setOnClickListener { item.onItemClick(item.id, position) }
    }
}

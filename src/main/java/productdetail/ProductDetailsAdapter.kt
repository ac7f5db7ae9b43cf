/*
 * Lays out the product detail list as two kinds of rows. Each OptionGroupUiModel becomes a group
 * row inflated from item_option_group; any other item gets a bare ImageView holder that
 * onBindViewHolder leaves untouched. A group row rebuilds its option views on every bind and
 * passes the ProductDetailCallbacks on to them, so option taps go back to the callbacks' owner.
 * The group holder also implements flash and setEnabled, which let outside code mark a required
 * group or lock its options.
 */
package productdetail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.productdetail.ProductDetailCallbacks
import app.ui.productdetail.DetailListItem
import app.ui.productdetail.OptionGroupUiModel
import app.ui.productdetail.OptionItem
import app.ui.productdetail.OptionView
import com.normerio.R
import modifiers.HighlightableViewHolder
import modifiers.DisableableViewHolder

/** The product's list: the image, then one row per option group with its options. */
class ProductDetailsAdapter(private val callbacks: ProductDetailCallbacks) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<DetailListItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // Any new list redraws every row without diffing, so each group's option views are
            // rebuilt on the next bind.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * Type 1 is a group row and 0 is anything else; onCreateViewHolder and onBindViewHolder rely
     * on this same split.
     */
    override fun getItemViewType(position: Int) = if (items[position] is OptionGroupUiModel) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_option_group, parent, false))
        else object : RecyclerView.ViewHolder(ImageView(parent.context)) {}

    /**
     * A holder that is not a GroupViewHolder (the image row) is skipped by the safe cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? GroupViewHolder)?.bind(items[position] as OptionGroupUiModel, callbacks)
    }

    /** An option group: its name, "Required" (flagged when left empty on add) and its options. */
    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view), HighlightableViewHolder, DisableableViewHolder {
        private val name = view.findViewById<TextView>(R.id.option_group_name)!!
        val required: TextView = view.findViewById<TextView>(R.id.option_group_required)!!
        private val options = view.findViewById<LinearLayout>(R.id.option_group_options)!!

        fun bind(group: OptionGroupUiModel, callbacks: ProductDetailCallbacks) {
            name.text = group.description
            required.visibility = if (group.isOptional) View.GONE else View.VISIBLE
            // Reset on each bind, because a recycled holder may still show a flash left over from
            // another group.
            required.isActivated = false
            // Cleared first because holders are reused; without this, options from earlier binds
            // would pile up.
            options.removeAllViews()
            group.options.forEachIndexed { index, option ->
                options.addView(OptionView(itemView.context).apply {
                    // The index is the option's position within its group, and the cost is passed
                    // only when hasCost is true, otherwise null.
                    bind(OptionItem(option, callbacks), index, group.isOptionSelected(option), option.formattedCost.takeIf { option.hasCost })
                })
            }
        }

        override fun flash() {
            // Only the Required label's activated state changes; the next bind turns it off again.
            required.isActivated = true
        }

        override fun setEnabled(enabled: Boolean) {
            // Affects only the option views attached right now; views created by a later bind are
            // not covered by this call.
            for (i in 0 until options.childCount) options.getChildAt(i).isEnabled = enabled
        }
    }
}

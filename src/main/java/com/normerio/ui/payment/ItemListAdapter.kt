/*
 * Reads the checkout's items LiveData on every call, so the row count and row contents follow its
 * current value. Changes appear only after the adapter is notified.
 */
package com.normerio.ui.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.normerio.domain.util.formatMoney

/** The basket's products on the payment screen, one row each: quantity and name, then the price. */
class ItemListAdapter(private val viewModel: CheckoutViewModel) : RecyclerView.Adapter<ItemListAdapter.Row>() {
    class Row(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    /**
     * Stays empty until the basket LiveData has a value.
     */
    private val items get() = viewModel.items.value.orEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(parent)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        // For example, a quantity of 2 with a null name shows "2 × " followed by nothing.
        holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = "${item.quantity} × ${item.name.orEmpty()}"
        holder.itemView.findViewById<TextView>(android.R.id.text2)!!.text = formatMoney(item.totalCost)
    }
}

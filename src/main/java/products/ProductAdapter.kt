package products

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import catalog.NamedItem

/** The home screen's featured products, one name a row; the selected row is marked selected, a tapped one selected. */
class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {
    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var products: List<NamedItem> = emptyList()
    private var selected = RecyclerView.NO_POSITION

    fun submitProducts(products: List<NamedItem>) {
        this.products = products
        notifyDataSetChanged()
    }

    fun selectPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = products[position].name
        holder.text.isSelected = position == selected
        holder.text.setOnClickListener { products[position].onItemSelected(products[position].id, position) }
    }
}

/*
 * Shows the featured-products row from a list of NamedItem, keeping only ProductCardItem entries.
 * Each card is bound to a ProductCardViewModel whose tap calls the item's onItemSelected with its
 * id and position. One selected position, set from outside, marks that card's root view as
 * selected.
 */
package products

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ProductCardBinding
import app.menu.ProductCardViewModel
import catalog.NamedItem

/** The home screen's featured products, one card (image and name) each; the selected card is marked selected, a tapped one selected. */
class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {
    class ViewHolder(val binding: ProductCardBinding) : RecyclerView.ViewHolder(binding.root)

    private var products: List<ProductCardItem> = emptyList()
    /**
     * NO_POSITION means no card is selected until selectPosition is called.
     */
    private var selected = RecyclerView.NO_POSITION

    fun submitProducts(products: List<NamedItem>) {
        // Items of any other NamedItem type are dropped, so positions count only product cards.
        this.products = products.filterIsInstance<ProductCardItem>()
        notifyDataSetChanged()
    }

    fun selectPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ProductCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = products[position]
        // The tap lambda captures the position from bind time, and that value is what reaches
        // onItemSelected.
        holder.binding.setProductCardViewModel(ProductCardViewModel(item.product, item.imageUrl) { item.onItemSelected(item.id, position) })
        holder.binding.executePendingBindings()
        // Assigned on every bind, so a recycled holder loses a stale selected state when it shows
        // another position.
        holder.binding.root.isSelected = position == selected
    }
}

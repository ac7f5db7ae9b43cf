/*
 * Builds and binds one RecyclerView row for a BasketProductUiModel through CartItemBinding: create
 * inflates the layout without attaching it to the parent, and bind pushes the model into it.
 */
package app.bag

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkout.CartItemBinding
import com.normerio.services.MenuService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MenuItemViewHolder(private val binding: CartItemBinding) : RecyclerView.ViewHolder(binding.root),
    KoinComponent {
    private val menuService: MenuService by inject()

    fun bind(item: BasketProductUiModel) {
        binding.setCartItemViewModel(item)
        // Applies the bound model at once rather than on the next frame, so a recycled row does
        // not briefly show the previous item's values.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): MenuItemViewHolder {
            val binding: CartItemBinding = CartItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return MenuItemViewHolder(binding)
        }
    }
}

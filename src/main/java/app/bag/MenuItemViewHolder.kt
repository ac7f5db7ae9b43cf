package app.bag

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkout.CartItemBinding
import com.normerio.services.MenuService

class MenuItemViewHolder(private val binding: CartItemBinding) : RecyclerView.ViewHolder(binding.root),
    vf.a_2 {
    /**
     * The lookup runs only on first access, so a holder that never reads the service never
     * resolves it.
     */
    private val menuService: MenuService by lazy(Kf.a_2.b()) {
        val component: vf.a_2 = this
        // Resolve from the component's own scope if it has one, else from the root scope.
        (if (component is vf.b_2) component.a() else component.getKoin().d().b())
            .c(MenuService::class, null, null)
    }

    fun bind(item: BasketProductUiModel) {
        binding.setCartItemViewModel(item)
        binding.D()
    }

    companion object {
        fun create(parent: ViewGroup): MenuItemViewHolder {
            // Passing the parent gives correct layout params; attachToRoot stays false because
            // RecyclerView attaches the view itself.
            val binding: CartItemBinding = CartItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return MenuItemViewHolder(binding)
        }
    }
}

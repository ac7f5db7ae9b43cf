/*
 * Wires the product details layout to a ProductDetailsViewModel once a lifecycle owner is given.
 * The option list gets a ProductDetailsAdapter, and LiveData from the view model drive the product
 * texts, the image, the option items, the quantity, the price and the add button's enabled flag.
 * vm must be assigned before setLifecycleOwner is called, otherwise nothing is wired. Every `!!`
 * lookup throws if the layout lacks that id.
 */
package app.checkout

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.binding.ViewBindingAdapters
import com.normerio.network.retrofit.ApiResult
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normerio.R
import productdetail.ProductDetailEventHandler
import productdetail.ProductDetailsAdapter
import productdetail.ProductDetailsViewModel

/** The product screen: the product's image, name and description, the option list, the quantity stepper, the price and the add button. */
class FragmentProductDetailsBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val productImage: ImageView = root.findViewById<ImageView>(R.id.product_image)!!
    val productName: TextView = root.findViewById<TextView>(R.id.product_name)!!
    val productDescription: TextView = root.findViewById<TextView>(R.id.product_description)!!
    val productModifiersList: RecyclerView = root.findViewById<RecyclerView>(R.id.product_modifiers_list)!!
    val quantityDecrease: View = root.findViewById<View>(R.id.quantity_decrease)!!
    val quantityIncrease: View = root.findViewById<View>(R.id.quantity_increase)!!
    val quantityText: TextView = root.findViewById<TextView>(R.id.quantity_text)!!
    val productPrice: TextView = root.findViewById<TextView>(R.id.product_price)!!
    val addToBagButton: View = root.findViewById<View>(R.id.add_to_bag_button)!!
    var eventHandler: ProductDetailEventHandler? = null
    var vm: ProductDetailsViewModel? = null

    override fun setLifecycleOwner(owner: LifecycleOwner?) {
        super.setLifecycleOwner(owner)
        // With no view model, nothing at all is set up; a later setLifecycleOwner call made after
        // vm is assigned does the wiring.
        val vm = vm ?: return
        val adapter = ProductDetailsAdapter(vm)
        productModifiersList.layoutManager = LinearLayoutManager(root.context)
        productModifiersList.adapter = adapter
        // A null owner still installs the adapter and layout manager, but adds no observers or
        // click listeners.
        owner ?: return
        vm.product().observe(owner) { result ->
            val product = (result as? ApiResult.Success)?.data
            productName.text = product?.name
            productDescription.text = product?.description
        }
        vm.imagePath().observe(owner) { url ->
            productImage.isVisible = url != null
            ViewBindingAdapters.loadImage(productImage, url, null)
        }
        vm.optionList().observe(owner) { list ->
            adapter.items = list.orEmpty()
            // Quantity, decrease enabling and price are read only when the option list emits. A
            // tap that calls setQuantity shows its new number only once optionList emits again.
            val stepper = vm.stepperState()
            quantityText.text = stepper.quantity.toString()
            quantityDecrease.isEnabled = stepper.canDecrease
            productPrice.text = vm.price()
        }
        vm.modifiersEnabled().observe(owner) { addToBagButton.isEnabled = it }
        // Decrease always asks for quantity minus one, so 1 becomes 0. Keeping it in range is left
        // to setQuantity and to the canDecrease flag that disables the button.
        quantityDecrease.setOnClickListener { vm.setQuantity(vm.stepperState().quantity - 1) }
        quantityIncrease.setOnClickListener { vm.setQuantity(vm.stepperState().quantity + 1) }
        addToBagButton.setOnClickListener { vm.addToBag() }
    }
}

package app.upsell

import android.content.Context
import androidx.databinding.ObservableField
import app.bag.HandoffViewModel
import com.normerio.domain.logic.sanitizeCurrencyFromString
import com.normerio.domain.model.Item
import com.normerio.domain.util.formatMoney

class QuantityStepper(
    private val upsellItem: Item,
    itemQuantity: Int,
    subtractEnabled: Boolean,
    additionEnabled: Boolean,
    private val context: Context,
    private val parentViewModel: HandoffViewModel,
) {

    companion object {
        fun create(
            upsellItem: Item,
            quantity: Int,
            context: Context,
            parentViewModel: HandoffViewModel
        ): QuantityStepper {
            // A button starts disabled only when the quantity equals the item's own limit; with no
            // limit set it starts enabled.
            val subtractEnabled = upsellItem.minimumQuantity?.let { it != quantity } ?: true
            val additionEnabled = upsellItem.maximumQuantity?.let { it != quantity } ?: true
            return QuantityStepper(
                upsellItem,
                quantity,
                subtractEnabled,
                additionEnabled,
                context,
                parentViewModel
            )
        }
    }

    /**
     * Changes only through increase and decrease.
     */
    var quantity = itemQuantity
        private set
    private val unitPrice = sanitizeCurrencyFromString(upsellItem.cost)
    /**
     * The defaults 1 and 9 bound the stepper, but updateButtons reads the item's own nullable
     * limits, so with none set both buttons stay enabled at 1 and at 9.
     */
    private val minimumQuantity = upsellItem.minimumQuantity ?: 1
    private val maximumQuantity = upsellItem.maximumQuantity ?: 9

    val quantityText = ObservableField(quantity.toString())

    val canSubtract = ObservableField(subtractEnabled)
    val canAdd = ObservableField(additionEnabled)

    private fun decrementQuantity() {
        // Quantity never drops below the minimum: with a minimum of 1, decreasing at 1 changes
        // nothing and posts no message.
        if (quantity > minimumQuantity) {
            quantity--
            updateQuantityText(quantity)
            updatePriceText(quantity)
            updateButtons()
        }
    }

    private fun incrementQuantity() {
        if (quantity < maximumQuantity) {
            quantity++
            updateQuantityText(quantity)
            updatePriceText(quantity)
            updateButtons()
        }
    }

    private fun updateButtons() {
        canSubtract.set(upsellItem.minimumQuantity?.let { it != quantity } ?: true)
        canAdd.set(upsellItem.maximumQuantity?.let { it != quantity } ?: true)
    }

    private fun updateQuantityText(quantity: Int) {
        quantityText.set(quantity.toString())
    }

    private fun updatePriceText(quantity: Int) {
        // Quantities above 1 use the first string resource, otherwise the second. Both get the
        // quantity and the total, e.g. unit 4.50 at quantity 3 gives formatMoney(13.5).
        if (quantity > 1) {
            parentViewModel.upsellMessage.setValue(
                context.getString(
                    2132017243,
                    quantity.toString(),
                    formatMoney(unitPrice * quantity)
                )
            )
        } else {
            parentViewModel.upsellMessage.setValue(
                context.getString(
                    2132017242,
                    quantity.toString(),
                    formatMoney(unitPrice * quantity)
                )
            )
        }
    }

    fun increase() {
        incrementQuantity()
    }

    fun decrease() {
        decrementQuantity()
    }
}

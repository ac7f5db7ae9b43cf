/*
 * Tracks the quantity chosen for one upsell item between its minimum and maximum, exposing the
 * count and button states as observable fields for data binding. increase and decrease are the
 * only ways to change the count; each step updates quantity, then refreshes the quantity text,
 * posts a price message to the parent HandoffViewModel and recomputes which buttons are enabled.
 * The create factory derives the starting button states with the same rule that updateButtons
 * applies later.
 */
package app.upsell

import android.content.Context
import androidx.databinding.ObservableField
import app.bag.HandoffViewModel
import com.normerio.R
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
            // A button starts disabled when the quantity equals its limit, the item's own or the
            // default 1 and 9.
            val subtractEnabled = (upsellItem.minimumQuantity ?: 1) != quantity
            // With no minimum, maximumQuantity 3 and quantity 3, subtract starts enabled (1 != 3)
            // while addition starts disabled.
            val additionEnabled = (upsellItem.maximumQuantity ?: 9) != quantity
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

    var quantity = itemQuantity
        private set
    /**
     * Parsed once from the item's cost string; every price message multiplies this unit price by
     * the current quantity.
     */
    private val unitPrice = sanitizeCurrencyFromString(upsellItem.cost)
    /**
     * The defaults 1 and 9 bound the stepper when the item sets no limits.
     */
    private val minimumQuantity = upsellItem.minimumQuantity ?: 1
    private val maximumQuantity = upsellItem.maximumQuantity ?: 9

    val quantityText = ObservableField(quantity.toString())

    val canSubtract = ObservableField(subtractEnabled)
    val canAdd = ObservableField(additionEnabled)

    private fun decrementQuantity() {
        // This guard, not canSubtract, is what stops the count at the minimum; at the limit the
        // call changes nothing.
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
        canSubtract.set(minimumQuantity != quantity)
        canAdd.set(maximumQuantity != quantity)
    }

    private fun updateQuantityText(quantity: Int) {
        quantityText.set(quantity.toString())
    }

    private fun updatePriceText(quantity: Int) {
        // Quantities above 1 use the plural message; for example unit price 2.5 and quantity 3
        // post the many-items text with formatMoney(7.5).
        if (quantity > 1) {
            parentViewModel.upsellMessage.setValue(
                context.getString(
                    R.string.upsell_added_many,
                    quantity.toString(),
                    formatMoney(unitPrice * quantity)
                )
            )
        } else {
            parentViewModel.upsellMessage.setValue(
                context.getString(
                    R.string.upsell_added_one,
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

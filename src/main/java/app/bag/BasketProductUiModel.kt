/*
 * Holds one basket line's display data and forwards the line's remove, update and edit actions to
 * the HandoffViewModel it was constructed with. The text-presence flags are fixed when the object
 * is built.
 */
package app.bag

import android.text.SpannableStringBuilder
import androidx.lifecycle.ViewModel
import com.normerio.domain.model.Choice

class BasketProductUiModel(
    val productId: Long,
    val basketProductId: Long,
    val quantity: Int,
    val name: String,
    val optionsDisplay: SpannableStringBuilder?,
    val optionData: List<Choice>,
    val price: Double,
    private val parentViewModel: HandoffViewModel,
    val specialInstruction: String?,
    private val editable: Boolean,
    val recipient: String?,
    val image: String?,
) : ViewModel() {

    /**
     * Computed once from the constructor value, so a null or empty recipient gives false.
     */
    private val hasRecipientText: Boolean =
        !recipient.isNullOrEmpty()

    /**
     * Uses blank rather than empty, so option text made only of whitespace counts as no options.
     */
    private val hasOptionsText: Boolean =
        !optionsDisplay.isNullOrBlank()

    val quantityText: String
        get() = quantity.toString()

    fun isEditable() = editable

    fun hasOptions() = hasOptionsText

    fun hasRecipient() = hasRecipientText

    /**
     * Only the ids, quantity, name, option text and price count. Two models that differ only in
     * instruction, recipient, image, editability or optionData compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BasketProductUiModel

        if (productId != other.productId) return false
        if (basketProductId != other.basketProductId) return false
        if (quantity != other.quantity) return false
        if (name != other.name) return false
        if (optionsDisplay != other.optionsDisplay) return false
        if (price != other.price) return false

        return true
    }

    /**
     * Uses exactly the fields that equals compares, so equal models always hash alike.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + basketProductId.hashCode()
        result = 31 * result + quantity
        result = 31 * result + name.hashCode()
        result = 31 * result + (optionsDisplay?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        return result
    }

    fun removeFromBasket() {
        parentViewModel.confirmRemoveProduct(basketProductId)
    }

    fun updateBasketProduct() {
        // Sends this line's current quantity, options and instruction back unchanged.
        parentViewModel.addProductToCart(productId, quantity, optionData, specialInstruction, recipient, name)
    }

    fun editProduct() {
        parentViewModel.editBasketProduct(this)
    }
}

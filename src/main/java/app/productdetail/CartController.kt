package app.productdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.productdetail.DetailListItem
import app.ui.productdetail.ImageItem
import app.ui.productdetail.OptionGroupUiModel
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.MenuModifiers
import com.normerio.domain.model.Product
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.productdetail.PreselectionResult
import com.normerio.network.dto.Disclaimers

/** The quantity stepper: the count and whether it can go lower. */
data class StepperState(val quantity: Int, val canDecrease: Boolean)

/**
 * The product's option tree as a list (the image, then each group followed by the groups of its
 * chosen options), the quantity and the total they make.
 */
class CartController(private val manager: ProductDetailViewModel) {
    private val items = MutableLiveData<List<DetailListItem>>()
    private var rootGroups = emptyList<OptionGroupUiModel>()
    private var image: ImageItem? = null
    private var quantity = 1

    fun options(): LiveData<List<DetailListItem>> = items

    @Suppress("UNUSED_PARAMETER")
    fun update(
        product: Product, menuModifiers: MenuModifiers, preselectionResult: PreselectionResult?, imagePath: String?,
        isQuantityPickerEnabled: Boolean, restaurant: Restaurant?, handOffType: HandOffType?, disclaimers: Disclaimers?
    ) {
        image = ImageItem(imagePath)
        rootGroups = menuModifiers.optionGroups.orEmpty().map { OptionGroupUiModel.create(it, manager) }
        val basketProduct = (preselectionResult as? PreselectionResult.FromCartOptions)?.basketProduct
        quantity = basketProduct?.preSelectedQuantity ?: 1
        basketProduct?.selectedOptionIds?.forEach { id -> groups().firstOrNull { it.findOption(id) != null }?.selectOption(id) }
        publish()
    }

    /** The groups shown: the root groups, each followed by the groups under its chosen options. */
    fun groups(): List<OptionGroupUiModel> = visible(rootGroups)

    private fun visible(groups: List<OptionGroupUiModel>): List<OptionGroupUiModel> =
        groups.flatMap { group -> listOf(group) + visible(group.selectedOptions.flatMap { it.modifiers.orEmpty() }) }

    fun selectedOptionIds(): List<Long> = groups().flatMap { group -> group.selectedOptions.map { it.optionId } }

    fun setNodes(@Suppress("UNUSED_PARAMETER") nodes: NodeVisitor) = publish()

    fun setQuantity(newQuantity: Int) {
        quantity = newQuantity
        publish()
    }

    fun quantity() = quantity

    fun stepperState() = StepperState(quantity, quantity > 1)

    /** (base + the chosen options' costs, sub-options included) x quantity. */
    fun totalCost(base: Float): Float =
        (base + groups().sumOf { group -> group.selectedOptions.sumOf { (it.option.cost ?: 0f).toDouble() } }.toFloat()) * quantity

    private fun publish() {
        items.value = listOfNotNull(image) + groups()
    }
}

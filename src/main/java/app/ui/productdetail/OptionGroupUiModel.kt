/*
 * Wraps one OptionGroup as a list row and as a node in the selection tree. Construction turns the
 * options into OptionUiModels, records the pre-selected ones, builds side category models and
 * sorts the options by category. Options can own child groups for their modifiers, so groups and
 * options form a tree that accept climbs to the root group, which hands the visitor to the
 * manager. selectOption and deselectOption keep selectedOptions in step and send select or
 * deselect visitors from the changed option.
 */
package app.ui.productdetail

import app.productdetail.NodeType
import app.productdetail.NodeVisitor
import app.productdetail.ProductDetailViewModel
import app.productdetail.SelectableNode
import com.normerio.domain.logic.getCategories
import com.normerio.domain.logic.getTempSliderDescriptions
import com.normerio.domain.logic.getTempSliderOptions
import com.normerio.domain.logic.isOptional
import com.normerio.domain.model.OptionGroup
import com.normerio.domain.model.productdetail.OptionGroupType

class OptionGroupUiModel(
        private val optionGroup: OptionGroup,
        private val parentOption: OptionUiModel?,
        val manager: ProductDetailViewModel?
) : DetailListItem(), SelectableNode {

    /**
     * Top-level groups have no parent option; child groups for modifiers keep theirs so accept can
     * climb to the root.
     */
    companion object Factory {
        fun create(optionGroup: OptionGroup, manager: ProductDetailViewModel): OptionGroupUiModel {
            return OptionGroupUiModel(optionGroup, null, manager)
        }

        fun createChild(optionGroup: OptionGroup, parentOption: OptionUiModel?, manager: ProductDetailViewModel?): OptionGroupUiModel {
            return OptionGroupUiModel(optionGroup, parentOption, manager)
        }
    }

    private val optionGroupType = OptionGroupType.from(optionGroup)
    /**
     * Starts with the pre-selected options; selectOption and deselectOption add and remove
     * entries.
     */
    val selectedOptions = mutableListOf<OptionUiModel>()
    val explanation = optionGroup.explanationText ?: ""
    val hasExplanation = explanation.length > 0

    val options : List<OptionUiModel>

    // categories have to be set before options are sorted
    val categories: List<SideCategoryUiModel>

    // whether the option group is optional
    private val optional: Boolean

    // whether this option group has category groups
    val hasCategoryGroups : Boolean

    // whether an option has been pre-selected
    val hasPreselectedOption : Boolean

    val description : String?

    // set by the list items when a side category option or an option is tapped
    var pendingOptionId : Long? = null
    var lastTappedOptionId: Long? = null

    override val itemId: Long
        get() = optionGroup.id

    init {
        val updatedOptions = mutableListOf<OptionUiModel>()
        // Passing this while init is still running works for the modifiers because OptionUiModel
        // reads only parentGroup.manager, a constructor property already set. A null options list
        // leaves options, categories and selections empty.
        optionGroup.options?.forEach { option ->
            val optionModel = OptionUiModel.create(this, option)
            if (optionModel.isPreSelected)  {
                selectedOptions.add(optionModel)
            }
            updatedOptions.add(optionModel)
        }

        // Builds the side category models from the categories of the options
        val sideCategories = getCategories(updatedOptions.map { option -> option.option })
        val categoryGroups = mutableListOf<SideCategoryUiModel>()
        sideCategories.forEach { sideCategory ->
            categoryGroups.add(SideCategoryUiModel.create(sideCategory))
        }
        categories = categoryGroups

        // Options ordered by their category; options not found in a category are pushed to the back
        val sortedOptions = updatedOptions.sortedWith { first, second ->
            val firstCategoryPosition = categories.firstOrNull {
                // With categories [A, B], an option in A gets position 0, one in B gets 1 and one
                // in neither gets 3 (size + 1), so the order is A, B, then uncategorised. An
                // option listed in several categories takes the first one, and equal positions
                // keep their input order because sortedWith is stable.
                first.option.id in it.sideCategory.optionIds
            }?.let {
                categories.indexOf(it)
            } ?: categories.size + 1

            val secondCategoryPosition = categories.firstOrNull {
                second.option.id in it.sideCategory.optionIds
            }?.let {
                categories.indexOf(it)
            } ?: categories.size + 1

            firstCategoryPosition - secondCategoryPosition
        }

        options = sortedOptions

        // Done after sorting; it matches whether selectedOptions was filled above.
        hasPreselectedOption = options.firstOrNull { it.isPreSelected } != null
        description = optionGroup.description
        optional = isOptional(optionGroup)
        hasCategoryGroups = categories.isNotEmpty()
    }

    val type : OptionGroupType
    get() = optionGroupType

    val isOptional : Boolean
    get() = optional

    val temperatureDescriptions get() = if (optionGroupType == OptionGroupType.Temperature) optionGroup.getTempSliderDescriptions() else null
    val temperatureOptions get() = if (optionGroupType == OptionGroupType.Temperature) optionGroup.getTempSliderOptions() else null

    val maxSelections get() = optionGroup.maxSelects?.toInt()

    override val nodeId: Long
        get() = itemId

    override val nodeType: NodeType
        get() = NodeType.OptionGroup

    /**
     * Visits this group, then the parent option, which visits itself and its own group, and so on
     * upward; only the root group, having no parent option, passes the visitor to
     * manager.setNodeList, and a null manager ends the walk with no effect.
     */
    fun accept(nodes: NodeVisitor) {
        nodes.visit(this)
        if (parentOption != null) {
            parentOption.accept(nodes)
        } else {
            manager?.setNodeList(nodes)
        }
    }

    /**
     * In a radio-button group the current first selection is deselected before anything else, even
     * for the same id or an unknown id, so reselecting sends a deselect then a select, and an
     * unknown id leaves nothing selected.
     */
    fun selectOption(id: Long) {
        if (optionGroupType == OptionGroupType.RadioButton) {
            if (selectedOptions.isNotEmpty()) {
                selectedOptions.firstOrNull()?.let { deselectOption(it.optionId) }
            }
        }

        val optionToSelect = findOption(id)
        if (optionToSelect != null) {
            if (!isOptionSelected(optionToSelect)) {
                selectedOptions.add(optionToSelect)
                optionToSelect.accept(NodeVisitor.select())
            }
        }
    }

    /**
     * Does nothing for unknown or unselected ids.
     */
    fun deselectOption(id: Long) {
        val optionToDeselect = findOption(id)
        if (optionToDeselect != null && isOptionSelected(optionToDeselect)) {
            selectedOptions.remove(optionToDeselect)
            optionToDeselect.accept(NodeVisitor.deselect())
        }
    }

    fun setOptionSelected(id: Long, selected: Boolean) {
        if (selected) {
            selectOption(id)
        } else {
            deselectOption(id)
        }
    }

    /**
     * Compares by option id, so a different instance with the same id counts as selected.
     */
    @Suppress("NOTHING_TO_INLINE")
    inline fun isOptionSelected(option: OptionUiModel) : Boolean = option.option.id in selectedOptions.map { it.option.id }

    fun findCategory(id: Long) = categories.firstOrNull { it.sideCategory.id == id }

    // finds the category that contains the given option
    fun findCategoryByOptionId(optionId: Long) = categories.firstOrNull { category ->
        category.sideCategory.optionIds.contains(optionId)
    }

    fun findOption(id: Long) = options.firstOrNull { option ->
        option.option.id == id
    }

    /**
     * Equality depends only on the wrapped optionGroup, from which itemId also comes, not on the
     * selection state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionGroupUiModel) return false

        if (optionGroup != other.optionGroup) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + optionGroup.hashCode()
        return result
    }


}

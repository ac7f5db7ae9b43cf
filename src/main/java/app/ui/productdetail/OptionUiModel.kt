/*
 * Wraps one Option for display and as a selectable node whose parent is its OptionGroupUiModel. At
 * construction each modifier group of the option becomes a child OptionGroupUiModel pointing back
 * to this option, so modifiers nest as deep as the data goes. accept visits this option, then
 * hands the visitor to its group, which continues upward.
 */
package app.ui.productdetail

import androidx.databinding.BaseObservable
import app.productdetail.NodeType
import app.productdetail.NodeVisitor
import app.productdetail.SelectableNode
import com.normerio.domain.model.Option
import com.normerio.domain.util.formatMoney

class OptionUiModel(
    val option: Option,
    val parentGroup: OptionGroupUiModel
) : BaseObservable(), SelectableNode {

    companion object Factory {
        fun create(parentGroup: OptionGroupUiModel, option: Option): OptionUiModel {
            return OptionUiModel(option, parentGroup)
        }
    }

    val modifiers = createModifiers()
    val chainOptionId get() = option.chainOptionID
    /**
     * A null cost formats as zero and makes hasCost false.
     */
    val formattedCost get() = (option.cost ?: 0.0f).formatMoney()
    val name get() = option.name ?: ""
    val optionId get() = option.id
    val hasCost get() = (option.cost ?: 0.0f) != 0.0f
    val isPreSelected get() = option.preSelected ?: false

    override val nodeId: Long
        get() = optionId

    override val nodeType: NodeType
        get() = NodeType.Option

    fun accept(nodes: NodeVisitor) {
        nodes.visit(this)
        parentGroup.accept(nodes)
    }

    private fun createModifiers(): List<OptionGroupUiModel>? {
        return option.modifiers?.map {
            OptionGroupUiModel.createChild(it, this, parentGroup.manager)
        }
    }
}

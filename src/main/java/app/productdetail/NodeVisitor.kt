package app.productdetail

/** What a node of the option tree is. */
enum class NodeType { Option, OptionGroup }

/** A node of the option tree (an option or an option group) a NodeVisitor walks through. */
interface SelectableNode {
    val nodeId: Long
    val nodeType: NodeType
}

/**
 * Walks from a tapped option up to its root group, noting the nodes it passes; the root hands it
 * to the product's CartController, which then rebuilds the list and the total.
 */
class NodeVisitor private constructor(val selecting: Boolean) {
    val path = mutableListOf<SelectableNode>()

    fun visit(node: SelectableNode) {
        path += node
    }

    companion object {
        fun select() = NodeVisitor(true)
        fun deselect() = NodeVisitor(false)
    }
}

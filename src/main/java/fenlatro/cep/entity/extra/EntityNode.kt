/*
 * Wraps any entity as an expandable adapter tree node with optional children, and starts every
 * node collapsed.
 */
package fenlatro.cep.entity.extra

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class EntityNode<T>(val entity: T, override var childNode: MutableList<BaseNode>? = null) : BaseExpandNode() {

    init {
        isExpanded = false
    }
}

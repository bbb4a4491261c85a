/*
 * Shows a two-level cart: getItemType maps each node to head or body from its entity's itemType,
 * and the two registered providers draw those types. getSelected gathers the selected entities
 * from the children of the nodes in data.
 */
package fenlatro.cep.adapter.nodeShoppingCart

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.extra.EntityNode
import fenlatro.cep.util.Constants

class ShoppingCartAdapter : BaseNodeAdapter() {
    //子项选中状态是利用CmmShoppingCartVirtual的isSelected进行选中状态标识

    init {
        addNodeProvider(ShoppingCartFirstProvider())
        addNodeProvider(ShoppingCartSecondProvider())
    }

    /**
     * A node that is not an EntityNode holding a cart entity, or whose itemType is null, falls
     * back to ITEM_TYPE_HEAD.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        if (node is EntityNode<*>) {
            val entity = node.entity
            if (entity is CmmShoppingCartVirtual) {
                return entity.itemType ?: Constants.ITEM_TYPE_HEAD
            }
        }
        return Constants.ITEM_TYPE_HEAD
    }

    /**
     * Only childNode entries are checked, so a head's own isSelected is never collected; the
     * result is null, not an empty list, when nothing is selected, so callers must check for null.
     */
    fun getSelected(): MutableList<CmmShoppingCartVirtual>? {
        var list: MutableList<CmmShoppingCartVirtual>? = null
        data?.let { nodes ->
            nodes.forEach { node ->
                node.childNode?.forEach { cnode ->
                    (cnode as EntityNode<CmmShoppingCartVirtual>?)?.entity?.run {
                        if (isSelected) {
                            if (list == null) {
                                list = mutableListOf()
                            }
                            list!!.add(this)
                        }
                    }
                }

            }
        }
        return list
    }

}

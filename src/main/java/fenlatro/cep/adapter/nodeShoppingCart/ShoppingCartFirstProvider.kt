/*
 * Draws a cart head row for ITEM_TYPE_HEAD nodes: the selection icon follows the entity's
 * isSelected, and the receipt community name is shown, or an empty string when it is null.
 */
package fenlatro.cep.adapter.nodeShoppingCart

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.extra.EntityNode
import fenlatro.cep.util.Constants

class ShoppingCartFirstProvider : BaseNodeProvider() {
    override val itemViewType: Int = Constants.ITEM_TYPE_HEAD
    override val layoutId: Int = R.layout.list_item_shoppingcart_first

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is EntityNode<*> && item.entity is CmmShoppingCartVirtual) {
            // This local item shadows the parameter and holds the cart entity that the block below
            // reads.
            val item = item.entity
            with(item) {
                helper.setImageResource(
                    R.id.imgSelect,
                    if (isSelected) R.drawable.ic_shoppingcart_selected else R.drawable.ic_shoppingcart_unselect
                )
                helper.setText(
                    R.id.tvReceiptCommunityName, receiptCommunityName ?: ""
                )
            }
        }
    }

}

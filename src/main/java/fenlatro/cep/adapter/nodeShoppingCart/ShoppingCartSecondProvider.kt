/*
 * Draws a cart body row for ITEM_TYPE_BODY nodes: selection icon, cover image, category and
 * campaign names, price and join type, all from the cart entity. Null names become empty strings,
 * so each bind overwrites the text left by the row's previous item.
 */
package fenlatro.cep.adapter.nodeShoppingCart

import android.widget.ImageView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.extra.EntityNode
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.Constants

class ShoppingCartSecondProvider : BaseNodeProvider() {
    override val itemViewType: Int = Constants.ITEM_TYPE_BODY
    override val layoutId: Int = R.layout.list_item_shoppingcart_second

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is EntityNode<*> && item.entity is CmmShoppingCartVirtual) {
            val item = item.entity
            with(item) {
                helper.setImageResource(
                    R.id.imgSelect,
                    if (isSelected) R.drawable.ic_shoppingcart_selected else R.drawable.ic_shoppingcart_unselect
                )
                // ImgLoader receives the cover value together with ic_cover_def as its default
                // image argument.
                ImgLoader
                    .load(
                        helper.getView<ImageView>(R.id.imgCamCover),
                        coverImage,
                        R.drawable.ic_cover_def
                    )
                helper.setText(R.id.tvCamCategoryName, campaignCategoryName ?: "")
                helper.setText(R.id.tvCamName, campaignName ?: "")
                // A null price shows as "￥ 0.00"; otherwise the price's string form follows the
                // symbol and a space.
                helper.setText(R.id.tvPrice, "￥ ${price ?: "0.00"}")
                // Only true shows the online label; false and null both show offline.
                if (isJoinOnline == true) {
                    helper.setText(R.id.tvJoinType, "线上")
                } else {
                    helper.setText(R.id.tvJoinType, "线下")
                }
            }
        }
    }

}

/*
 * Binds one product row on an order payment screen: cover image, category, name, price and whether
 * the product is joined online or offline. The hint line is shown only when the item carries a
 * non-empty errorMessage. A null amount shows as "￥ 0.00".
 */
package fenlatro.cep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.util.ImgLoader

class OrderPayAdapter : BaseQuickAdapter<CmmProductInOrderVirtual, BaseViewHolder>(
    R.layout.activity_order_pay_ls_it) {
    override fun convert(holder: BaseViewHolder, item: CmmProductInOrderVirtual) {
        ImgLoader.load(holder.getView(R.id.imgCamCover), item.coverImage, R.drawable.ic_cover_def)
        holder.setText(R.id.tvCamCategoryName, item.campaignCategoryName ?: "")
        holder.setText(R.id.tvCamName, item.productName ?: "")
        holder.setText(R.id.tvPrice, "￥ " + (item.amount ?: "0.00"))
        // The hint is hidden in the empty case too, so a recycled row never keeps an old message.
        if (item.errorMessage.isNullOrEmpty()) {
            holder.setGone(R.id.tvHint, true)
        } else {
            holder.setGone(R.id.tvHint, false)
            holder.setText(R.id.tvHint, item.errorMessage)
        }
        // A null isJoinOnline counts as offline.
        if (item.isJoinOnline == true) {
            holder.setText(R.id.tvJoinType, "线上")
        } else {
            holder.setText(R.id.tvJoinType, "线下")
        }
    }
}

/*
 * Fills each order row from the order and its products. Missing text becomes empty, and a missing
 * order or amount shows as 0.00.
 */
package fenlatro.cep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.util.CommonHelper

/**
 * 我的订单列表：订单编号、状态、商品、金额、下单时间
 */
class OrderAdapter : BaseQuickAdapter<CmmOrderDetailsVirtual, BaseViewHolder>(R.layout.fragment_order_list_ls_it) {
    override fun convert(holder: BaseViewHolder, item: CmmOrderDetailsVirtual) {
        val order = item.cmmOrder
        holder.setText(R.id.tvOrderCode, "订单编号：${order?.orderNo ?: ""}")
            .setText(R.id.tvOrderStatus, order?.statusName ?: "")
            .setText(R.id.tvProductName, item.cmmProductInOrder?.joinToString("、") { it.productName ?: "" } ?: "")
            .setText(R.id.tvPriceTotal, "￥${order?.amount ?: "0.00"}")
            .setText(R.id.tvOrderData, CommonHelper.date2Str(order?.orderTime, "yyyy年MM月dd日 HH:mm"))
    }
}

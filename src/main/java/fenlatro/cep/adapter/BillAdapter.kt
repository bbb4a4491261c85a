/*
 * Binds each product of a bill to a list row showing its name and price, and colors the price by
 * the product's refund state.
 */
package fenlatro.cep.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.enums.CommunityOrderRefundStatus

class BillAdapter : BaseQuickAdapter<CmmProductInOrderVirtual, BaseViewHolder>(R.layout.activity_bill_ls_it, null) {
    override fun convert(helper: BaseViewHolder, item: CmmProductInOrderVirtual) {
        // A missing name shows as empty text, and a missing amount shows as ￥ 0.00.
        helper.setText(R.id.tvName, item.productName ?: "")
                .setText(R.id.tvPrice, "￥ ${item.amount ?: "0.00"}")
        // Products counted as refunded get the primary color; every other product gets a fixed
        // color.
        if (isHasRefund(item)) helper.setTextColor(R.id.tvPrice, context.resources.getColor(R.color.colorPrimary))
        else helper.setTextColor(R.id.tvPrice, Color.parseColor("#0C7781"))
    }

    //判断是否退款
    fun isHasRefund(item: CmmProductInOrderVirtual): Boolean {
        // Returns true only when a refund status is present and is neither Undefined nor Refused.
        // For example, an empty status or Refused gives false, and any other status value gives
        // true.
        return (item.refundStatusKeyItem.isNullOrEmpty() ||
                CommunityOrderRefundStatus.Undefined.value == item.refundStatusKeyItem ||
                CommunityOrderRefundStatus.Refused.value == item.refundStatusKeyItem).not()
    }
}

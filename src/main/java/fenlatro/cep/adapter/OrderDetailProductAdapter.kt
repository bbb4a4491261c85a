/*
 * Binds one product row on an order detail screen and works out its refund controls from two
 * inputs: the order's payment status and the row's own refund status. convert fills the fixed
 * fields, then calls four helpers that each set one refund view: the status badge, the detail
 * button, the apply button and the deadline text. Deadline checks compare refundEndDate with
 * serverTime, which is shared by every row. The refund controls appear only when
 * orderStatusKeyItem equals the PaymentSuccess key. getUIRefundApplyBtConfig and isHasRefund
 * repeat the row logic for callers outside the adapter.
 */
package fenlatro.cep.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.enums.CommunityOrderPaymentStatus
import fenlatro.cep.entity.enums.CommunityOrderRefundStatus
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * orderStatusKeyItem is compared with CommunityOrderPaymentStatus.PaymentSuccess.value. Any other
 * value, including null, hides the apply button and the deadline text on every row.
 */
class OrderDetailProductAdapter(var orderStatusKeyItem: String? = null) : BaseQuickAdapter<CmmProductInOrderVirtual, BaseViewHolder>(
    R.layout.activity_order_detail_product_ls_it) {
    /**
     * Acts as "now" for all refund deadline checks. It defaults to the time the adapter is built,
     * so callers can assign a server time before the rows bind.
     */
    var serverTime = Date()

    override fun convert(holder: BaseViewHolder, item: CmmProductInOrderVirtual) {
        ImgLoader.load(holder.getView(R.id.imgCamCover), item.coverImage, R.drawable.ic_cover_def)
        holder.setText(R.id.tvCamCategoryName, item.campaignCategoryName ?: "")
        holder.setText(R.id.tvCamName, item.productName ?: "")
        // A null amount shows as "￥ 0.00". Otherwise the value is appended after the currency sign
        // and a space.
        holder.setText(R.id.tvPrice, "￥ " + (item.amount ?: "0.00"))
        setUIHasRefund(holder, item)

        // The helpers run in the same order for every bind, and each one sets its view's
        // visibility in every branch. A recycled row therefore never keeps a badge or button left
        // over from the previous item.
        setUIRefundDetailBtn(holder, item)
        setUIRefundApplyBtn(holder, item)
        setUIRefundEndDateInfo(holder, item)
        // A null isJoinOnline falls into the else branch, so the row is labelled offline.
        if (item.isJoinOnline == true) {
            holder.setText(R.id.tvJoinType, "线上")
        } else {
            holder.setText(R.id.tvJoinType, "线下")
        }
    }

    private fun setUIRefundEndDateInfo(holder: BaseViewHolder, item: CmmProductInOrderVirtual) {
        // Both flags stay false for unpaid orders, which hides both the deadline text and the
        // overdue label.
        var isRefundOverdue = false
        var isRefundEnableYet = false
        if (orderStatusKeyItem == CommunityOrderPaymentStatus.PaymentSuccess.value) {
            // 已支付时总是显示截止时间，超过截止时间时再显示已逾期
            isRefundOverdue = !CmmHelper.isWithinRefundEndDate(item.refundEndDate, serverTime)
            isRefundEnableYet = true
        }
        ViewUtil.setGone(holder.getView(R.id.tvRefundEndDate), !isRefundEnableYet) {
            CmmHelper.setUIHeadWithBody(
                holder.getView(R.id.tvRefundEndDate), "退款截止时间：",
                CommonHelper.date2Str(item.refundEndDate, "yyyy.MM.dd HH:mm"),
                R.color.colorTextTBody, R.color.colorTextTHead
            )
        }
        // The overdue label shows only when the order is paid and isWithinRefundEndDate returns
        // false.
        ViewUtil.setGone(holder.getView(R.id.tvRefundOverdue), !isRefundOverdue)
    }

    /**
     * 判断当前的退款状态,提供统一外部访问。访问本方法表示返回结果为true
     * 的时候可以显示退款的入口(查看,详情..)
     */
    fun isHasRefund(item: CmmProductInOrderVirtual): Boolean =
        item.refundStatusKeyItem.isNullOrEmpty()
                .not()
            .and(
                CommunityOrderRefundStatus.Undefined.value != item.refundStatusKeyItem
                )
            .and(CommunityOrderRefundStatus.Refused.value != item.refundStatusKeyItem)

    /**
     * 是否被拒绝了
     */
    @Suppress("unused")
    fun isRefused(item: CmmProductInOrderVirtual): Boolean =
        CommunityOrderRefundStatus.Refused.value == item.refundStatusKeyItem

    /**
     * The row's detail button follows isHasRefund. Inside the block, visibility is set again from
     * that result, and the button gets a white shape with a grey outline.
     */
    private fun setUIRefundDetailBtn(holder: BaseViewHolder, item: CmmProductInOrderVirtual) {
        val isEnable = isHasRefund(item)
        ViewUtil.setGone(holder.getView(R.id.tvRefundDetail), false) {
            ViewUtil.setGone(holder.getView(R.id.tvRefundDetail), !isEnable)
            ViewUtil.setShape(
                holder.getView(R.id.tvRefundDetail),
                R.color.white,
                4,
                1,
                R.color.colorTextGray2
            )
        }
    }

    /**
     * Returns the same second value that setUIRefundApplyBtn uses as its enabled flag, paired with
     * a first flag. The first flag is false for Refunded, RefundedError and unpaid orders, and
     * true for every other status on a paid order. Example: a paid order whose status is Refused
     * gives (true, isWithinRefundEndDate(refundEndDate, serverTime)).
     */
    fun getUIRefundApplyBtConfig(item: CmmProductInOrderVirtual): Pair<Boolean, Boolean> {
        return when {
            orderStatusKeyItem == CommunityOrderPaymentStatus.PaymentSuccess.value -> {
                when {
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.BeingProcessed.value -> true to false
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.Refunding.value -> true to false
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.Applied.value -> true to false
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.Refused.value -> true to CmmHelper.isWithinRefundEndDate(
                        item.refundEndDate,
                        serverTime
                    )
                    // A finished refund, successful or errored, gives false for both values.
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.Refunded.value -> false to false
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.RefundedError.value -> false to false
                    else -> true to CmmHelper.isWithinRefundEndDate(item.refundEndDate, serverTime)
                }
            }
            else -> false to false
        }
    }

    private fun setUIRefundApplyBtn(holder: BaseViewHolder, item: CmmProductInOrderVirtual) {
        // Uses the same status table as getUIRefundApplyBtConfig. For example, a paid order with a
        // null or unlisted refund status is enabled only while it is still inside the refund
        // deadline.
        var isEnable: Boolean
        when {
            orderStatusKeyItem == CommunityOrderPaymentStatus.PaymentSuccess.value -> {
                when {
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.BeingProcessed.value -> isEnable = false
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.Refunding.value -> isEnable = false
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.Applied.value -> isEnable = false
                    // After a refusal, the customer may apply again as long as the deadline has
                    // not passed.
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.Refused.value -> isEnable = CmmHelper.isWithinRefundEndDate(
                        item.refundEndDate,
                        serverTime
                    )
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.Refunded.value -> isEnable = false
                    item.refundStatusKeyItem == CommunityOrderRefundStatus.RefundedError.value -> isEnable = false
                    else -> isEnable = CmmHelper.isWithinRefundEndDate(item.refundEndDate, serverTime)
                }
            }
            else -> isEnable = false
        }

        // The apply button is hidden rather than disabled when isEnable is false.
        ViewUtil.setGone(holder.getView(R.id.tvRefundApply), !isEnable) {
            ViewUtil.setShape(it, R.color.colorAccent, 4)
        }
    }

    /**
     * Each known refund status shows the badge with the item's refundStatusName, falling back to a
     * fixed label, and gives it a fixed colour. Undefined and any unlisted or null status hide the
     * badge.
     */
    private fun setUIHasRefund(holder: BaseViewHolder, item: CmmProductInOrderVirtual) {
        when {
            item.refundStatusKeyItem == CommunityOrderRefundStatus.BeingProcessed.value -> {
                holder.setGone(R.id.tvRefundStatus, false)
                holder.setText(R.id.tvRefundStatus, item.refundStatusName.dv("处理中"))
                holder.setTextColor(R.id.tvRefundStatus, Color.parseColor("#3AD1DC"))
            }
            item.refundStatusKeyItem == CommunityOrderRefundStatus.Refunding.value -> {
                holder.setGone(R.id.tvRefundStatus, false)
                holder.setText(R.id.tvRefundStatus, item.refundStatusName.dv("退款中"))
                holder.setTextColor(R.id.tvRefundStatus, Color.parseColor("#D26F19"))
            }
            item.refundStatusKeyItem == CommunityOrderRefundStatus.Refused.value -> {
                holder.setGone(R.id.tvRefundStatus, false)
                holder.setText(R.id.tvRefundStatus, item.refundStatusName.dv("已拒绝"))
                holder.setTextColor(R.id.tvRefundStatus, Color.parseColor("#F3BC74"))
            }
            item.refundStatusKeyItem == CommunityOrderRefundStatus.Applied.value -> {
                holder.setGone(R.id.tvRefundStatus, false)
                holder.setText(R.id.tvRefundStatus, item.refundStatusName.dv("已申请"))
                holder.setTextColor(R.id.tvRefundStatus, Color.parseColor("#21D8CC"))
            }
            item.refundStatusKeyItem == CommunityOrderRefundStatus.Refunded.value -> {
                holder.setGone(R.id.tvRefundStatus, false)
                holder.setText(R.id.tvRefundStatus, item.refundStatusName.dv("已退款"))
                holder.setTextColor(R.id.tvRefundStatus, Color.parseColor("#F88460"))
            }
            item.refundStatusKeyItem == CommunityOrderRefundStatus.RefundedError.value -> {
                holder.setGone(R.id.tvRefundStatus, false)
                // RefundedError uses the same label and colour as Refunded.
                holder.setText(R.id.tvRefundStatus, item.refundStatusName.dv("已退款"))
                holder.setTextColor(R.id.tvRefundStatus, Color.parseColor("#F88460"))
            }
            item.refundStatusKeyItem == CommunityOrderRefundStatus.Undefined.value -> holder.setGone(R.id.tvRefundStatus, true)
            else -> holder.setGone(R.id.tvRefundStatus, true)
        }
    }
}

/*
 * Fills rows of the group notice management list with the source and campaign, an effective or
 * updated date, decoded content, a validity badge, and a left-swipe action. The badge compares
 * serverTime with the item's effectiveTime and ineffectiveTime. The value serverTime has at bind
 * time decides the badge; if it is never set, it stays at the device time taken when the adapter
 * was created. Drafts and published rows can always be swiped regardless of role; every other
 * status cannot.
 */
package fenlatro.cep.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.EasySwipeMenuLayout

/**
 * 群聊消息管理列表适配器
 */
class GroupNoticeMgrListAdapter : BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder>(R.layout.activity_group_notice_mgr_ls_it) {

    /**
     * 服务器时间，用于判断“不在有效期内”
     */
    var serverTime: Date = Date()
    override fun convert(holder: BaseViewHolder, item: CmmMessagesVirtual) {
        // Only row 0 gets the extra margin of 10, so that spacing is not repeated between rows.
        if (holder.layoutPosition == 0) {
            ViewUtil.setMargin(holder.itemView, null, 10, null, 10)
        } else {
            ViewUtil.setMargin(holder.itemView, null, 0, null, 10)
        }
        // fromSource is inserted without orEmpty, unlike campaignName.
        holder.setText(R.id.tvFrom, "来自：${item.fromSource}(${item.campaignName.orEmpty()})")
        // The label switches with the data: "生效时间" when an effective time exists, otherwise "更新时间"
        // with updatedTime.
        if (item.effectiveTime != null) {
            holder.setText(R.id.tvStatusDate, "生效时间：${CommonHelper.date2Str(item.effectiveTime)}")
        } else {
            holder.setText(R.id.tvStatusDate, "更新时间：${CommonHelper.date2Str(item.updatedTime)}")
        }
        holder.setText(R.id.tvContent, dv(CmmHelper.utf8ToStr(item.content), "(无内容)"))

        // A notice counts as expired only when ineffectiveTime is set and serverTime is after it;
        // with no ineffectiveTime it never expires.
        val isExpired = item.ineffectiveTime != null && CommonHelper.isTimeAfter(serverTime, item.ineffectiveTime)             // 是否已过期

        fun isEffective(): Boolean = CommonHelper.isTimeAfter(serverTime, item.effectiveTime)   // 是否已生效

        // 有效状态
        if (!isEffective()) {
            holder.setGone(R.id.tvStatus, false)
            holder.setText(R.id.tvStatus, "未生效")
            holder.setTextColor(R.id.tvStatus, Color.parseColor("#44BEB1"))
            ViewUtil.setShape(holder.getView(R.id.tvStatus), "#DFFBF8", 6)
        } else if (isExpired) {
            holder.setGone(R.id.tvStatus, false)
            holder.setText(R.id.tvStatus, "已过期")
            holder.setTextColor(R.id.tvStatus, Color.parseColor("#FE8A66"))
            ViewUtil.setShape(holder.getView(R.id.tvStatus), "#FEE8E1", 6)
        } else {
            // Notices that are effective and not expired show no badge, and hiding it here clears
            // a badge left on a recycled view.
            holder.setGone(R.id.tvStatus, true)
        }

        // 左滑删除
        if (item.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Manuscript.value) {
            // 草稿
            holder.setText(R.id.btnDelete, "删除")
            (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(true)
        } else if (item.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Published.value) {
            // 已发布
            holder.setText(R.id.btnDelete, "置无效")
            (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(true)
        } else if (item.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Invalid.value) {
            // 无效
            (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(false)
        } else {
            (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(false)
        }
        // Right swipe is turned off for every row, whatever its status.
        holder.itemView.setCanRightSwipe(false)
    }
}

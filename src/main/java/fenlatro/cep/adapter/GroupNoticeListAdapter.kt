/*
 * Fills group notice rows with a publisher-and-date line, decoded content with an attachment icon,
 * an unread marker, and a left-swipe action chosen by status. Drafts (delete) and published
 * notices (mark invalid) can be swiped only when the hosting GroupNoticeListActivity reports
 * isManager == true. Invalid and unknown statuses never swipe. The manager flag is read from the
 * activity on every bind.
 */
package fenlatro.cep.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeList.GroupNoticeListActivity
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.EasySwipeMenuLayout

/**
 * 群聊消息列表适配器
 */
class GroupNoticeListAdapter : BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder>(R.layout.activity_group_notice_ls_it) {

    /**
     * 服务器时间
     */
    var serverTime: Date = Date()
    override fun convert(holder: BaseViewHolder, item: CmmMessagesVirtual) {
        // Row 0 gets 10 in the second margin where later rows get 0, so that gap appears once at
        // the top of the list.
        if (holder.layoutPosition == 0) {
            ViewUtil.setMargin(holder.itemView, null, 10, null, 10)
        } else {
            ViewUtil.setMargin(holder.itemView, null, 0, null, 10)
        }
        // The separator is a full-width space. The date uses effectiveTime, falling back to
        // publishTime, and is formatted with date2Str's default pattern rather than the explicit
        // one used elsewhere.
        holder.setText(R.id.tvFrom, "${item.publisherName}　${CommonHelper.date2Str((item.effectiveTime ?: item.publishTime)).orEmpty()}")
        val tvContentView = holder.getView<TextView>(R.id.tvContent)
        tvContentView.text = dv(CmmHelper.utf8ToStr(item.content), "(无内容)")
        // Null attachmentCount counts as 0. The icon is cleared in the else branch because
        // recycled views could still carry it.
        if ((item.attachmentCount ?: 0) > 0) {
            ViewUtil.setDrawable(tvContentView, null, null, R.drawable.ic_attachment, null)
        } else {
            ViewUtil.setDrawable(tvContentView, null as Int?, null, null, null)
        }

        // The unread marker is hidden only for isRead == true. Its shape is reapplied each time it
        // becomes visible.
        if (item.isRead == true) {
            holder.setGone(R.id.tvIsReader, true)
        } else {
            holder.setGone(R.id.tvIsReader, false)
            ViewUtil.setShape(holder.getView(R.id.tvIsReader), "#FFF1F1", 6)
        }

        // 左滑删除
        when {
            item.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Manuscript.value -> {
                // 草稿
                holder.setText(R.id.btnDelete, "删除")
                (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(isManager())
            }
            item.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Published.value -> {
                // 已发布
                holder.setText(R.id.btnDelete, "置无效")
                (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(isManager())
            }
            item.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Invalid.value -> {
                // 无效
                (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(false)
            }
            else -> {
                (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(false)
            }
        }
    }

    /**
     * Returns false for any other context type, which blocks swiping on drafts and published rows.
     */
    private fun isManager(): Boolean = if (context is GroupNoticeListActivity) (context as GroupNoticeListActivity).isManager == true else false
}

/*
 * Fills each community-assistant message row with its subject, source, decoded content, date and
 * unread badge, then uses the message status to decide whether the row can be swiped left and what
 * the swipe button says. Drafts can always be swiped to delete. Published messages can be swiped
 * to mark invalid only when isCanSettingInvalid finds the message's fromID among the
 * publishCommunity entries of the authority held by the hosting CommunityAssistantActivity. All
 * other statuses block the swipe. The authority is read again on every bind, so its value at that
 * moment decides each row.
 */
package fenlatro.cep.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.module.main.fgm.msg.systemNotice.communityAssistant.CommunityAssistantActivity
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.EasySwipeMenuLayout

class CommunityAssistantAdapter : BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder>(R.layout.activity_community_assistant_ls_it) {

    /**
     * 服务器时间
     */
    var serverTime: Date = Date()

    override fun convert(holder: BaseViewHolder, item: CmmMessagesVirtual) {
        // Row 0 gets a margin of 10 where later rows get 0, and the last margin stays 10 for every
        // row, so the extra spacing appears once at the start of the list.
        if (holder.layoutPosition == 0) {
            ViewUtil.setMargin(holder.itemView, null, 10, null, 10)
        } else {
            ViewUtil.setMargin(holder.itemView, null, 0, null, 10)
        }

        val tvSubjectView = holder.getView<TextView>(R.id.tvSubject)
        tvSubjectView.text = dv(item.subject, "(无标题)")
        // A null attachmentCount counts as 0. The else branch clears the icon because a recycled
        // view may still show the icon from the previous item.
        if ((item.attachmentCount ?: 0) > 0) {
            ViewUtil.setDrawable(tvSubjectView, null, null, R.drawable.ic_attachment, null)
        } else {
            ViewUtil.setDrawable(tvSubjectView, null as Int?, null, null, null)
        }
        holder.setText(R.id.tvFrom, "来自：${item.fromSource.orEmpty()}")
        holder.setText(R.id.tvContent, dv(CmmHelper.utf8ToStr(item.content), "(无内容)"))
        // effectiveTime is shown when present; publishTime is used only when it is null.
        holder.setText(R.id.tvDate, CommonHelper.date2Str(item.effectiveTime ?: item.publishTime, "yyyy.MM.dd HH:mm"))

        // The badge is hidden only when isRead is exactly true, so both null and false show it.
        holder.setGone(R.id.myBadgeView, item.isRead == true)

        // 左滑删除
        val easySwipeMenuLayout = holder.itemView as EasySwipeMenuLayout
        // Every branch sets left swipe explicitly, so a recycled row never keeps the swipe state
        // of another message.
        when {
            item.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Manuscript.value -> {
                // 草稿
                holder.setText(R.id.btnDelete, "删除")
                easySwipeMenuLayout.setCanLeftSwipe(true)
            }
            item.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Published.value -> {
                // 已发布
                holder.setText(R.id.btnDelete, "置无效")
                // Here the swipe depends on the publisher match rather than being always allowed
                // as it is for drafts.
                easySwipeMenuLayout.setCanLeftSwipe(isCanSettingInvalid(item))
            }
            item.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Invalid.value -> {
                // 无效
                easySwipeMenuLayout.setCanLeftSwipe(false)
            }
            else -> {
                easySwipeMenuLayout.setCanLeftSwipe(false)
            }
        }
        holder.itemView.setCanRightSwipe(false)
    }

    /**
     * This is a getter, so each access reads the activity again. It returns null when the context
     * is any other type, which makes isCanSettingInvalid return false.
     */
    private val authority: CmmPublishNoticeAuthority? get() = if (context is CommunityAssistantActivity) (context as CommunityAssistantActivity).authority else null

    private fun isCanSettingInvalid(item: CmmMessagesVirtual): Boolean {
        // A null fromID becomes 0, and the fromID > 0 test means 0 or negative IDs never match,
        // even if a sysID is 0. For example, fromID 12 matches an entry with sysID 12 and returns
        // true.
        val fromID = item.fromID ?: 0
        authority?.publishCommunity?.forEach {
            if (fromID > 0 && fromID == it.sysID) return true
        }
        return false
    }

    private fun isManager(): Boolean {
        return authority?.isPublishSystemNotice == true
    }
}

/*
 * Binds system notices into swipeable rows showing subject, source, a date line, content and a
 * status badge that compares the adapter's serverTime with each notice's effective and ineffective
 * times. Callers should set serverTime before binding, or it holds the adapter's creation time.
 * Every branch sets both visibility and content, because a recycled row keeps whatever the
 * previous item left.
 */
package fenlatro.cep.adapter

import android.graphics.Color
import android.widget.TextView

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

class SystemNoticeMgrListAdapter
    : BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder>(R.layout.activity_system_notice_mgr_ls_it) {


    var serverTime = Date()
    override fun convert(holder: BaseViewHolder, item: CmmMessagesVirtual) {

        // A 10-unit bottom margin on each row spaces the list, and only row 0 also gets the top
        // margin.
        holder.layoutPosition.let { layoutPosition ->
            val decorationHeightTop = 10
            val decorationHeightBottom = 10
            // Only the first item gets a top margin
            if (layoutPosition == 0) {
                ViewUtil.setMargin(holder.itemView, t = decorationHeightTop, b = decorationHeightBottom)
            } else {
                ViewUtil.setMargin(holder.itemView, t = 0, b = decorationHeightBottom)
            }
        }

        val tvSubject = holder.getView<TextView>(R.id.tvSubject)

        tvSubject.text = dv(item.subject, "(无标题)")


        // A null attachmentCount counts as zero, and the no-argument call clears the icon a
        // recycled row may still show.
        if ((item.attachmentCount ?: 0) > 0) {
            ViewUtil.setDrawable(tvSubject, rResID = R.drawable.ic_attachment)
        } else {
            ViewUtil.setDrawable(tvSubject)
        }


        holder.setText(R.id.tvFrom, "来自：" + (item.fromSource ?: ""))


        // Shows the effective time when there is one, and otherwise falls back to the update time.
        if (item.effectiveTime != null) {
            holder.setText(R.id.tvStatusDate, "生效时间：" + CommonHelper.date2Str(item.effectiveTime))
        } else {
            holder.setText(R.id.tvStatusDate, "更新时间：" + CommonHelper.date2Str(item.updatedTime))
        }

        holder.setText(R.id.tvContent, dv(CmmHelper.utf8ToStr(item.content), "(无内容)"))


        // Not-yet-effective is checked first, so a notice whose ineffective time has already
        // passed but which is not yet effective shows the not-yet-effective badge. The badge is
        // hidden only when the notice is both effective and unexpired.
        val isExpired = item.ineffectiveTime != null && CommonHelper.isTimeAfter(serverTime, item.ineffectiveTime)
        val isInvalid = !CommonHelper.isTimeAfter(serverTime, item.effectiveTime)

        if (isInvalid) {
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
            holder.setGone(R.id.tvStatus, true)
        }

        // Drafts and published notices can be swiped left to reveal the action button, labelled
        // for deleting or for invalidating. Invalid notices and unknown statuses cannot be swiped.
        when (item.communityMessageStatusKeyItem) {
            CommunityMessageStatusKeyItem.Manuscript.value -> {
                holder.setText(R.id.btnDelete, "删除")
                (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(true)
            }
            CommunityMessageStatusKeyItem.Published.value -> {
                holder.setText(R.id.btnDelete, "置无效")
                (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(true)
            }
            CommunityMessageStatusKeyItem.Invalid.value -> {
                (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(false)
            }
            else -> {
                (holder.itemView as EasySwipeMenuLayout).setCanLeftSwipe(false)
            }
        }
        // Right swipe is turned off for every row, whatever its status.
        holder.itemView.setCanRightSwipe(false)


    }

}

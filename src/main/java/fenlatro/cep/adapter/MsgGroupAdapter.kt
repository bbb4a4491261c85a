/*
 * Binds each message group row: avatar, name, last message text, a send-time label from
 * CommonHelper.getTimeStr relative to serverTime, and an unread badge.
 */
package fenlatro.cep.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.entity.CmmMessagesGroupVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.view.MyBadgeView

/**
 * 信息页消息分组列表适配器
 */
class MsgGroupAdapter : BaseQuickAdapter<CmmMessagesGroupVirtual, BaseViewHolder>(R.layout.fragment_msg_ls_it) {

    /**
     * Device time is used until setServerTime is called. Setting it does not refresh rows that are
     * already bound.
     */
    private var serverTime: Date = Date()

    fun setServerTime(serverTime: Date) {
        this.serverTime = serverTime
    }

    override fun convert(holder: BaseViewHolder, item: CmmMessagesGroupVirtual) {
        ImgLoader.loadUserLogo(holder.getView<ImageView>(R.id.imgHead), item.headImage)
        holder.setText(R.id.tvGroupName, item.groupName ?: "")
        holder.setText(R.id.tvContent, item.lastMessageContent ?: "")
        holder.setText(R.id.tvTime, CommonHelper.getTimeStr(item.lastMessageSendTime, serverTime, "yyyy.MM.dd HH:mm"))
        val unreadCount = item.unreadCount ?: 0
        // A null count counts as zero. The badge is gone at zero or below and caps its text: 7
        // shows "7" and 150 shows "99+".
        holder.setGone(R.id.mbvUnreadCount, unreadCount <= 0)
        holder.getView<MyBadgeView>(R.id.mbvUnreadCount).setText(if (unreadCount > 99) "99+" else unreadCount.toString())
    }
}

/*
 * Binds each pinned live-room message to a row: the sender label is hidden, sender name and
 * message are joined into one emotion-rendered line, and the action button reads 取消 for a pinned
 * item or 置顶 otherwise.
 */
package fenlatro.cep.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.util.EmotionUtils
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * 活动直播间置顶消息
 */
class LiveIMInCamTopAdapter :
    BaseQuickAdapter<CmmLiveIMInCampaignVirtual, BaseViewHolder>(R.layout.ls_it_live_im_in_cam_top) {
    override fun convert(holder: BaseViewHolder, item: CmmLiveIMInCampaignVirtual): Unit = holder.run {
        setGone(R.id.tvMsgSender, true)
        ViewUtil.setShape(getView(R.id.tvCancelTop), R.color.colorPrimary, 4)
        getView<TextView>(R.id.tvMsg).apply {
            // A null or empty message clears the text even when a sender name exists; a null
            // sender name leaves the line starting with the full-width colon.
            text = if (!item.message.isNullOrEmpty()) {
                EmotionUtils.getEmotionContent(
                    1,
                    context,
                    this,
                    "${item.senderName ?: ""}：${item.message}"
                ) ?: ""
            } else ""
        }
        setText(R.id.tvCancelTop, if (item.isTop == true) "取消" else "置顶")
    }
}

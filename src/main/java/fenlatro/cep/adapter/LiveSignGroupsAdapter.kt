/*
 * Binds each campaign sign-in group to a card showing its name and one styled summary: manager
 * name and mobile, a blank line, then member, sign-in and online counts separated by pipes. Labels
 * use the head colour and values the body colour, so the summary alternates colour from piece to
 * piece.
 */
package fenlatro.cep.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil

class LiveSignGroupsAdapter : BaseQuickAdapter<CmmGroupsInCampaignVirtual, BaseViewHolder>(R.layout.ls_it_cam_detail_group) {
    override fun convert(holder: BaseViewHolder, item: CmmGroupsInCampaignVirtual): Unit = holder.run {
        getView<TextView>(R.id.tvGroupName).apply { text = item.groupName ?: "" }
        val managerName = item.managerName ?: ""
        // The mobile is wrapped in parentheses only when non-empty; a manager with no mobile gives
        // the name followed by a trailing full-width space.
        val managerMobile = if (!item.mobile.isNullOrEmpty()) "(${item.mobile ?: ""})" else ""
        getView<TextView>(R.id.tvGroupInfo).apply {
            // Each setForegroundColor colours the text appended just before it, which is why every
            // label and value is followed by its own colour call; missing counts show as 0人.
            text = SpannableStringUtil.getBuilder("分组负责人：").setForegroundColor(context.resources.getColor(R.color.colorTextTHead))
                .append("$managerName　$managerMobile").setForegroundColor(context.resources.getColor(R.color.colorTextTBody))
                .append("\n")
                .append("\n")
                .append("组人数：").setForegroundColor(context.resources.getColor(R.color.colorTextTHead))
                .append("${item.groupCount ?: 0}人").setForegroundColor(context.resources.getColor(R.color.colorTextTBody))
                .append(" | ").append("签到：").setForegroundColor(context.resources.getColor(R.color.colorTextTHead))
                .append("${item.signInCount ?: 0}人").setForegroundColor(context.resources.getColor(R.color.colorTextTBody))
                .append(" | ").append("在线：").setForegroundColor(context.resources.getColor(R.color.colorTextTHead))
                .append("${item.onlineCount ?: 0}人").setForegroundColor(context.resources.getColor(R.color.colorTextTBody))
                .create()
        }
    }
}

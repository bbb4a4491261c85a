/*
 * Shows live chat messages as single colored lines, joining role, sender name and message into one
 * spannable that passes through EmotionUtils. Sender color comes from CmmHelper's role pair, but
 * the current user always gets a fixed own color. History batches are appended and drive load-more
 * state, while new messages are prepended and may scroll to the top.
 */
package fenlatro.cep.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.util.EmotionUtils
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.view.IMListView
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil

/**
 * A history batch under this size ends paging with no more data.
 */
private const val DATA_PAGE_SIZE = 10

//聊天消息实时app
class LiveIMFullAdapter :
    BaseQuickAdapter<CmmLiveIMInCampaignVirtual, BaseViewHolder>(R.layout.ls_it_im_send_msg_full) {

    //比赛详情
    private var mDetail: CmmCampaignDetailsVirtual? = null

    /**
     * Cached once here, while getLiveIMUserUserColor reads the preference again on each call.
     */
    private var communityUserID = PreferencesUtils.getCommunityUserID()

    fun setDetail(detail: CmmCampaignDetailsVirtual?) {
        mDetail = detail
    }

    //用户颜色（自己是特殊颜色）
    fun getLiveIMUserUserColor(color: Int?, item: CmmLiveIMInCampaignVirtual): Int {
        // A null color resolves to white, or to the own-user color when the sender matches.
        // convert always passes a non-null senderColor, so there it returns that color unchanged.
        return if (color == null) {
            val tmpCommunityUserID = PreferencesUtils.getCommunityUserID()

            if (item.sender == null || tmpCommunityUserID != item.sender) {
                R.color.white
            } else {//是我自己的都是这个颜色
                R.color.colorLiveIMFullUserNameIsMe
            }
        } else {
            color
        }
    }

    override fun convert(holder: BaseViewHolder, item: CmmLiveIMInCampaignVirtual) {

        val roleAndColor = CmmHelper.getLiveIMUserRuleNameAndColor(mDetail, item)

        // The own-user color takes priority over any role color; other senders use the role color
        // or white.
        val tvSendMsg: TextView = holder.getView(R.id.tvSendMsg)

        //发信人颜色
        val senderColor = if (item.sender != null && communityUserID == item.sender) {
            R.color.colorLiveIMFullUserNameIsMe
        } else {
            roleAndColor?.second ?: R.color.white
        }

        //消息内容
        if (!item.message.isNullOrEmpty()) {

            // Builds role text plus two spaces, then the name with a colon, then the message, each
            // segment chained with its own color; the message is white.
            val stringBuilder = SpannableStringUtil.getBuilder(
                "${roleAndColor?.first ?: ""}  "
            ).setForegroundColor(
                context.resources.getColor(senderColor)
            ).append(
                "${item.senderName ?: ""}："
            ).setForegroundColor(
                context.resources.getColor(getLiveIMUserUserColor(senderColor, item))
            ).append(
                item.message ?: ""
            ).setForegroundColor(context.resources.getColor(R.color.white)).create()

            val getEmotionsContent = EmotionUtils.getEmotionContent(
                1,
                context, tvSendMsg, stringBuilder
            )
            // A null result from EmotionUtils leaves the line empty.
            tvSendMsg.text = getEmotionsContent ?: ""
        } else {
            tvSendMsg.text = ""
        }



    }

    //获取最小的MsgID
    fun getMinID(): Int? {
        return if (data.isNotEmpty()) {
            data.last().sysID
        } else {
            null
        }
    }

    //获取最大的MsgID
    fun getMaxID(): Int? {
        return if (data.isNotEmpty()) {
            data.first().sysID
        } else {
            null
        }
    }


    //添加聊天历史记录
    fun addHistoryData(
        refreshView: IMListView?,
        input: MutableList<CmmLiveIMInCampaignVirtual>?
    ) {
        if (input != null && input.size > 1) {
            input.sortByDescending { it.sendTime }

        }

        // Unlike the two-layout chat adapter, no empty or error view is set here; a null batch
        // only reports a failed load-more.
        if (input != null) {

            val curSize = input.size

            addData(input)

            if (curSize < DATA_PAGE_SIZE) {
                if (refreshView != null) {
                    refreshView.finishLoadMoreWithNoMoreData()
                }
            } else if (refreshView != null) {
                refreshView.finishLoadMore()
            }
        } else {
            if (refreshView != null) {
                refreshView.finishLoadMore(false)
            }
        }

    }

    //添加聊天最新消息
    fun addNewsData(
        refreshView: IMListView?,
        input: MutableList<CmmLiveIMInCampaignVirtual>?
    ) {

        // Same rule as the two-layout adapter: scroll only if items arrive and the list was empty
        // or the last item is visible.
        val isScrollToTop = input.isNullOrEmpty().not()
                && (getMaxID() == null
                || (if (refreshView == null) false else refreshView.isLastItemVisible()))

        if (input != null && input.size > 1) {
            input.sortByDescending { it.sendTime }

        }

        if (input != null) {
            addData(0, input)
        }

        if (isScrollToTop) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }


    }

}

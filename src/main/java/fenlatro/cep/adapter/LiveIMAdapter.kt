/*
 * Shows live campaign chat messages newest first, putting other senders on a left layout and the
 * current user on a right one. Each row gets a role badge from CmmHelper using the stored campaign
 * detail, and its text passes through EmotionUtils. addHistoryData appends older pages to the end
 * and updates the IMListView's load-more state. addNewsData prepends newer messages and may scroll
 * to the top. getMaxID and getMinID read sysID from the first and last rows.
 */
package fenlatro.cep.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.myExt.setErrorView
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.EmotionUtils
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.view.IMListView
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * A history batch smaller than this is taken as the last page; for example, 7 items finishes
 * loading with no more data.
 */
private const val DATA_PAGE_SIZE = 10

private const val ITEM_TYPE_LEFT = 1

private const val ITEM_TYPE_RIGHT = 2

//聊天消息实时app
class LiveIMAdapter(private val onTouch: View.OnTouchListener) :
    BaseDelegateMultiAdapter<CmmLiveIMInCampaignVirtual, BaseViewHolder>() {

    //比赛详情
    private var mDetail: CmmCampaignDetailsVirtual? = null

    init {
        // Read once at construction, so a later change to the stored user ID does not move rows
        // between sides.
        val communityUserID = PreferencesUtils.getCommunityUserID()
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<CmmLiveIMInCampaignVirtual>() {
            override fun getItemType(
                data: List<CmmLiveIMInCampaignVirtual>,
                position: Int
            ): Int {
                val it = data[position].sender
                // A message with no sender counts as someone else's and goes on the left.
                return if (it == null || it != communityUserID) {
                    ITEM_TYPE_LEFT //左边
                } else {
                    ITEM_TYPE_RIGHT //右边
                }
            }
        })
        getMultiTypeDelegate()?.addItemType(ITEM_TYPE_LEFT, R.layout.ls_it_im_send_msg_left)
            ?.addItemType(ITEM_TYPE_RIGHT, R.layout.ls_it_im_send_msg_right)
    }

    fun setDetail(detail: CmmCampaignDetailsVirtual?) {
        mDetail = detail
    }


    override fun convert(holder: BaseViewHolder, item: CmmLiveIMInCampaignVirtual) {

        when (holder.itemViewType) {
            ITEM_TYPE_LEFT -> {
            }

            ITEM_TYPE_RIGHT -> {

            }
        }

        holder.setText(R.id.tvSenderName, item.senderName ?: "")

        holder.setText(R.id.tvSendTime, CommonHelper.date2Str(item.sendTime) ?: "")

        //用户规则
        val senderRole: TextView = holder.getView(R.id.tvSenderRole)

        val roleAndColor = CmmHelper.getLiveIMUserRuleNameAndColor(mDetail, item)

        // A null pair hides the badge, and a null color falls back to white.
        if (roleAndColor == null) {
            senderRole.visibility = View.GONE
        } else {
            senderRole.visibility = View.VISIBLE
            senderRole.text = roleAndColor.first ?: ""
            ViewUtil.setShape(
                senderRole, roleAndColor.second ?: R.color.white, 6
            )
        }

        val msgTypeContent: RelativeLayout = holder.getView(R.id.rlMsgTypeContent)
        // Only the text block is shown; every other message-type block is hidden on each bind so
        // recycled rows do not keep them.
        holder.setGone(R.id.rlMsgTypeContent, false)
        holder.setGone(R.id.rlMsgTypeImage, true)
        holder.setGone(R.id.rlMsgTypeVideo, true)
        holder.setGone(R.id.rlMsgTypeRecord, true)
        holder.setGone(R.id.rlMsgTypeAttachment, true)
        holder.setGone(R.id.rlMsgTypeNotice, true)

        msgTypeContent.setOnTouchListener(onTouch)

        val tvMsgTypeContent: TextView = holder.getView(R.id.tvMsgTypeContent)

        //消息内容
        if (!item.message.isNullOrEmpty()) {
            val getEmotionsContent = EmotionUtils.getEmotionContent(
                1,
                context, tvMsgTypeContent, item.message
            )
            tvMsgTypeContent.text = getEmotionsContent ?: ""
        } else {
            tvMsgTypeContent.text = ""
        }



    }

    //获取最小的MsgID
    fun getMinID(): Int? {
        // With the list kept newest first, the last row is taken as the oldest ID.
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
            // Each batch is sorted newest first by sendTime to match the list order; a single item
            // needs no sort.
            input.sortByDescending { it.sendTime }

        }

        if (input != null) {

            // The batch size, not the total list size, decides whether more history exists.
            val dataSize = input.size

            addData(input)

            if (dataSize < DATA_PAGE_SIZE) {
                if (refreshView != null) {
                    refreshView.finishLoadMoreWithNoMoreData()
                }
            } else if (refreshView != null) {
                refreshView.finishLoadMore()
            }

            setEmptyView()
        } else {
            // A null batch is treated as a failed load, showing the error view and reporting a
            // failed load-more.
            setErrorView()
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
        // Scrolls only when new items arrive and either the list was empty or refreshView reports
        // isLastItemVisible; a null refreshView counts as false. It is computed before the insert
        // because getMaxID changes afterwards.
        val isScrollToTop = input.isNullOrEmpty().not()
                && (getMaxID() == null
                || (if (refreshView == null) false else refreshView.isLastItemVisible()))

        if (input != null && input.size > 1) {
            input.sortByDescending { it.sendTime }

        }

        if (input != null) {
            // New messages go in at index 0, the newest end.
            addData(0, input)
        }

        setEmptyView()

        if (isScrollToTop) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }

    }

}

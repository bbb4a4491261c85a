/*
 * Shows chat messages in a RecyclerView, with the current user's messages on one side and everyone
 * else's on the other. Items are sorted newest first, so the first item supplies maxID and the
 * last supplies minID. convert fills the sender header, then shows the one content panel that
 * matches the message type. addHistoryData appends older pages at the end and tracks paging.
 * addNewsData inserts new messages at the top and may scroll there.
 */
package fenlatro.cep.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmChatVirtual
import fenlatro.cep.entity.enums.CommunityChatContentTypeKeyItem
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.myExt.setErrorView
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.EmotionUtils
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.FileLoader
import fenlatro.cep.view.IMListView
import fenlatro.mvp.applibrary.utils.FileUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.cep.util.Constants

/** 每页消息数 */
private const val DATA_PAGE_SIZE = 10

/**
 * 聊天数据适配器
 */
class ChatAdapter : BaseDelegateMultiAdapter<CmmChatVirtual, BaseViewHolder>() {

    init {
        // The user ID is read once, when the adapter is built. If the logged-in user changes
        // later, this adapter keeps sorting by the old ID.
        val currUserId = PreferencesUtils.getCommunityUserID()
        // 当前用户发送的消息显示在右侧(2)，其他显示在左侧(1)
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<CmmChatVirtual>() {
            override fun getItemType(data: List<CmmChatVirtual>, position: Int): Int {
                // Left or right is decided only by exact equality of sender and the stored user
                // ID, so a null sender always falls to the left layout.
                return (if (data[position].sender == currUserId) Constants.ITEM_TYPE_RIGHT else Constants.ITEM_TYPE_LEFT)
            }
        })
        // Each view type must have a layout registered here, or the delegate cannot inflate items
        // of that type.
        getMultiTypeDelegate()
            ?.addItemType(Constants.ITEM_TYPE_LEFT, R.layout.ls_it_im_send_msg_left)
            ?.addItemType(Constants.ITEM_TYPE_RIGHT, R.layout.ls_it_im_send_msg_right)
    }

    override fun convert(holder: BaseViewHolder, item: CmmChatVirtual) {
        ImgLoader.loadUserLogo(holder.getView(R.id.imgSenderHead), item.senderHeadImage)
        holder.setText(R.id.tvSenderName, item.senderName ?: "")
        // The send time is shown in a fixed pattern, for example "2021.03.05 14:07". A null result
        // becomes an empty string.
        holder.setText(R.id.tvSendTime, CommonHelper.date2Str(item.sendTime, "yyyy.MM.dd HH:mm") ?: "")
        val tvMemberRole = holder.getView<TextView>(R.id.tvSenderRole)
        ViewUtil.setGone(tvMemberRole, true)
        setUIContent(holder, item)
    }

    private fun setUIContent(holder: BaseViewHolder, item: CmmChatVirtual) {
        // Every content panel is hidden first because view holders are recycled. Without this, a
        // reused row could still show the previous message's panel next to the new one. A content
        // type matching no branch leaves all panels hidden.
        holder.setGone(R.id.rlMsgTypeContent, true)
        holder.setGone(R.id.rlMsgTypeImage, true)
        holder.setGone(R.id.rlMsgTypeVideo, true)
        holder.setGone(R.id.rlMsgTypeRecord, true)
        holder.setGone(R.id.rlMsgTypeAttachment, true)
        holder.setGone(R.id.rlMsgTypeNotice, true)
        when (item.communityChatContentTypeKeyItem) {
            CommunityChatContentTypeKeyItem.Text.value -> {
                holder.setGone(R.id.rlMsgTypeContent, false)
                setUIContentText(holder, item)
            }
            CommunityChatContentTypeKeyItem.Image.value -> {
                holder.setGone(R.id.rlMsgTypeImage, false)
                setUIContentImage(holder, item)
            }
            CommunityChatContentTypeKeyItem.Video.value -> {
                holder.setGone(R.id.rlMsgTypeVideo, false)
                setUIContentVideo(holder, item)
            }
            CommunityChatContentTypeKeyItem.Record.value -> {
                holder.setGone(R.id.rlMsgTypeRecord, false)
                setUIContentRecord(holder, item)
            }
            CommunityChatContentTypeKeyItem.Attachment.value -> {
                holder.setGone(R.id.rlMsgTypeAttachment, false)
                setUIContentAttachment(holder, item)
            }
            CommunityChatContentTypeKeyItem.GroupNotice.value -> {
                holder.setGone(R.id.rlMsgTypeNotice, false)
                setUIContentGroupNotice(holder, item)
            }
        }
    }

    private fun setUIContentText(holder: BaseViewHolder, item: CmmChatVirtual) {
        val tvContent = holder.getView<TextView>(R.id.tvMsgTypeContent)
        if (!item.content.isNullOrEmpty()) {
            val strContent = EmotionUtils.getEmotionContent(1, context, tvContent, item.content)
            tvContent.text = strContent ?: ""
        } else tvContent.text = ""
    }

    private fun setUIContentImage(holder: BaseViewHolder, item: CmmChatVirtual) {
        // A non-empty local path wins over the remote attachment path.
        val strContent: String? =
            if (!item.localAttachmentPath.isNullOrEmpty()) item.localAttachmentPath.toString()
                    else item.attachmentPath
        val imgContent = holder.getView<ImageView>(R.id.imgMsgTypeAttachment)
        ImgLoader.load(imgContent, strContent, R.drawable.ic_cover_def, R.drawable.ic_cover_def)
    }

    private fun setUIContentVideo(holder: BaseViewHolder, item: CmmChatVirtual) {
        val strSnapshoot =  if (!item.snapshoot.isNullOrEmpty()) item.snapshoot.toString() else ""
        val coverImg = holder.getView<ImageView>(R.id.imgMsgTypeVideoCover)
        ImgLoader.load(coverImg, strSnapshoot, R.drawable.ic_cover_def, R.drawable.ic_cover_def)
    }

    private fun setUIContentRecord(holder: BaseViewHolder, item: CmmChatVirtual) {
        // The record icon is mirrored to match the bubble side, using the view type set by the
        // delegate.
        val bgRecord = if (holder.itemViewType == Constants.ITEM_TYPE_RIGHT) R.drawable.ic_anim_record_right3
                            else R.drawable.ic_anim_record_left3
        val viewAnimation = holder.getView<View>(R.id.viewMsgTypeRecordAnimation)
        viewAnimation.setBackgroundResource(bgRecord)
        val tvDuration = holder.getView<TextView>(R.id.tvMsgTypeRecordDuration)
        // playDuration is in milliseconds and is cut down to whole seconds. For example, 2500
        // shows 2" and 800 shows 0". Null or negative values also show 0".
        tvDuration.text = "${if ((item.playDuration ?: 0).toInt() / 1000 > 0) (item.playDuration ?: 0).toInt() / 1000 else 0}\""
    }

    private fun setUIContentAttachment(holder: BaseViewHolder, item: CmmChatVirtual) {
        val imgType = holder.getView<ImageView>(R.id.imgMsgTypeAttachmentType)
        val tvName = holder.getView<TextView>(R.id.tvMsgTypeAttachmentName)
        tvName.text = item.content ?: ""
        val fileExtName = FileUtil.getFileExtName(item.content)
        // Any dots in the extension are removed before the icon lookup, so ".pdf" becomes "pdf". A
        // null extension becomes an empty string.
        val imgRes = FileLoader.getImgResIDByExtName((fileExtName ?: "").replace(".", ""))
        ImgLoader.load(imgType, imgRes, R.drawable.ic_other)
    }

    private fun setUIContentGroupNotice(holder: BaseViewHolder, item: CmmChatVirtual) {
        val tvContent = holder.getView<TextView>(R.id.tvMsgTypeNoticeContent)
        tvContent.text = item.content ?: ""
    }

    /**
     * Gives the sysID of the last item, the oldest after sorting, or null when the list is empty.
     */
    val minID: Int? get() {
        return if (data.isNotEmpty()) data.last().sysID else null
    }

    /**
     * Gives the sysID of the first item, the newest, or null when empty. addNewsData uses a null
     * here to detect a first load.
     */
    val maxID: Int? get() {
        return if (data.isNotEmpty()) data.first().sysID else null
    }

    /**
     * Appends an older page to the end of the list. A page with fewer than 10 items, including an
     * empty one, ends load-more: 7 rows calls finishLoadMoreWithNoMoreData, and 10 rows calls
     * finishLoadMore. A null list counts as a failure: it shows the error view and reports
     * load-more as failed.
     */
    fun addHistoryData(refreshView: IMListView?, retData: MutableList<CmmChatVirtual>?) {
        // 数据排序
        if (retData != null && retData.size > 1) retData.sortByDescending { it.sendTime }
        if (retData != null) {
            val queryCount = retData.size
            addData(retData)
            if (queryCount < DATA_PAGE_SIZE) refreshView?.finishLoadMoreWithNoMoreData()
            else refreshView?.finishLoadMore()
            setEmptyView()
        } else {
            setErrorView()
            refreshView?.finishLoadMore(false)
        }
    }

    fun addNewsData(refreshView: IMListView?, retData: MutableList<CmmChatVirtual>?) {
        // This must be computed before addData, because afterwards maxID is no longer null
        // and a first load would not scroll.
        val toTop = (!retData.isNullOrEmpty() &&
                (maxID == null || (refreshView != null && refreshView.isLastItemVisible())))
        // 数据排序
        if (retData != null && retData.size > 1) retData.sortByDescending { it.sendTime }
        // Inserting at index 0 keeps the newest messages first. A null list adds nothing and,
        // unlike addHistoryData, shows no error view.
        if (retData != null) addData(0, retData)
        setEmptyView()
        // The cast assumes the attached RecyclerView uses a LinearLayoutManager. The scroll
        // happens only when the list was empty before or its last item was visible.
        if (toTop) (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }
}

/*
 * Binds group chat messages into a RecyclerView with two row layouts. The delegate set up in init
 * picks the layout for each row. convert fills the shared header: avatar, name, send time and role
 * badge. setUIContent then shows one of six content sections, chosen by the message's content
 * type. Both loaders sort incoming batches by descending sendTime: addHistoryData appends older
 * pages to the end and addNewsData inserts newer messages at the start. minID and maxID read the
 * last and first items so callers can page from either edge.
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
import fenlatro.cep.entity.CmmGroupChatVirtual
import fenlatro.cep.entity.enums.CommunityChatContentTypeKeyItem
import fenlatro.cep.module.chat.groupChat.GroupChatActivity
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.myExt.setErrorView
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.EmotionUtils
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.util.extra.FileLoader
import fenlatro.cep.view.IMListView
import fenlatro.mvp.applibrary.utils.FileUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.cep.util.Constants

/**
 * Page size for history loads: a batch shorter than this tells the refresh view that no older
 * messages remain.
 */
private const val DATA_PAGE_SIZE = 10

/**
 * onTouch is attached to the itemView of each row as it is bound in setUIContent, so rows bound
 * after a caller changes it pick up the new listener.
 */
class ChatGroupAdapter(var onTouch: View.OnTouchListener? = null) : BaseDelegateMultiAdapter<CmmGroupChatVirtual,BaseViewHolder>() {

    init {
        // Read once when the adapter is built; every row's side is decided against this value.
        val communityUserID = PreferencesUtils.getCommunityUserID()
        // Messages sent by the current user use the right-hand layout (2), all others the left-hand one (1)
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<CmmGroupChatVirtual>() {
            override fun getItemType(data: List<CmmGroupChatVirtual>, position: Int): Int {
                var it=data.get(position).sender
                // A null sender falls to the left layout, as does any sender id different from the
                // current user's.
                return if (it != null) (if(it == communityUserID)Constants.ITEM_TYPE_RIGHT else Constants.ITEM_TYPE_LEFT) else Constants.ITEM_TYPE_LEFT
            }
        });
        getMultiTypeDelegate()?.addItemType(Constants.ITEM_TYPE_LEFT, R.layout.ls_it_im_send_msg_left)?.addItemType(Constants.ITEM_TYPE_RIGHT, R.layout.ls_it_im_send_msg_right);
    }

    override fun convert(holder: BaseViewHolder, item: CmmGroupChatVirtual) {
        ImgLoader.loadUserLogo(holder.getView<ImageView>(R.id.imgSenderHead),item.senderHeadImage);
        holder.setText(R.id.tvSenderName,item.senderName ?: "");
        holder.setText(R.id.tvSendTime,CommonHelper.date2Str(item.sendTime,"yyyy.MM.dd HH:mm") ?: "");
        val tvSenderRole = holder.getView<TextView>(R.id.tvSenderRole)
        // A null sender is checked as id 0. The role badge is shown only when isManager is true,
        // and hidden otherwise so a recycled row drops a badge left from its previous message.
        if (isManager(item.sender?:0)) {
            ViewUtil.setGone(tvSenderRole,false)
            tvSenderRole.setText("班主任");
            ViewUtil.setShape(tvSenderRole,"#EBB445",6);
        } else {
            ViewUtil.setGone(tvSenderRole,true)
        }
        setUIContent(holder, item)
    }

    private fun setUIContent(helper: BaseViewHolder, item: CmmGroupChatVirtual) {
        // All six sections are hidden first because holders are recycled: without this, a row
        // reused from an image message would keep its image section visible under new text. A
        // content type matching none of the branches leaves the row with no content section.
        helper.setGone(R.id.rlMsgTypeContent, true)
        helper.setGone(R.id.rlMsgTypeImage, true)
        helper.setGone(R.id.rlMsgTypeVideo, true)
        helper.setGone(R.id.rlMsgTypeRecord, true)
        helper.setGone(R.id.rlMsgTypeAttachment, true)
        helper.setGone(R.id.rlMsgTypeNotice, true)
        helper.itemView.setOnTouchListener(onTouch)

        val contentType = item.communityChatContentTypeKeyItem
        if (contentType == CommunityChatContentTypeKeyItem.Text.value) {
            helper.setGone(R.id.rlMsgTypeContent, false)
            setUIContentText(helper, item)
        } else if (contentType == CommunityChatContentTypeKeyItem.Image.value) {
            helper.setGone(R.id.rlMsgTypeImage, false)
            setUIContentImage(helper, item)
        } else if (contentType == CommunityChatContentTypeKeyItem.Video.value) {
            helper.setGone(R.id.rlMsgTypeVideo, false)
            setUIContentVideo(helper, item)
        } else if (contentType == CommunityChatContentTypeKeyItem.Record.value) {
            helper.setGone(R.id.rlMsgTypeRecord, false)
            setUIContentRecord(helper, item)
        } else if (contentType == CommunityChatContentTypeKeyItem.Attachment.value) {
            helper.setGone(R.id.rlMsgTypeAttachment, false)
            setUIContentAttachment(helper, item)
        } else if (contentType == CommunityChatContentTypeKeyItem.GroupNotice.value) {
            helper.setGone(R.id.rlMsgTypeNotice, false)
            setUIContentGroupNotice(helper, item)
        }
    }

    /*
    说明：文本类型
     */
    private fun setUIContentText(helper: BaseViewHolder, item: CmmGroupChatVirtual) {
        val content = helper.getView<TextView>(R.id.tvMsgTypeContent)
        // Clearing the text on empty content matters for recycled rows, which would otherwise keep
        // the previous message's text.
        if (item.content.isNullOrEmpty()){ content.text="";return }
        val msgSpannable = EmotionUtils.getEmotionContent(1, context, content, item.content)
        content.text  = msgSpannable?: "";
    }

    /*
    说明：照片类型
     */
    private fun setUIContentImage(helper: BaseViewHolder, item: CmmGroupChatVirtual) {
        // A non-empty local path wins; otherwise attachmentPath is loaded.
        val imgPath: String? = if (item.localAttachmentPath.isNullOrEmpty()) item.attachmentPath else item.localAttachmentPath
        val imgCoverView = helper.getView<ImageView>(R.id.imgMsgTypeAttachment)
        ImgLoader.load(imgCoverView, imgPath, R.drawable.ic_cover_def, R.drawable.ic_cover_def)
    }

    /*
    说明：视频类型
     */
    private fun setUIContentVideo(helper: BaseViewHolder, item: CmmGroupChatVirtual) {
        val imgPath = if (!item.snapshoot.isNullOrEmpty()) item.snapshoot else  ""
        val imgCoverView = helper.getView<ImageView>(R.id.imgMsgTypeVideoCover)
        ImgLoader.load(imgCoverView, imgPath, R.drawable.ic_cover_def, R.drawable.ic_cover_def)
    }

    /*
    说明：录音类型
     */
    private fun setUIContentRecord(helper: BaseViewHolder, item: CmmGroupChatVirtual) {
        // The animation drawable is chosen per side to match the row's layout; itemViewType is the
        // value getItemType returned for this row.
        val animRes = if (helper.itemViewType == Constants.ITEM_TYPE_RIGHT) R.drawable.ic_anim_record_right3 else R.drawable.ic_anim_record_left3
        val animationView = helper.getView<View>(R.id.viewMsgTypeRecordAnimation)
        animationView.setBackgroundResource(animRes)
        val recordLenView = helper.getView<TextView>(R.id.tvMsgTypeRecordDuration)
        // playDuration is in milliseconds, shown in whole seconds
        val recordLen =  if (item.playDuration==null ||  item.playDuration!! / 1000 <= 0) 0 else ( item.playDuration!! /1000).toInt()
        recordLenView.text = recordLen.toString() + "\""
    }

    /*
    说明：附件类型
     */
    private fun setUIContentAttachment(helper: BaseViewHolder, item: CmmGroupChatVirtual) {
        val imgAttachmentType = helper.getView<ImageView>(R.id.imgMsgTypeAttachmentType)
        val tvAttachmentName = helper.getView<TextView>(R.id.tvMsgTypeAttachmentName)
        // For attachments, content carries the file name: it is shown here and also supplies the
        // extension that picks the type icon.
        tvAttachmentName.text = item.content?:""
        // Dots are stripped from whatever getFileExtName returns, and a null result becomes an
        // empty string before the icon lookup.
        val imgRes = FileLoader.getImgResIDByExtName((FileUtil.getFileExtName(item.content)?:"").replace(".", ""))
        ImgLoader.load(imgAttachmentType, imgRes, R.drawable.ic_other)
    }

    /*
    说明：群公告
     */
    private fun setUIContentGroupNotice(helper: BaseViewHolder, item: CmmGroupChatVirtual) {
        val tvNoticeContent = helper.getView<TextView>(R.id.tvMsgTypeNoticeContent)
        tvNoticeContent.text =  CmmHelper.utf8ToStr(item.content)
    }

    /*
    说明：获取本地最小ID
     */
    val minID: Int?
        get() = if (!data.isEmpty()) {
            // Reads the last item, the end that addHistoryData appends older pages to; null when
            // the list is empty.
            data.last().sysID
        } else null

    /*
    说明：获取本地最大ID
     */
    val maxID: Int?
        get() = if (!data.isEmpty()) {
            // Reads the first item, the end that addNewsData inserts at; null when empty, which
            // addNewsData treats as a first load.
            data.first().sysID
        } else null

    /*
    说明：添加历史
     */
    fun addHistoryData(refreshView: IMListView?, data: MutableList<CmmGroupChatVirtual>?) {
        // Sorted by descending sendTime before appending, so the batch follows the list's
        // newest-first order; compareValues ranks null below any time, which puts null times last
        // here.
        if (data != null && data.size > 1) data.sortWith(java.util.Comparator { o1, o2 -> compareValues(o2.sendTime, o1.sendTime); })
        if (data != null) {
            val size = data.size
            addData(data)
            // A batch smaller than DATA_PAGE_SIZE ends paging: 7 items call
            // finishLoadMoreWithNoMoreData and 10 call finishLoadMore; an empty list also counts
            // as the last page.
            if (size < DATA_PAGE_SIZE) refreshView?.finishLoadMoreWithNoMoreData() else refreshView?.finishLoadMore()
            setEmptyView()
        } else {
            // A null batch is treated as a failed load: the error view is set and load-more is
            // finished with false.
            setErrorView()
            refreshView?.finishLoadMore(false)
        }
    }

    /*
   说明：添加新消息
    */
    fun addNewsData(refreshView: IMListView?, data: MutableList<CmmGroupChatVirtual>?) {
        var scrollToTop = false
        // Evaluated before the insert because maxID reads the list. The jump to the top happens
        // when the adapter was empty or the refresh view reports its last item visible; an empty
        // or null batch never triggers it.
        if (!data.isNullOrEmpty() && (maxID == null || refreshView != null && refreshView.isLastItemVisible())) scrollToTop = true
        if (data != null && data.size > 1) data.sortWith(java.util.Comparator { o1, o2 -> compareValues(o2.sendTime, o1.sendTime) })
        // Inserted at position 0 because the list runs newest first; two new messages with
        // sendTime t2 later than t1 end up as t2, t1 above the previous top.
        if (data != null) addData(0, data)
        setEmptyView()
        if (scrollToTop) { // 跳转到列表的最顶部
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
    }

    /*
    说明：是否是老师权限
     */
    private fun isManager(communityUserID:Int): Boolean {
        // Returns false whenever the adapter's context is not a GroupChatActivity, so the badge is
        // never shown in any other host.
        if (context is GroupChatActivity) {
            if ((context as GroupChatActivity).isManager(communityUserID)) return true
        }
        return false
    }
}

/*
 * Runs a private chat screen. The optional friend IDs from the launch bundle go to the presenter
 * in start(). When the friend detail comes back it is stored, and the first request for messages
 * newer than the adapter's maxID is made. Polling and history loading then reuse the stored
 * chatRelatedID with the adapter's maxID or minID. The presenter delivers results back to the
 * adapter, which appends new messages or prepends older ones. Sends go through the presenter, and
 * a successful send clears the list and fetches it again. Voice playback tracks one animated
 * bubble at a time in curAnimItemView and curAnimViewType.
 */
package fenlatro.cep.module.chat.chat

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import fenlatro.cep.R
import fenlatro.cep.adapter.ChatAdapter
import fenlatro.cep.entity.CmmChatFriendVirtual
import fenlatro.cep.entity.CmmChatVirtual
import fenlatro.cep.module.base.BaseChatActivity
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.myExt.attachedToRecyclerView
import fenlatro.cep.util.audioRecord.MediaManager
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.cep.view.IMListView
import fenlatro.cep.view.emotion.OnIMMenuClickListener
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.ext.showToast
import fenlatro.mvp.applibrary.utils.FileUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.cep.util.Constants

/**
 * Describe：私聊Act
 */
class ChatActivity : BaseChatActivity<IChatContact.View, IChatContact.Presenter>(), IChatContact.View, OnIMMenuClickListener {
    companion object {
        /**
         * Describe：开启Activity
         */
        fun startAty(aty: BaseActivity, chatFriendID: Int? = null, friendID: Int? = null) {
            // Only non-null IDs are put into the bundle, so a missing ID leaves its key absent
            // rather than storing a placeholder.
            val bundle = Bundle()
            if (chatFriendID != null) bundle.putInt("chatFriendID", chatFriendID)
            if (friendID != null) bundle.putInt("friendID", friendID)
            aty.startAty(aty, ChatActivity::class.java, bundle)
        }
    }

    private var chatFriendID: Int? = null//聊天好友ID
    private var friendID: Int? = null//好友ID
    /**
     * Null until getChatFriendDetailSuccess runs; until then polling does nothing and sends pass
     * null to the presenter.
     */
    private var chatFriend: CmmChatFriendVirtual? = null//聊天好友信息实体
    private val mAdapter: ChatAdapter by lazy { ChatAdapter() }
    /**
     * Holds the record-animation view that is currently playing, so the next tap can reset it to
     * its resting image.
     */
    private var curAnimItemView: View? = null
    /**
     * Remembers whether the animated bubble was a left or right item, which picks the matching
     * resting drawable when it is reset.
     */
    private var curAnimViewType: Int = 0

    override fun createPresenter(): IChatContact.Presenter = ChatPresenter()
    /**
     * secCount is not used; the request is skipped while chatFriend or its chatRelatedID is still
     * null.
     */
    override fun onPolling(secCount: Int) {
        chatFriend?.chatRelatedID?.let { mPresenter?.getPrivateChatIMListNews(it, mAdapter.maxID) }
    }

    override fun initView() {
        super.initView()
        // Bundle.getInt returns 0 for an absent key, so an ID becomes null only when the intent or
        // its extras are null, otherwise 0 if it was not passed.
        chatFriendID = intent?.extras?.getInt("chatFriendID")
        friendID = intent?.extras?.getInt("friendID")
        ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvAllowChatEnableHint), true)
        ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.textBannerView), true)
        //设置Rec属性
        mAdapter.attachedToRecyclerView(findViewById<IMListView>(R.id.imListView)!!.recView)
        //设置Adapter点击监听
        mAdapter.addChildClickViewIds(R.id.imgSenderHead, R.id.rlMsgTypeContent, R.id.rlMsgTypeImage, R.id.rlMsgTypeVideo, R.id.llMsgTypeRecord, R.id.rlMsgTypeAttachment)
        // Clicks on rlMsgTypeContent are registered but match no branch below, so nothing happens
        // for them.
        mAdapter.setOnItemChildClickListener { _, viewCurClick, position ->
            val itemBean = mAdapter.getItemOrNull(position)
            if (itemBean != null) {
                // A local copy of the attachment is preferred, and the remote attachmentPath is
                // used only when no local path is set.
                val filePathStr = itemBean.localAttachmentPath ?: itemBean.attachmentPath
                when (viewCurClick.id) {
                    R.id.imgSenderHead -> UserInfoActivity.startAty(this, itemBean.sender)
                    R.id.llMsgTypeRecord -> playSound(viewCurClick, position)
                    R.id.rlMsgTypeAttachment, R.id.rlMsgTypeImage, R.id.rlMsgTypeVideo -> FileDisplayHelper.open(this, filePathStr, itemBean.content)//附件
                }
            }
        }
        //开启发送附件按钮
        emotionMainFragment.setBtnMsgSendAttachmentVisible(true)
        //开启录音按钮
        emotionMainFragment.setBtnMsgSendVoiceVisible(true)
    }

    override fun start() {
        super.start()
        // Only the friend detail is requested here; the first message load follows from
        // getChatFriendDetailSuccess.
        mPresenter?.getChatFriendDetail(chatFriendID, friendID)
    }

    override fun onLoadHistoryRequest() {
        // Passing the adapter's minID asks for messages older than the oldest one shown;
        // chatRelatedID is null if the detail has not loaded yet.
        mPresenter?.getPrivateChatIMListHistory(chatFriend?.chatRelatedID, mAdapter.minID)
    }

    override fun onRecordSuccess(path: String?, duration: Int) {
        super.onRecordSuccess(path, duration)
        // A recording is sent only if its file exists and its duration is positive; for example, a
        // duration of 0 shows the retry dialog instead.
        if (FileUtil.isExists(path) && duration > 0) {
            mPresenter?.sendRecord(chatFriend, path, duration)
        } else {
            showMsgDialog("语音录制失败，请重试")
        }
    }

    override fun getChatFriendDetailSuccess(detail: CmmChatFriendVirtual) {
        chatFriend = detail
        // A null friendName gives an empty title.
        setActivityTitle(detail.friendName ?: "")
        mPresenter?.getPrivateChatIMListNews(chatFriend?.chatRelatedID, mAdapter.maxID)
    }

    /**
     * Describe：播放声音
     */
    private fun playSound(v: View, position: Int) {
        val itemBean = mAdapter.getItemOrNull(position) ?: return
        val viewType = mAdapter.getItemViewType(position)
        val filePathStr = itemBean.localAttachmentPath ?: itemBean.attachmentPath
        // Before a new clip starts, the previous bubble is set back to its static last frame, so
        // only one bubble animates at a time.
        if (curAnimItemView != null) {//重置所有动画
            if (curAnimViewType == Constants.ITEM_TYPE_LEFT) {
                curAnimItemView?.setBackgroundResource(R.drawable.ic_anim_record_left3)//设置动画播放结束时显示的图片
            } else {
                curAnimItemView?.setBackgroundResource(R.drawable.ic_anim_record_right3)//设置动画播放结束时显示的图片
            }
            curAnimItemView = null
        }
        curAnimItemView = v.findViewById(R.id.viewMsgTypeRecordAnimation)//获取动画view
        curAnimViewType = viewType
        if (viewType == Constants.ITEM_TYPE_LEFT) {
            curAnimItemView?.setBackgroundResource(R.drawable.anim_play_record_left)//设置语音播放动画
        } else {
            curAnimItemView?.setBackgroundResource(R.drawable.anim_play_record_right)//设置语音播放动画
        }
        (curAnimItemView?.background as AnimationDrawable?)?.start()
        // When playback completes, the callback picks the resting image from the viewType captured
        // for this tap and applies it to whatever view curAnimItemView holds at that moment.
        MediaManager.playSound(filePathStr, MediaPlayer.OnCompletionListener {
            if (viewType == Constants.ITEM_TYPE_LEFT) {
                curAnimItemView?.setBackgroundResource(R.drawable.ic_anim_record_left3)//设置动画播放结束时显示的图片
            } else {
                curAnimItemView?.setBackgroundResource(R.drawable.ic_anim_record_right3)//设置动画播放结束时显示的图片
            }
        })
    }

    override fun onMenuSendClicked(data: Any?) {
        // Only a non-empty String is sent; null, non-String data, or "" shows the toast instead.
        if (data is String && data.isNotEmpty()) {
            mPresenter?.sendContent(chatFriend, data)
        } else {
            showToast("内容不能为空")
        }
    }

    override fun onMenuSendAttachmentClicked(v: View?) {
        mPresenter?.sendAttachment(chatFriend)
    }

    override fun getPrivateChatIMListHistoryResult(result: MutableList<CmmChatVirtual>?) {
        // Older records returned for a history request are handed to the adapter together with the
        // list view.
        mAdapter.addHistoryData(findViewById<IMListView>(R.id.imListView), result)
    }

    override fun getPrivateChatIMListNewsResult(result: MutableList<CmmChatVirtual>?) {
        // Newer records are handed to the adapter, the same path used by polling, the first load
        // and the reload after a send.
        mAdapter.addNewsData(findViewById<IMListView>(R.id.imListView), result)
    }

    override fun sendResult(errMsg: String?, entity: CmmChatVirtual) {
        if (errMsg.isNullOrEmpty()) {
            // On success the whole list is emptied and news is requested using the cleared
            // adapter's maxID; the returned entity is not used here.
            mAdapter.setList(null)//清除列表后重新请求
            mPresenter?.getPrivateChatIMListNews(chatFriend?.chatRelatedID, mAdapter.maxID)
        } else {
            showToast(errMsg)
        }
    }
}

/*
 * Runs a group chat screen: it reads the group ID from the launching intent, loads the group
 * detail on start and then on each poll, but only once a detail has arrived. Each detail result
 * refreshes the title, the ban hint, the send controls and the notice badge, then asks the
 * presenter for the newest notice and for messages newer than the adapter's maxID. Older messages
 * are fetched before the adapter's minID. `group` stays null until the first detail result, and
 * `isManager` is false until then. Touch coordinates from the adapter are kept to anchor the
 * manager's ban popup.
 */
package fenlatro.cep.module.chat.groupChat

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.jetbrains.anko.lines

import fenlatro.cep.R
import fenlatro.cep.adapter.ChatGroupAdapter
import fenlatro.cep.entity.CmmGroupChatVirtual
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.module.base.BaseChatActivity
import fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeList.GroupNoticeListActivity
import fenlatro.cep.module.main.fgm.msg.noticeDetail.NoticeDetailActivity
import fenlatro.cep.module.main.fgm.studyGroup.groupMember.GroupMemberActivity
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.myExt.attachedToRecyclerView
import fenlatro.cep.util.audioRecord.MediaManager
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.cep.view.IMListView
import fenlatro.cep.view.emotion.OnIMMenuClickListener
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.ext.showToast
import fenlatro.mvp.applibrary.utils.FileUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil
import fenlatro.mvp.applibrary.view.BubblePopup
import fenlatro.cep.util.Constants

class GroupChatActivity : BaseChatActivity<IGroupChatContact.View, IGroupChatContact.Presenter>()
    , IGroupChatContact.View
    , View.OnClickListener
    , OnIMMenuClickListener
    , View.OnTouchListener
{
    companion object {
        /**
         * The ID goes under "GroupID" only when non-null; if extras exist without that key,
         * `getInt` in `initView` yields 0 rather than null.
         */
        fun startAty(aty: BaseActivity, groupID: Int?) {
            val bundle = Bundle()
            groupID?.run { bundle.putInt("GroupID", this) }
            aty.startAty(aty, GroupChatActivity::class.java, bundle)
        }
    }

    // The record-animation view of the voice message played last, so the next tap can put it back
    // to its static frame.
    private var curAnimItemView: View? = null
    // The view type of `curAnimItemView`, which decides between the left and right static frames
    // when restoring it.
    private var curAnimMsgType: Int? = null
    // Screen coordinates of the last touch reported by the adapter; they stay null until the first
    // touch and place the ban popup.
    private var rawX: Float? = null
    private var rawY: Float? = null
    // Null until `getChatGroupDetailResult` or `settingChatGroupBannedSuccess` stores a value.
    private var group: CmmGroupsInCampaignVirtual? = null
    private var groupID:Int? = null
    private val mAdapter: ChatGroupAdapter by lazy { ChatGroupAdapter() }

    override fun createPresenter(): IGroupChatContact.Presenter = GroupChatPresenter()

    override fun initView() {
        super.initView()
        groupID = intent?.extras?.getInt("GroupID")

        // The `!!` throws if the layout has no `imListView`.
        mAdapter.attachedToRecyclerView(findViewById<IMListView>(R.id.imListView)!!.recView)
        setRightMenuIcons(R.drawable.ic_menu_group)

        // A long group name stays on one line of at most 16 ems and is cut in the middle, so both
        // ends stay visible.
        activityTitleView?.maxEms = 16
        activityTitleView?.lines = 1
        ViewUtil.setTextSize(activityTitleView, 14f)
        activityTitleView?.ellipsize = TextUtils.TruncateAt.MIDDLE


        mAdapter.addChildLongClickViewIds(
            R.id.rlMsgTypeContent, R.id.rlMsgTypeImage,
            R.id.rlMsgTypeVideo, R.id.llMsgTypeRecord,
            R.id.rlMsgTypeAttachment, R.id.rlMsgTypeNotice
        )
        mAdapter.setOnItemChildLongClickListener(object : OnItemChildLongClickListener {
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int)
                    : Boolean {
                var handled = false
                mAdapter.getItemOrNull(i)?.run {
                    // A manager can act only on messages from non-managers. A null sender becomes
                    // 0, and `isManager(0)` is false because a positive manager ID is required.
                    if(isManager() && !isManager(sender ?: 0)) {
                        mPresenter?.getStudyGroupMemberBannedWhere(i, view, this@GroupChatActivity.groupID, sender)
                        handled = true
                    }
                }
                // The long click is consumed only when the ban lookup was started.
                return handled
            }
        })

        mAdapter.addChildClickViewIds(
            R.id.imgSenderHead, R.id.rlMsgTypeContent,
            R.id.rlMsgTypeImage, R.id.rlMsgTypeVideo, R.id.llMsgTypeRecord,
            R.id.rlMsgTypeAttachment, R.id.rlMsgTypeNotice
        )
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val msg = mAdapter.getItemOrNull(i)
                if (msg is CmmGroupChatVirtual) {
                    // A local copy of the attachment is preferred over the remote path.
                    val path = msg.localAttachmentPath ?: msg.attachmentPath
                    when(view.id) {
                        R.id.imgSenderHead -> {
                            // The campaign ID is passed to the profile screen only when the
                            // current user manages this group; otherwise it is null.
                            val campID = if(group?.run { isManager() } == true) group?.run { //管理员点头像
                                campaignID
                            } else {
                                null
                            }
                            UserInfoActivity.startAty(this@GroupChatActivity, msg.sender, campID, isManager())
                        }
                        // Taps on plain text content do nothing; the ID is registered only so long
                        // clicks on it work.
                        R.id.rlMsgTypeContent -> {
                        }

                        R.id.rlMsgTypeImage -> { FileDisplayHelper.open(this@GroupChatActivity, path, msg.content) }

                        R.id.rlMsgTypeVideo -> { FileDisplayHelper.open(this@GroupChatActivity, path, msg.content) }

                        R.id.llMsgTypeRecord -> { playSound(view, i) }

                        R.id.rlMsgTypeAttachment -> { FileDisplayHelper.open(this@GroupChatActivity, path, msg.content) }

                        R.id.rlMsgTypeNotice -> { NoticeDetailActivity.startAty(this@GroupChatActivity as BaseActivity, msg.objectID, group?.campaignID) }
                    }
                }
            }

        })

        // Routes the adapter's touches to `onTouch`, which records `rawX` and `rawY`.
        mAdapter.onTouch = this

        findViewById<AppCompatTextView>(R.id.textBannerView)!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                GroupNoticeListActivity.startAty(this@GroupChatActivity, groupID, isManager())
            }
        })


        emotionMainFragment.setBtnMsgSendAttachmentVisible(true)
        emotionMainFragment.setBtnMsgSendVoiceVisible(true)
        emotionMainFragment.setBtnMsgGroupNoticeVisible(true)
    }

    override fun initData() {
        super.initData()

    }

    override fun start() {
        super.start()
        // Only the detail is requested here; the notice and message loads are chained from
        // `getChatGroupDetailResult`.
        mPresenter?.getChatGroupDetail(groupID)
    }

    override fun onStart() {
        super.onStart()
    }


    override fun onStop() {
        super.onStop()
    }


    // Puts the previously animated record view back to its static frame, animates the tapped one
    // with the drawable for its side, then plays the audio and restores a static frame on
    // completion.
    private fun playSound(v: View, position: Int) {
        mAdapter.getItemOrNull(position)?.run {
            val msgType = mAdapter.getItemViewType(position)
            val path = this.localAttachmentPath ?: this.attachmentPath

            if (curAnimItemView != null) {
                if (curAnimMsgType == Constants.ITEM_TYPE_LEFT) {
                    curAnimItemView?.setBackgroundResource(R.drawable.ic_anim_record_left3)
                } else {
                    curAnimItemView?.setBackgroundResource(R.drawable.ic_anim_record_right3)
                }
                curAnimItemView = null
            }

            curAnimItemView = v.findViewById(R.id.viewMsgTypeRecordAnimation)
            curAnimMsgType = msgType
            if (msgType == Constants.ITEM_TYPE_LEFT) {
                curAnimItemView?.setBackgroundResource(R.drawable.anim_play_record_left)
            } else {
                curAnimItemView?.setBackgroundResource(R.drawable.anim_play_record_right)
            }
            // The background set just above is expected to be an animation drawable, which is
            // started in place.
            val animDrawable: AnimationDrawable? = curAnimItemView?.background as AnimationDrawable?
            animDrawable?.start()//开始动画

            MediaManager.playSound(path, MediaPlayer.OnCompletionListener {
                if (msgType == Constants.ITEM_TYPE_LEFT) {
                    curAnimItemView?.setBackgroundResource(R.drawable.ic_anim_record_left3)
                } else {
                    curAnimItemView?.setBackgroundResource(R.drawable.ic_anim_record_right3)
                }
            }) //播放音频，并且监听播放完毕回调
        }
    }

    // Polling refetches the detail only after a group is loaded. Because each detail result
    // requests messages after maxID, every poll also pulls new messages.
    override fun onPolling(secCount: Int) {
        group?.run { mPresenter?.getChatGroupDetail(this@GroupChatActivity.groupID) }
    }

    override fun onRightMenuClick(itemId: Int) {
        super.onRightMenuClick(itemId)

        GroupMemberActivity.startAty(this, groupID, isManager())
    }

    // Asks for messages older than the adapter's smallest loaded ID.
    override fun onLoadHistoryRequest() {
        mPresenter?.getChatGroupIMListHistory(groupID, mAdapter.minID)
    }

    override fun getChatGroupDetailResult(detail: CmmGroupsInCampaignVirtual?) {
        group = detail
        val isManager = isManager()
        // The title is the group name, with a fallback through `dv`, followed by the member count.
        // For example, a name "A" with `groupCount` 12 gives "A(12)", and a null count shows
        // "(0)".
        setActivityTitle(group?.groupName.dv("群聊") + "(${group?.groupCount ?: 0})")
        // Passes false when the group is banned, so the hint appears only for a manager of a fully
        // muted group.
        setTvAllowChatEnableHint(group?.isBannedChat != true)
        emotionMainFragment.apply {
            setBtnMsgSendEnableVisible(isManager)
            // Sending is enabled unless `isBannedChat` is true; a null flag counts as not banned.
            changeBtnMsgSendEnableState(group?.isBannedChat != true)
            setBtnMsgGroupNoticeRedDotVisible((group?.unreadNoticeCount ?: 0) > 0)
        }

        // These requests use the detail's `sysID`, not the `groupID` from the intent.
        mPresenter?.getChatGroupNewestTopicWhere(detail?.sysID)
        mPresenter?.getChatGroupIMListNews(detail?.sysID, mAdapter.maxID)
    }

    // Returns false, so the touch still reaches the normal click and long-click handling.
    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        rawX = p1?.rawX
        rawY = p1?.rawY
        return false
    }

    override fun getChatGroupIMListHistoryResult(result: List<CmmGroupChatVirtual>?) {
        mAdapter.addHistoryData(findViewById<IMListView>(R.id.imListView), result?.toMutableList())
    }

    override fun getChatGroupIMListNewsResult(result: List<CmmGroupChatVirtual>?) {
        mAdapter.addNewsData(findViewById<IMListView>(R.id.imListView), result?.toMutableList())
    }

    override fun getChatGroupNewestTopicWhereResult(result: CmmMessageDetailVirtual?) {
        // The banner is hidden when there is no notice. Otherwise it shows a coloured prefix, an
        // attachment icon when the notice has attachments, and the content decoded by
        // `CmmHelper.utf8ToStr` in a fixed colour.
        ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.textBannerView), result == null) {
            val tv = SpannableStringUtil.getBuilder("群公告：").setForegroundColor(resources.getColor(R.color.colorPrimary))

            if(result?.cmmAttachmentsInMessage?.isNotEmpty() == true) {
                tv.append("　")
                    .setResourceId(R.drawable.ic_attachment_gray)
            }

            tv.append(CmmHelper.utf8ToStr(result?.cmmMessages?.content) ?: "")
                .setForegroundColor(Color.parseColor("#B48C46"))
            findViewById<AppCompatTextView>(R.id.textBannerView)!!.text = tv.create()
        }
    }

    // True only when the group's manager ID is positive and equals the given user. With manager 7,
    // `isManager(7)` is true and `isManager(0)` is false; a null group or a manager of 0 or null
    // gives false.
    fun isManager(communityUserID: Int = this.communityUserID): Boolean {
        return if (group?.run { this.manager ?: 0 } ?: 0 > 0) group?.manager == communityUserID
        else false
    }


    override fun onMenuSendClicked(text: Any?) {
        // Only a non-empty String is sent; anything else shows the empty-content toast.
        if (text is String && text.isNotEmpty()) {
            mPresenter?.sendContent(groupID, text)
        } else {
            showToast("内容不能为空")
        }
    }

    override fun onMenuSettingSendEnableClicked(v: View?) {
        // Requests the opposite of the current ban flag; a null flag counts as false, so the first
        // toggle mutes everyone.
        group?.run { if(this !=null) { mPresenter?.settingChatGroupBanned(this, !(this.isBannedChat ?: false))} }
    }

    override fun onMenuSendAttachmentClicked(v: View?) {
        mPresenter?.sendAttachment(groupID)
    }

    override fun onMenuGroupNoticeClicked(v: View?) {
        GroupNoticeListActivity.startAty(this, groupID, isManager())
    }


    override fun sendResult(errMsg: String?, entity: CmmGroupChatVirtual) {
        if (errMsg.isNullOrEmpty()) {
            // On success the list is cleared and new messages are requested at once instead of
            // waiting for the next poll.
            mAdapter.setList(null)
            mPresenter?.getChatGroupIMListNews(groupID, mAdapter.maxID)   //new msg   //发送后直接轮询
        } else {
            showToast(errMsg)
        }
    }

    override fun settingChatGroupBannedSuccess(entity: CmmGroupsInCampaignVirtual) {
        // The returned entity replaces `group`, but the dialog, the hint and the send state change
        // only when `isBannedChat` is non-null.
        group = entity
        entity.isBannedChat?.run {
            this@GroupChatActivity.showMsgDialog(if (this)"全员禁言成功" else "解除全员禁言成功")
            setTvAllowChatEnableHint(!this)
            emotionMainFragment.changeBtnMsgSendEnableState(!this)

        }
    }

    private fun setTvAllowChatEnableHint(b: Boolean?) {
        // The hint is shown only for a manager with b == false; b true or null hides it, and a
        // non-manager never sees it.
        val shouldHide = !isManager() || (b != false)
        ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvAllowChatEnableHint), shouldHide) {
            ViewUtil.setShape(it, R.color.colorAllowChatEnableHint, 10)
        }
    }

    override fun getStudyGroupMemberBannedSuccess(itemPos: Int, itemView: View, isBanned: Boolean) {
        // Runs after the member-ban lookup started by a long press; `isBanned` picks the popup
        // label.
        showSettingLiveIMInCamDialog(itemPos, itemView, isBanned)
    }

    private fun showSettingLiveIMInCamDialog(msgItemPos: Int, view: View, isBanned: Boolean) {
        val popUp = BubblePopup(this)
        popUp.setmReversalHeight(80f)

        // The popup holds a single action: unban when the sender is already muted, ban otherwise.
        val items = mutableListOf(if(isBanned) {"取消禁言"} else {"禁言"})

        // The popup is anchored at the last recorded touch, or at the pressed view's x and y if no
        // touch was seen.
        popUp.showPopupListWindow(view, msgItemPos, rawX ?: view.x, rawY ?: view.y, items, object : BubblePopup.PopupListListener{
            override fun showPopupList(adapterView: View, contextView: View, contextPosition: Int): Boolean {
                return true
            }

            override fun onPopupListClick(contextView: View, contextPosition: Int, position: Int) {
                // The item is looked up again when the popup is clicked; if that position no
                // longer holds a message, nothing is sent.
                mAdapter.getItemOrNull(msgItemPos)?.run {
                    // The chosen label decides the request: "禁言" bans the sender and "取消禁言" lifts
                    // the ban.
                    when(items[position]) {
                        "禁言" -> mPresenter?.settingChatGroupMemberBanned(this@GroupChatActivity.groupID, sender, true)
                        "取消禁言" -> mPresenter?.settingChatGroupMemberBanned(this@GroupChatActivity.groupID, sender, false)
                        else -> {}
                    }
                }
            }

        })
    }

    override fun settingChatGroupMemberBannedSuccess(isBanned: Boolean) {
        if(isBanned) toast("禁言成功!") else toast("取消禁言成功!")
    }

    override fun onRecordSuccess(path: String?, duration: Int) {
        super.onRecordSuccess(path, duration)
        // A recording is sent only when its file exists and its duration is positive; otherwise
        // the retry dialog appears.
        if(FileUtil.isExists(path) && duration > 0) {
            mPresenter?.sendRecord(groupID, path, duration)
        } else {
            this.showMsgDialog("语音录制失败，请重试")
        }
    }

    override fun onClick(p0: View?) {
    }

}

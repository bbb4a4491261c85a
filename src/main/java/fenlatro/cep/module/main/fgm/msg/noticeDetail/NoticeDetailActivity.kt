package fenlatro.cep.module.main.fgm.msg.noticeDetail

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import java.util.Date

import kotlinx.android.synthetic.main.activity_notice_detail.*

import fenlatro.cep.R
import fenlatro.cep.adapter.BaseStatePagerAdapter
import fenlatro.cep.adapter.MsgAttachmentAdapter
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.CmmUserRelateToMessage
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.entity.enums.CommunityMessageTypeKeyItem
import fenlatro.cep.module.main.fgm.msg.noticeDetail.groupUsers.GroupUsersFgm
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * Parameter key with the same name the detail request sends.
 */
private const val KEY_PARAM_MESSAGE_ID = "MessageID"

private const val KEY_PARAM_CAMPAIGN_ID = "CampaignID"

/**
 * 公告详情，群公告另显示已读、未读的成员
 */
class NoticeDetailActivity : BaseMvpTitleActivity<INoticeDetailContact.View, INoticeDetailContact.Presenter>(),
        INoticeDetailContact.View, OnItemClickListener {

    companion object {
        fun startAty(aty: BaseActivity, messageID: Int?, campaignID: Int?) {
            val bundle = Bundle()
            messageID?.let { bundle.putInt(KEY_PARAM_MESSAGE_ID, it) }
            campaignID?.let { bundle.putInt(KEY_PARAM_CAMPAIGN_ID, it) }
            aty.startAty(aty, NoticeDetailActivity::class.java, bundle)
        }
    }

    private var messageID: Int? = null

    /**
     * 公告所属的活动，打开成员资料时带上
     */
    var campaignID: Int? = null
    var isGroupManager = false

    /**
     * 已读的成员（first）与未读的成员（second），GroupUsersFgm 从这里取
     */
    var readerListPair: Pair<List<CmmUserRelateToMessage>?, List<CmmUserRelateToMessage>?>? = null

    private var messageDetail: CmmMessageDetailVirtual? = null

    private val attachmentAdapter by lazy { MsgAttachmentAdapter() }

    override fun createPresenter(): INoticeDetailContact.Presenter = NoticeDetailPresenter()

    override fun childView(): Int = R.layout.activity_notice_detail

    override fun initView() {
        super.initView()
        setActivityTitle("公告详情")
        recAttachments.layoutManager = LinearLayoutManager(this)
        recAttachments.adapter = attachmentAdapter
        attachmentAdapter.setOnItemClickListener(this)
    }

    override fun initData() {
        super.initData()
        messageID = intent?.extras?.getInt(KEY_PARAM_MESSAGE_ID)
        if (intent?.extras?.containsKey(KEY_PARAM_CAMPAIGN_ID) == true) {
            campaignID = intent?.extras?.getInt(KEY_PARAM_CAMPAIGN_ID)
        }
    }

    override fun start() {
        super.start()
        mPresenter?.getCmmMessageDetail(messageID)
    }

    override fun getCmmMessageDetailResult(messageDetail: CmmMessageDetailVirtual?) {
        this.messageDetail = messageDetail
        val msg = messageDetail?.cmmMessages ?: return
        tvSubject.text = msg.subject ?: "(无标题)"
        tvFrom.text = "来自：${msg.fromSource.orEmpty()}"
        tvDate.text = CommonHelper.date2Str(msg.effectiveTime ?: msg.publishTime) ?: ""
        richEditor.loadRichEditorCode(msg.content ?: "")
        attachmentAdapter.setList(messageDetail.cmmAttachmentsInMessage)

        val isGroupNotice = msg.communityMessageTypeKeyItem == CommunityMessageTypeKeyItem.StudyGroupNotice.value
        if (isGroupNotice) {
            val users = messageDetail.cmmUserRelateToMessage ?: listOf()
            readerListPair = Pair(users.filter { it.isRead == true }, users.filter { it.isRead != true })
            val fragments = LinkedHashMap<String, Fragment>()
            fragments["已读(${readerListPair?.first?.size ?: 0})"] = GroupUsersFgm.newInstance(true)
            fragments["未读(${readerListPair?.second?.size ?: 0})"] = GroupUsersFgm.newInstance(false)
            val adapter = BaseStatePagerAdapter(supportFragmentManager)
            adapter.setFragments(viewPager, fragments)
            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)
        }
        ViewUtil.setGone(llReaders, !isGroupNotice)

        mPresenter?.getCmmUserPublishNoticeAuthority(!isGroupNotice, isGroupNotice)
    }

    override fun getCmmUserPublishNoticeAuthorityResult(cmmPublishNoticeAuthority: CmmPublishNoticeAuthority?, serverTime: Date) {
        val msg = messageDetail?.cmmMessages ?: return
        // 未生效优先于已过期
        if (!CommonHelper.isTimeAfter(serverTime, msg.effectiveTime)) {
            ViewUtil.setGone(tvStatus, false)
            tvStatus.text = "未生效"
            tvStatus.setTextColor(Color.parseColor("#44BEB1"))
        } else if (msg.ineffectiveTime != null && CommonHelper.isTimeAfter(serverTime, msg.ineffectiveTime)) {
            ViewUtil.setGone(tvStatus, false)
            tvStatus.text = "已过期"
            tvStatus.setTextColor(Color.parseColor("#FE8A66"))
        } else {
            ViewUtil.setGone(tvStatus, true)
        }

        // 只有已发布、且来源在可发布范围内的公告才能置无效
        val fromID = msg.fromID ?: 0
        isGroupManager = cmmPublishNoticeAuthority?.publishGroup?.any { it.sysID == fromID } == true
        val canSettingInvalid = msg.communityMessageStatusKeyItem == CommunityMessageStatusKeyItem.Published.value && fromID > 0 &&
                if (msg.communityMessageTypeKeyItem == CommunityMessageTypeKeyItem.StudyGroupNotice.value) {
                    cmmPublishNoticeAuthority?.isPushishGroupNotice == true && isGroupManager
                } else {
                    cmmPublishNoticeAuthority?.isPublishSystemNotice == true && cmmPublishNoticeAuthority.publishCommunity?.any { it.sysID == fromID } == true
                }
        if (canSettingInvalid) {
            setRightMenuTexts("置无效")
        }
    }

    override fun onRightMenuClick(itemId: Int) {
        super.onRightMenuClick(itemId)
        val msg = messageDetail?.cmmMessages ?: return
        CircleDialog.Builder()
                .setTitle("提示")
                .setText("确定将当前公告置无效吗？")
                .setPositive("确定", View.OnClickListener {
                    mPresenter?.settingMessageStatusInvalid(msg)
                })
                .setNegative("取消", null)
                .show(supportFragmentManager)
    }

    override fun settingMessageStatusInvalidResult(isSuccess: Boolean, cmmMessages: CmmMessagesVirtual?) {
        if (isSuccess) {
            toast("置无效成功")
            finish()
        } else {
            toast("置无效失败，请重试")
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val file = attachmentAdapter.getItemOrNull(position) ?: return
        FileDisplayHelper.open(this, file.attachmentPath, file.fileName)
    }
}

/*
 * Provides the screen for writing a new group notice or editing an existing one: a rich-text body,
 * an attachment list, a target group and effective and expiry times, which are sent or saved
 * through the presenter. The launch extras set the mode. A positive GroupID fixes the target
 * group, and a positive MsgID loads the stored message in start() and fills the form when
 * getCmmMessageDetailResult replies. Every submit goes to the presenter, and its View callbacks
 * either toast and close the screen or re-enable the tapped button. The two time labels also hold
 * state: their placeholder texts mean no time, and the getters parse the displayed text back into
 * Dates. Both back routes are guarded by a save-draft prompt.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.editGroupNotice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

import java.io.File
import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.MsgAttachmentAdapter
import fenlatro.cep.entity.CmmAttachmentsInMessage
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.FileLoader
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.cep.view.MyRichEditor
import fenlatro.cep.view.dialog.MyDatePickerHelper
import fenlatro.cep.view.dialog.StudyGroupChoiceHelper
import fenlatro.cep.myExt.doWorkWhenPermissionsGranted
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.FileUtil
import fenlatro.mvp.applibrary.utils.PhotoUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.activityUtil.OnActivityResultListener
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * 编辑群公告界面
 */
class EditGroupNoticeActivity :
    BaseMvpTitleActivity<IEditGroupNoticeContact.View, IEditGroupNoticeContact.Presenter>(),
    IEditGroupNoticeContact.View,
    OnItemClickListener,
    OnItemChildClickListener,
    View.OnClickListener {

    companion object {
        /**
         * Each ID goes into the launch bundle only when it is non-null, so an omitted ID reaches
         * initView as an absent key.
         */
        fun startAty(
            aty: BaseActivity, msgID: Int? = null, groupID: Int? = null
        ) {
            val bundle = Bundle()
            if (null != msgID) {
                bundle.putInt("MsgID", msgID)
            }
            if (null != groupID) {
                bundle.putInt("GroupID", groupID)
            }
            aty.startAty(aty, EditGroupNoticeActivity::class.java, bundle)
        }
    }

    /**
     * Set in initView from the extras. An absent key reads as 0 from Bundle.getInt, and no extras
     * at all gives null. Every check uses `?: 0 > 0`, so both cases mean a new notice.
     */
    private var msgID: Int? = null
    /**
     * A positive value fixes the target group. getFromID returns it before any other source, and
     * the group label loses its click listener.
     */
    private var groupID: Int? = null
    /**
     * The loaded message. It stays null for a new notice and until getCmmMessageDetailResult
     * arrives, and it is passed unchanged to each save and send call.
     */
    private var msgDetail: CmmMessageDetailVirtual? = null
    /**
     * Group picked in the chooser dialog and reused as the pre-selection the next time the dialog
     * opens. While it is still null, the authority result seeds it from the loaded message's
     * fromID.
     */
    var curFromIDSelect:Int?=null

    private val attachmentAdapter by lazy {
        MsgAttachmentAdapter()
    }

    /**
     * Built on first use, which may be getFromID's call to getItemChecked rather than an opened
     * dialog. Its callback records the chosen sysID and shows the group name.
     */
    private val studyGroupChoiceHelper by lazy {
        StudyGroupChoiceHelper(this) {
            curFromIDSelect = it?.sysID
            findViewById<AppCompatTextView>(R.id.tvGroupName)?.text = it?.groupName
        }
    }

    /**
     * Both user IDs are read from preferences once, on first access, and then cached for the
     * activity's lifetime.
     */
    private val userID: Int by lazy {
        PreferencesUtils.getUserID()
    }

    private val communityUserID: Int by lazy { /*CmmCommunityUsersID*/
        PreferencesUtils.getCommunityUserID()
    }

    override fun createPresenter(): IEditGroupNoticeContact.Presenter {
        return EditGroupNoticePresenter()
    }

    override fun initView() {
        super.initView()
        setActivityTitle("编辑群公告")

        val intent = intent
        // Bundle.getInt returns 0 for a missing key, so extras without MsgID give 0 here, not
        // null.
        msgID = if (intent != null && null != intent.extras) {
            intent.extras!!.getInt("MsgID")
        } else {
            null
        }

        groupID = if (intent != null && null != intent.extras) {
            intent.extras!!.getInt("GroupID")
        } else {
            null
        }

        findViewById<FrameLayout>(R.id.flSaveInvalid)!!.setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flSaveManuscript)!!.setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flSend)!!.setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.setOnClickListener(this)


        // Elvis binds tighter than `>`, so this reads (groupID ?: 0) > 0. A fixed group only has
        // its name fetched, and the name is shown by getChatGroupDetailResult.
        if (groupID ?: 0 > 0) {
            findViewById<AppCompatTextView>(R.id.tvGroupName)!!.setOnClickListener(null)
            mPresenter?.getChatGroupDetail(groupID)
        } else {
            findViewById<AppCompatTextView>(R.id.tvGroupName)!!.setOnClickListener(this)
        }


        //初始化时间
        if (msgID ?: 0 > 0) {
            // In edit mode the time labels start empty and initUI fills them after loading. A new
            // notice shows the placeholders, which the time getters read as no time.
            findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.setText("")
            findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.setText("")
        } else {
            findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.setText("立即生效")
            findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.setText("永久有效")
        }
        findViewById<MyRichEditor>(R.id.richEditor)!!.setPadding(0, 10, 0, 10)
        findViewById<MyRichEditor>(R.id.richEditor)!!.setHint("请输入内容")

        initAttachmentView()

        // This runs before any detail has loaded, so in edit mode msgDetail is still null here.
        // initUI calls it again once the message arrives.
        setUIEditable()
    }

    private fun initAttachmentView() {
        findViewById<RecyclerView>(R.id.recAttachments)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recAttachments)!!.adapter = attachmentAdapter

        val footerView = LayoutInflater.from(this)
            .inflate(R.layout.activity_edit_system_notice_attachment_footer_view, null)
        // The footer row acts as the add button. After storage permission is granted, it opens the
        // system picker for any openable file type, and the result handler resolves the returned
        // Uri to a file path.
        footerView.setOnClickListener {
            doWorkWhenPermissionsGranted(
                arrayListOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                "添加附件", "抱歉，您未授予读取手机存储权限"
            ) {
                if (it) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"//设置类型，我这里是任意类型，任意后缀的可以这样写。
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    bestActivityResult.start(intent, object : OnActivityResultListener {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            when (resultCode) {
                                Activity.RESULT_OK -> {
                                    val uri = data?.data
                                    if (null != uri) {
                                        val path = PhotoUtil.getPath(this@EditGroupNoticeActivity, uri)
                                        val file = File(path ?: "")
                                        // Rejects a path that could not be resolved or that points
                                        // to no existing file.
                                        if (path.isNullOrEmpty() || !file.exists()) {
                                            toast("添加文件失败，获取文件路径失败或文件不存在！")
                                        } else {
                                            val extName = FileUtil.getFileExtName(path)
                                            // A video whose size exceeds 10, as measured by
                                            // FileUtil with unit argument 3, goes to the presenter
                                            // for compression and is added later in
                                            // compressVideoSuccess. Every other file is added
                                            // directly.
                                            if (FileLoader.isVideo(extName) &&
                                                (FileUtil.getFileOrFilesSize(path, 3) > 10)
                                            ) {
                                                //视频超过大小限制就进行压缩
                                                this@EditGroupNoticeActivity.mPresenter?.compressVideo(path)
                                            } else {
                                                attachmentAdapter.addData(file)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
        // Taps on the delete icon go to onItemChildClick and taps on a row go to onItemClick, both
        // handled by this activity.
        attachmentAdapter.setFooterView(footerView)

        attachmentAdapter.addChildClickViewIds(R.id.imgDelete)
        attachmentAdapter.setOnItemClickListener(this)
        attachmentAdapter.setOnItemChildClickListener(this)
    }

    /**
     * Called repeatedly while compressing. Each call re-shows the loading text with the percent
     * truncated, so 42.7 shows as 42.
     */
    override fun compressVideoProgress(percent: Float) {
        showLoading("正在压缩视频${percent.toInt()}%", false, false)
    }

    override fun compressVideoSuccess(saveFilePath: String) {
        dismissLoading()
        attachmentAdapter.addData(File(saveFilePath))
    }

    override fun compressVideoFail() {
        dismissLoading()
        showMsgDialog("视频压缩失败,请重试")
    }

    /**
     * An attachment counts as present when some listed item has the same non-empty local path or,
     * failing that, the same non-empty file name. An item whose path and name are both empty never
     * matches.
     */
    private fun attachmentsAlreadyExist(attach: CmmAttachmentsInMessage): Boolean {
        val data = attachmentAdapter.data
        val attachLocalPath = attach.localPath
        val attachFileName = attach.fileName
        for (a in data) {
            val localPath = a.localPath
            val fileName = a.fileName
            if (!localPath.isNullOrEmpty() && localPath == attachLocalPath) {
                return true
            } else if (!fileName.isNullOrEmpty() && fileName == attachFileName) {
                return true
            }
        }
        return false
    }

    override fun initData() {
        super.initData()

    }

    override fun start() {
        super.start()
        // The reply to this fetch lands in getCmmMessageDetailResult, which fills the form.
        if (msgID ?: 0 > 0) {
            mPresenter?.getCmmMessageDetail(msgID)
        }
    }


    /**
     * Opens the local copy when the item has one, otherwise the server attachment path. With
     * neither, or with an out-of-range position, the tap does nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val attachmentsInMessage = attachmentAdapter.getItemOrNull(position)
        val localPath = attachmentsInMessage?.localPath
        if (!localPath.isNullOrEmpty()) {
            FileDisplayHelper.open(this, localPath)
        } else {
            val attachmentPath = attachmentsInMessage?.attachmentPath
            if (!attachmentPath.isNullOrEmpty()) {
                FileDisplayHelper.open(this, attachmentPath)
            }
        }
    }

    /**
     * Only the delete icon is registered as a child view, so this always means removal. The item
     * is captured now and removed by value on confirmation, not by position.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = attachmentAdapter.getItemOrNull(position)
        if (null != item) {
            CircleDialog.Builder()
                .setTitle("提示")
                .setText("确定要移除这一项吗？")
                .setPositive("移除") {
                    attachmentAdapter.remove(item)
                }
                .setNegative("取消", null)
                .show(supportFragmentManager)
        }
    }


    /**
     * Resolves the target group in priority order: the fixed launch groupID, then the group
     * checked in the chooser, then the loaded message's fromID, otherwise null. For example, when
     * launched with GroupID 7 the result is 7, whatever was picked.
     */
    private fun getFromID(): Int? {
        return if (groupID ?: 0 > 0) {
            groupID
        } else {
            val checkedItem = studyGroupChoiceHelper.getItemChecked()
            val checkedSysID = checkedItem?.sysID
            if (null != checkedSysID) {
                return checkedSysID
            } else {
                val cmmMessages = msgDetail?.cmmMessages
                if (null != cmmMessages) {
                    return cmmMessages.fromID
                } else {
                    null
                }
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvEffectiveTime -> {
                showEffectiveTimePickerDialog()
            }
            R.id.tvIneffectiveTime -> {
                showIneffectiveTimePickerDialog()
            }
            R.id.tvGroupName -> {
                // Tapping the group label first checks publishing rights. The chooser opens only
                // from getCmmUserPublishNoticeAuthorityResult.
                mPresenter?.getCmmUserPublishNoticeAuthority()
            }
            R.id.flSaveInvalid -> {
                // Each submit button is made unclickable before its request to block repeated
                // taps. Its result callback restores it only on error, because success closes the
                // screen. All three branches send the same form state and differ only in the
                // presenter call.
                findViewById<FrameLayout>(R.id.flSaveInvalid)!!.isClickable = false
                mPresenter?.saveInvalidSystemNotice(
                    getFromID(),
                    attachmentAdapter.data,
                    findViewById<MyRichEditor>(R.id.richEditor)!!.html,
                    getEffectiveTime(),
                    getIneffectiveTime(),
                    msgDetail
                )
            }
            R.id.flSaveManuscript -> {
                findViewById<FrameLayout>(R.id.flSaveManuscript)!!.isClickable = false
                mPresenter?.saveManuscriptSystemNotice(
                    getFromID(),
                    attachmentAdapter.data,
                    findViewById<MyRichEditor>(R.id.richEditor)!!.html,
                    getEffectiveTime(),
                    getIneffectiveTime(),
                    msgDetail
                )
            }
            R.id.flSend -> {
                findViewById<FrameLayout>(R.id.flSend)!!.isClickable = false
                mPresenter?.sendSystemNotice(
                    getFromID(),
                    attachmentAdapter.data,
                    findViewById<MyRichEditor>(R.id.richEditor)!!.html,
                    getEffectiveTime(),
                    getIneffectiveTime(),
                    msgDetail
                )
            }
        }
    }


    /**
     * The placeholder text maps to null, meaning immediate effect. Any other text, including the
     * empty label shown before a load, is left to CommonHelper.str2Date.
     */
    private fun getEffectiveTime(): Date? {
        return if (findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.text != "立即生效") {
            CommonHelper.str2Date(findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.text.toString())
        } else {
            null
        }
    }

    /**
     * Same rule as getEffectiveTime, with its own placeholder meaning no expiry.
     */
    private fun getIneffectiveTime(): Date? {
        return if (findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.text != "永久有效") {
            CommonHelper.str2Date(findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.text.toString())
        } else {
            null
        }
    }

    /**
     * Clearing the picker returns null, which writes the placeholder back. A picked date is
     * written with date2Str so the getter can parse it again.
     */
    private val effectiveTimeDialogHelper by lazy {
        MyDatePickerHelper(this) {
            if (null == it) {
                findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.text = "立即生效"
            } else {
                findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.text = CommonHelper.date2Str(it)
            }
        }
    }

    private fun showEffectiveTimePickerDialog() {

        effectiveTimeDialogHelper.title = "选择生效时间"
        // Derives the time handed to the effective picker from the current expiry, one minute
        // (60,000 ms) earlier. For example, an expiry of 10:30 gives 10:29. With no expiry or
        // unparseable text it stays null.
        val ineffectiveTime = if (
            findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.text != "永久有效" &&
            null != CommonHelper.str2Date(findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.text.toString())) {
            val mIneffectiveTime =
                CommonHelper.str2Date(findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.text.toString())
            val effectiveTimeTemp = if (null != mIneffectiveTime) {
                val ti = mIneffectiveTime.time - 1 * 60 * 1000//前一分钟
                Date(ti)
            } else {
                null
            }
            effectiveTimeTemp
        } else {
            null
        }
        // The effective picker gets this time as its second argument and null as its first, the
        // reverse of the expiry picker, together with the text used when nothing is chosen.
        effectiveTimeDialogHelper.showDialog(null, ineffectiveTime, "立即生效")
    }

    private val ineffectiveTimeDialogHelper by lazy {
        MyDatePickerHelper(this) {
            if (null == it) {
                findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.text = "永久有效"
            } else {
                findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)!!.text = CommonHelper.date2Str(it)
            }
        }
    }

    private fun showIneffectiveTimePickerDialog() {
        ineffectiveTimeDialogHelper.title = "选择失效时间"

        // Mirror of the effective picker: the expiry picker gets the effective time plus 60,000
        // ms, so an effective time of 10:30 gives 10:31, keeping the two labels apart by at least
        // a minute.
        val effectiveTime = if (
            findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.text != "立即生效" &&
            null != CommonHelper.str2Date(findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.text.toString())) {
            val mEffectiveTime =
                CommonHelper.str2Date(findViewById<AppCompatTextView>(R.id.tvEffectiveTime)!!.text.toString())
            val effectiveTimeTemp = if (null != mEffectiveTime) {
                val ti = mEffectiveTime.time + 1 * 60 * 1000//加一分钟
                Date(ti)
            } else {
                null
            }
            effectiveTimeTemp
        } else {
            null
        }
        ineffectiveTimeDialogHelper.showDialog(effectiveTime, null, "永久有效")
    }


    /**
     * A null or empty errMsg means success, so the screen toasts and closes. Otherwise the error
     * is shown and the button disabled in onClick becomes tappable again. The two callbacks below
     * follow the same rule.
     */
    override fun saveInvalidSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?) {
        if (errMsg.isNullOrEmpty()) {
            toast("保存成功")
            finish()
        } else {
            toast(errMsg)
            findViewById<FrameLayout>(R.id.flSaveInvalid)?.isClickable = true
        }
    }

    override fun saveManuscriptSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?) {
        if (errMsg.isNullOrEmpty()) {
            toast("保存成功")
            finish()
        } else {
            toast(errMsg)
            findViewById<FrameLayout>(R.id.flSaveManuscript)?.isClickable = true
        }
    }

    override fun sendSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?) {
        if (errMsg.isNullOrEmpty()) {
            toast("发布成功")
            finish()
        } else {
            toast(errMsg)
            findViewById<FrameLayout>(R.id.flSend)?.isClickable = true
        }
    }

    /**
     * A null result is ignored without feedback. The chooser opens only when publishing rights are
     * granted and at least one group came back. It pre-selects the last pick or, failing that, the
     * loaded message's fromID.
     */
    override fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?) {
        if (null != result) {
            if (result.isPushishGroupNotice == true) {
                if (result.publishGroup.isNullOrEmpty()) {
                    toast("暂无数据")
                } else {
                    studyGroupChoiceHelper.title = "将群公告发送给"
                    if (null == curFromIDSelect){
                        curFromIDSelect = msgDetail?.cmmMessages?.fromID
                    }
                    studyGroupChoiceHelper.showDialog(result.publishGroup, curFromIDSelect)
                }
            } else {
                toast("暂无权限")
            }
        }
    }

    /**
     * A null detail leaves msgDetail null, so initUI changes nothing.
     */
    override fun getCmmMessageDetailResult(messageDetailVirtual: CmmMessageDetailVirtual?) {
        msgDetail = messageDetailVirtual
        initUI()
    }

    private fun initUI() {
        if (null != msgDetail) {
            // Replaces the form wholesale: the group label from fromSource, the attachments via
            // setNewInstance, the body HTML, and each time as formatted text or its placeholder.
            // curFromIDSelect is left untouched here.
            val cmmMessages = msgDetail?.cmmMessages
            val cmmAttachmentsInMessage = msgDetail?.cmmAttachmentsInMessage
            //公告来源
            findViewById<AppCompatTextView>(R.id.tvGroupName)?.let {
                it.text = cmmMessages?.fromSource ?: ""
            }
            //初始化附件列表
            attachmentAdapter.setNewInstance(cmmAttachmentsInMessage?.toMutableList())
            //初始化内容
            findViewById<MyRichEditor>(R.id.richEditor)?.let {
                it.html = cmmMessages?.content ?: ""
            }
            //初始化生效时间
            if (null != msgDetail?.cmmMessages?.effectiveTime) {
                findViewById<AppCompatTextView>(R.id.tvEffectiveTime)?.let {
                    it.text = CommonHelper.date2Str(msgDetail?.cmmMessages?.effectiveTime) ?: ""
                }
            } else {
                findViewById<AppCompatTextView>(R.id.tvEffectiveTime)?.let {
                    it.text = "立即生效"
                }
            }
            //初始化失效时间
            if (null != msgDetail?.cmmMessages?.ineffectiveTime) {
                findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)?.let {
                    it.text = CommonHelper.date2Str(msgDetail?.cmmMessages?.ineffectiveTime) ?: ""
                }
            } else {
                findViewById<AppCompatTextView>(R.id.tvIneffectiveTime)?.let {
                    it.text = "永久有效"
                }
            }
            // Re-evaluated here because the message status is now known.
            setUIEditable()
        }
    }


    /**
     * Both back routes pass through checkInputData, so leaving with content prompts before the
     * activity closes.
     */
    override fun onBackMenuClick() {
        checkInputData {
            super.onBackMenuClick()
        }
    }

    override fun onBackPressed() {
        checkInputData {
            super.onBackPressed()
        }
    }

    /**
     * With no input, the supplied back action runs at once. Choosing save fires the draft button
     * through callOnClick, which calls its listener directly even when the button is hidden or
     * unclickable, and the screen then closes only if the draft save succeeds. Choosing not to
     * save runs the back action.
     */
    private fun checkInputData(canBackResult: () -> Unit) {
        if (!hasInputData()) {
            canBackResult.invoke()
        } else {
            CircleDialog.Builder()
                .setTitle("当前页面已有输入的信息，是否保存草稿？")
                .setPositive("保存", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        this@EditGroupNoticeActivity.findViewById<FrameLayout>(R.id.flSaveManuscript)!!.callOnClick()
                    }
                })
                .setNegative("不保存", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        canBackResult.invoke()
                    }
                })
                .show(supportFragmentManager)

        }
    }

    /**
     * Any attachment or any non-empty editor HTML counts as input. In edit mode the loaded body
     * and attachments count too, so the prompt appears even without changes.
     */
    private fun hasInputData(): Boolean {
        return if (attachmentAdapter.data.size > 0 ||
                !this@EditGroupNoticeActivity.findViewById<MyRichEditor>(R.id.richEditor)?.html.isNullOrEmpty()
            ) {
            true
        } else {
            false
        }
    }


    /**
     * Re-enables all three submit buttons, then chooses which save button is hidden. A new notice
     * keeps the group label clickable, shows the draft button and hides the invalid-save button.
     * An edited message whose status is not Invalid gets the same layout. An Invalid one makes the
     * label unclickable, hides the draft button and shows the invalid-save button.
     */
    private fun setUIEditable() {
        findViewById<FrameLayout>(R.id.flSaveInvalid)?.isClickable = true
        findViewById<FrameLayout>(R.id.flSaveManuscript)?.isClickable = true
        findViewById<FrameLayout>(R.id.flSend)?.isClickable = true
        if (msgID ?: 0 > 0) {
            // The flag only compares the status with Invalid. While msgDetail is still null, the
            // left side of the comparison is null.
            val presentUserIsAdmin = msgDetail?.cmmMessages?.communityMessageStatusKeyItem != CommunityMessageStatusKeyItem.Invalid.value
            findViewById<AppCompatTextView>(R.id.tvGroupName)?.isClickable = presentUserIsAdmin
            ViewUtil.setGone(findViewById<FrameLayout>(R.id.flSaveManuscript), !presentUserIsAdmin)
            ViewUtil.setGone(findViewById<FrameLayout>(R.id.flSaveInvalid), presentUserIsAdmin)
        } else {
            findViewById<AppCompatTextView>(R.id.tvGroupName)?.isClickable = true
            ViewUtil.setGone(findViewById<FrameLayout>(R.id.flSaveManuscript), false)
            ViewUtil.setGone(findViewById<FrameLayout>(R.id.flSaveInvalid), true)
        }
    }

    /**
     * Overwrites the label only when a group name came back, and otherwise keeps the text already
     * shown.
     */
    override fun getChatGroupDetailResult(group: CmmGroupsInCampaignVirtual?) {
        group?.groupName?.let {
            findViewById<AppCompatTextView>(R.id.tvGroupName)?.text = it
        }
    }

    /**
     * Layout resource that BaseMvpTitleActivity uses as this screen's content.
     */
    override fun childView(): Int {
        return R.layout.activity_edit_group_notice
    }


}

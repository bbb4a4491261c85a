/*
 * Builds the screen for creating a system notice or editing an existing one, collecting a subject,
 * a rich-text body, file attachments, a source community and effective and ineffective times. A
 * message id in the launch bundle selects edit mode: start() asks the presenter for the details,
 * and getCmmMessageDetailResult stores them in msgDetail, fills the form and sets which buttons
 * are shown. The three bottom buttons pass the same form values to different presenter calls (save
 * invalid, save draft, send), and the matching result callbacks either close the screen or
 * re-enable the button. The time labels also hold state, because their placeholder texts are read
 * back as a null Date.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.editSystemNotice

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.activity_edit_system_notice.*

import fenlatro.cep.R
import fenlatro.cep.adapter.MsgAttachmentAdapter
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.FileLoader
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.cep.myExt.doWorkWhenPermissionsGranted
import fenlatro.cep.view.dialog.MyDatePickerHelper
import fenlatro.cep.view.dialog.SendNoticeCommunityChoiceHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.FileUtil
import fenlatro.mvp.applibrary.utils.PhotoUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.activityUtil.OnActivityResultListener
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * 编辑系统公告界面
 */
class EditSystemNoticeActivity : BaseMvpTitleActivity<IEditSystemNoticeContact.View, IEditSystemNoticeContact.Presenter>(), IEditSystemNoticeContact.View, OnItemClickListener, OnItemChildClickListener, View.OnClickListener {

    companion object {

        /**
         * Puts the id in the bundle only when it is given, so a launch without an id opens the
         * screen in create mode.
         */
        fun startAty(aty: BaseActivity, msgID: Int? = null) {
            val bundle = Bundle()
            if (msgID != null) {
                // The Int is stored as a boxed Integer, which initView reads back with getInt.
                bundle.putSerializable("MsgID", msgID)
            }
            aty.startAty(aty, EditSystemNoticeActivity::class.java, bundle)
        }
    }

    private var msgID: Int? = null
    /**
     * Set from the community dialog callback and passed back to the dialog as its preselection;
     * when the user has not chosen yet, it falls back to the loaded message's fromID.
     */
    private var curFromIDSelect: Int? = null//选择的通知源id
    private var msgDetail: CmmMessageDetailVirtual? = null
    private val attachmentAdapter: MsgAttachmentAdapter by lazy {
        MsgAttachmentAdapter()
    }
    /**
     * A null choice is ignored, so the previous selection and label stay as they were.
     */
    private val mCommunityChoiceHelper: SendNoticeCommunityChoiceHelper by lazy {//社区选择对话
        SendNoticeCommunityChoiceHelper(this) {
            if (it != null) {
                curFromIDSelect = it.sysID
                tvCommunityName?.text = it.communityName
            }
        }
    }
    private val userID by lazy {
        PreferencesUtils.getUserID()
    }
    /**
     * A null date is shown as the "立即生效" placeholder, which getEffectiveTime turns back into null.
     */
    private val effectiveTimeDialogHelper: MyDatePickerHelper by lazy {//生效时间选择器
        MyDatePickerHelper(this) {
            if (it == null) {
                tvEffectiveTime.text = "立即生效"
            } else {
                tvEffectiveTime.text = CommonHelper.date2Str(it)
            }
        }
    }
    /**
     * Same pattern as the effective picker, with "永久有效" as the null placeholder read back by
     * getIneffectiveTime.
     */
    private val ineffectiveTimeDialogHelper: MyDatePickerHelper by lazy {//失效时间选择器
        MyDatePickerHelper(this) {
            if (it == null) {
                tvIneffectiveTime.text = "永久有效"
            } else {
                tvIneffectiveTime.text = CommonHelper.date2Str(it)
            }
        }

    }

    override fun createPresenter(): IEditSystemNoticeContact.Presenter = EditSystemNoticePresenter()

    override fun initView() {
        super.initView()
        // getInt gives 0 when the key is absent, and the chain gives null when there are no
        // extras; the later checks treat both as create mode through (msgID ?: 0) > 0.
        msgID = intent?.extras?.getInt("MsgID")
        setActivityTitle("编辑系统公告")
        flSaveInvalid.setOnClickListener(this)
        flSaveManuscript.setOnClickListener(this)
        flSend.setOnClickListener(this)

        tvCommunityName.setOnClickListener(this)
        tvEffectiveTime.setOnClickListener(this)
        tvIneffectiveTime.setOnClickListener(this)

        initAttachmentView()
        // At this point msgDetail is still null, so in edit mode the status compares as not
        // Invalid and the form starts out editable until initUI runs setUIEditable again.
        setUIEditable()//由于涉及页面编辑状态，故调用此办法
        // In edit mode the time labels stay blank until initUI fills them from the loaded message.
        if ((msgID ?: 0) > 0) {
            tvEffectiveTime.text = ""
            tvIneffectiveTime.text = ""
        } else {
            tvEffectiveTime.text = "立即生效"
            tvIneffectiveTime.text = "永久有效"
        }

        richEditor.setPadding(0, 10, 0, 10)
        richEditor.setHint("请输入内容")
    }

    private fun initAttachmentView() {
        recAttachments.layoutManager = LinearLayoutManager(this)
        recAttachments.adapter = attachmentAdapter
        val footer = LayoutInflater.from(this).inflate(R.layout.activity_edit_system_notice_attachment_footer_view, null)
        footer.setOnClickListener {
            // Both storage permissions are requested together, and the file picker opens only when
            // the callback reports that they were granted.
            val permissions = arrayListOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE")
            doWorkWhenPermissionsGranted(permissions, "添加附件", "抱歉，您未授予读取手机存储权限") {
                if (it) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    bestActivityResult.start(intent, object : OnActivityResultListener {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            if (resultCode == Activity.RESULT_OK) {
                                val uri: Uri? = data?.data
                                if (uri != null) {
                                    val realPathFile = PhotoUtil.getPath(this@EditSystemNoticeActivity, uri)
                                    // The empty-string fallback keeps the File constructor away
                                    // from null, and the check below rejects an empty path anyway.
                                    val file = File(realPathFile ?: "")
                                    if (realPathFile.isNullOrEmpty() || !file.exists()) {
                                        toast("添加文件失败，获取文件路径失败或文件不存在！")
                                    } else {
                                        val fileExtName = FileUtil.getFileExtName(realPathFile)
                                        // 超过 10 MB 的视频先压缩再添加
                                        if (FileLoader.isVideo(fileExtName) && FileUtil.getFileOrFilesSize(realPathFile, 3) > 10) {
                                            // Compression runs through the presenter; progress and
                                            // the final file come back through the compressVideo
                                            // callbacks, so the attachment is added later, not
                                            // here.
                                            mPresenter?.compressVideo(realPathFile)
                                        } else {
                                            attachmentAdapter.addData(file)
                                        }
                                    }
                                }

                            }
                        }
                    })
                }
            }
        }
        attachmentAdapter.setFooterView(footer)
        attachmentAdapter.addChildClickViewIds(R.id.imgDelete)
        attachmentAdapter.setOnItemClickListener(this)
        attachmentAdapter.setOnItemChildClickListener(this)
    }


    override fun compressVideoProgress(percent: Float) {
        // The percentage is truncated, so 42.7 shows as "42%".
        showLoading("正在压缩视频" + percent.toInt() + "%", false, false)
    }

    override fun compressVideoSuccess(saveFilePath: String) {
        dismissLoading()
        // The compressed output is attached in place of the original video.
        attachmentAdapter.addData(File(saveFilePath))
    }

    override fun compressVideoFail() {
        dismissLoading()
        showMsgDialog("视频压缩失败,请重试")
    }

    override fun initData() {
        super.initData()

    }

    /**
     * Details are only requested for a positive id, and the response arrives in
     * getCmmMessageDetailResult.
     */
    override fun start() {
        super.start()
        if ((msgID ?: 0) > 0) {
            mPresenter?.getCmmMessageDetail(msgID)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opens the local copy when one exists and falls back to the remote attachment path; if
        // both are empty, nothing happens.
        val file = attachmentAdapter.getItemOrNull(position)
        if (file != null) {
//判断文件是否已存在本地
            if (!file.localPath.isNullOrEmpty()) {
                FileDisplayHelper.open(this, file.localPath)
            } else if (!file.attachmentPath.isNullOrEmpty()) {//还未下载本地的
                FileDisplayHelper.open(this, file.attachmentPath)
            }
        }
    }

    /**
     * imgDelete is the only registered child view, so any child click here is a delete request and
     * is confirmed first.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = attachmentAdapter.getItemOrNull(position)
        if (item != null) {
            CircleDialog.Builder()
                    .setTitle("提示")
                    .setText("确定要移除这一项吗？")
                    .setPositive("移除", View.OnClickListener {
                        // Removing by item rather than by position keeps the right entry even if
                        // the list changed while the dialog was open.
                        attachmentAdapter.remove(item)
                    })
                    .setNegative("取消", null)
                    .show(supportFragmentManager)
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
            R.id.tvCommunityName -> {
                mPresenter?.getCmmUserPublishNoticeAuthority()
            }
            R.id.flSaveInvalid -> {
                // Disabled to stop a second submission; the result callback re-enables it on
                // error, and a successful result finishes the activity.
                flSaveInvalid.isClickable = false
                // An existing message with a positive fromID keeps that source; otherwise the
                // community checked in the dialog is used, which is null if none was picked.
                val formID = if ((msgDetail?.cmmMessages?.fromID ?: 0) > 0) {//来自系统的通知
                    msgDetail?.cmmMessages?.fromID
                } else {//创建公告
                    mCommunityChoiceHelper.getItemChecked()?.sysID
                }
                mPresenter?.saveInvalidSystemNotice(formID, etSubject?.text?.toString(),
                        attachmentAdapter.data, richEditor.html, getEffectiveTime(),
                        getIneffectiveTime(), msgDetail)
            }
            R.id.flSaveManuscript -> {
                // Same double-submit guard and source-id choice as the invalid save, but routed to
                // the draft save.
                flSaveManuscript.isClickable = false
                val formID = if ((msgDetail?.cmmMessages?.fromID ?: 0) > 0) {//来自系统的通知
                    msgDetail?.cmmMessages?.fromID
                } else {//创建公告
                    mCommunityChoiceHelper.getItemChecked()?.sysID
                }
                mPresenter?.saveManuscriptSystemNotice(formID, etSubject?.text?.toString(),
                        attachmentAdapter.data, richEditor.html, getEffectiveTime(),
                        getIneffectiveTime(), msgDetail)

            }
            R.id.flSend -> {
                // Same pattern again for sending; sendSystemNoticeResult restores the click on
                // error.
                flSend.isClickable = false
                val formID = if ((msgDetail?.cmmMessages?.fromID ?: 0) > 0) {//来自系统的通知
                    msgDetail?.cmmMessages?.fromID
                } else {//创建公告
                    mCommunityChoiceHelper.getItemChecked()?.sysID
                }
                mPresenter?.sendSystemNotice(formID, etSubject?.text?.toString(),
                        attachmentAdapter.data, richEditor.html, getEffectiveTime(),
                        getIneffectiveTime(), msgDetail)
            }
        }
    }

    /**
     * The label text is the only store of the chosen time; the placeholder maps to null, and any
     * other text is parsed with str2Date, the inverse of the date2Str used when the time is shown.
     */
    private fun getEffectiveTime(): Date? {
        return if (tvEffectiveTime.text != "立即生效") {
            CommonHelper.str2Date(tvEffectiveTime.text.toString())
        } else {
            null
        }
    }

    private fun getIneffectiveTime(): Date? {
        return if (tvIneffectiveTime.text != "永久有效") {
            CommonHelper.str2Date(tvIneffectiveTime.text.toString())
        } else {
            null
        }
    }

    private fun showEffectiveTimePickerDialog() {
        effectiveTimeDialogHelper.title = "选择生效时间"
        // When a failure time is set, the latest selectable effective time is one minute before
        // it; for example, failure at 10:30 allows effective times up to 10:29.
        effectiveTimeDialogHelper.showDialog(null, if (tvIneffectiveTime.text != "永久有效" && CommonHelper.str2Date(tvIneffectiveTime.text.toString()) != null) {
            val date = CommonHelper.str2Date(tvIneffectiveTime.text.toString())!!
            Date(date.time - 60 * 1000)
        } else {
            null
        }, "立即生效")
    }

    private fun showIneffectiveTimePickerDialog() {
        ineffectiveTimeDialogHelper.title = "选择失效时间"
        // Mirrors the effective picker: the earliest failure time is one minute after a set
        // effective time, for example 10:31 for an effective time of 10:30.
        ineffectiveTimeDialogHelper.showDialog(if (tvEffectiveTime.text != "立即生效" && CommonHelper.str2Date(tvEffectiveTime.text.toString()) != null) {
            val date = CommonHelper.str2Date(tvEffectiveTime.text.toString())!!
            Date(date.time + 60 * 1000)
        } else {
            null
        }, null, "永久有效")
    }

    override fun onBackMenuClick() {
        // Both ways of leaving the screen run through the same unsaved-input prompt.
        checkInputData { super.onBackMenuClick() }//提示存草稿的操作
    }

    override fun onBackPressed() {
        checkInputData { super.onBackPressed() }//提示存草稿的操作
    }

    /**
     * "Save" runs the draft button's click path, so the page closes only if that save succeeds;
     * "Don't save" runs the given back action.
     */
    private fun checkInputData(canBackResult: () -> Unit) {
        if (hasInputData()) {
            CircleDialog.Builder()
                    .setTitle("当前页面已有输入的信息，是否保存草稿？")
                    .setPositive("保存", View.OnClickListener { flSaveManuscript.callOnClick() })
                    .setNegative("不保存", View.OnClickListener { canBackResult() })
                    .show(supportFragmentManager)
        } else {
            canBackResult()
        }
    }

    /**
     * Any attachment, a non-empty subject or non-empty editor HTML counts as input; in edit mode
     * the loaded content alone is enough to trigger the prompt.
     */
    private fun hasInputData(): Boolean {
        return if (attachmentAdapter.data.size <= 0) {
            if (!etSubject?.text.isNullOrEmpty()) {
                true
            } else {
                !richEditor.html.isNullOrEmpty()
            }
        } else {
            true
        }
    }

    /**
     * The community dialog opens only after three checks: a non-null result, permission to publish
     * system notices, and a non-empty list of communities; each failed check shows its own toast,
     * and a null result shows nothing.
     */
    override fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?) {
        if (result != null) {
            if (result.isPublishSystemNotice == true) {
                if (!result.publishCommunity.isNullOrEmpty()) {
                    mCommunityChoiceHelper.title = "选择系统公告发出的社区"
                    if (curFromIDSelect == null) {
                        if (msgDetail?.cmmMessages?.fromID != null) {
                            curFromIDSelect = msgDetail?.cmmMessages?.fromID
                        }
                    }
                    mCommunityChoiceHelper.showDialog(result.publishCommunity?.toMutableList(), curFromIDSelect)
                } else {
                    toast("暂无数据")
                }
            } else {
                toast("暂无权限")
            }
        }
    }

    /**
     * A null or empty error means success and closes the screen; otherwise the error is shown and
     * the draft button accepts clicks again.
     */
    override fun saveManuscriptSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?) {
        if (errMsg.isNullOrEmpty()) {
            toast("保存成功")
            finish()
        } else {
            toast(errMsg)
            flSaveManuscript?.isClickable = true
        }
    }

    /**
     * Same success and error handling as the draft result, applied to the invalid-save button.
     */
    override fun saveInvalidSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?) {
        if (errMsg.isNullOrEmpty()) {
            toast("保存成功")
            finish()
        } else {
            toast(errMsg)
            flSaveInvalid?.isClickable = true
        }
    }

    /**
     * Same handling for sending, with a different success toast.
     */
    override fun sendSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?) {
        if (errMsg.isNullOrEmpty()) {
            toast("发布成功")
            finish()
        } else {
            toast(errMsg)
            flSend?.isClickable = true
        }
    }

    override fun getCmmMessageDetailResult(messageDetailVirtual: CmmMessageDetailVirtual?) {
        // The detail must be stored before initUI, which reads it and also uses it in
        // setUIEditable.
        msgDetail = messageDetailVirtual
        initUI()
    }

    private fun initUI() {
        if (msgDetail != null) {
            val msg = msgDetail?.cmmMessages
            val attachments = msgDetail?.cmmAttachmentsInMessage
            tvCommunityName?.text = msg?.fromSource ?: ""
            etSubject?.setText(msg?.subject ?: "")
            // Replaces the adapter's whole list with the message's attachments instead of
            // appending to it.
            attachmentAdapter.setNewInstance(attachments?.toMutableList())
            richEditor?.setHtml(msg?.content ?: "")
            // Run again now that the message status is known, so the button visibility matches it.
            setUIEditable()
            if (msg?.effectiveTime != null) {
                // date2Str may return null, which leaves the label empty rather than showing the
                // placeholder.
                tvEffectiveTime?.text = CommonHelper.date2Str(msg.effectiveTime) ?: ""
            } else {
                tvEffectiveTime?.text = "立即生效"
            }
            if (msg?.ineffectiveTime != null) {
                tvIneffectiveTime?.text = CommonHelper.date2Str(msg.ineffectiveTime) ?: ""
            } else {
                tvIneffectiveTime?.text = "永久有效"
            }

        }
    }

    /**
     * Resets all three buttons to clickable, then chooses visibility: in edit mode an Invalid
     * message locks the community label, and setGone receives opposite flags for the draft and
     * invalid-save buttons; a new notice always gets the draft flag false and the invalid-save
     * flag true.
     */
    private fun setUIEditable() {
        flSaveInvalid?.isClickable = true
        flSaveManuscript?.isClickable = true
        flSend?.isClickable = true

        if ((msgID ?: 0) > 0) {
            val msgStatus = msgDetail?.cmmMessages?.communityMessageStatusKeyItem
            val isEditable = msgStatus != CommunityMessageStatusKeyItem.Invalid.value
            tvCommunityName?.isClickable = isEditable
            ViewUtil.setGone(flSaveManuscript, !isEditable)
            ViewUtil.setGone(flSaveInvalid, isEditable)
        } else {
            tvCommunityName?.isClickable = true
            ViewUtil.setGone(flSaveManuscript, false)
            ViewUtil.setGone(flSaveInvalid, true)
        }
    }

    /**
     * Supplies the layout resource used for the synthetic view references above.
     */
    override fun childView(): Int {
        return R.layout.activity_edit_system_notice

    }
}

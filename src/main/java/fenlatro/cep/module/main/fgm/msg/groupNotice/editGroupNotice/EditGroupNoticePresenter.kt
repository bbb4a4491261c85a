/*
 * Drives the screen that edits a study group notice: it loads the notice detail, the group detail
 * and the user's publish authority, and it saves a notice as a draft, as invalid or as published.
 * Every save goes through settingNotice, which fills the message entity and then calls
 * checkAttachments. checkAttachments starts uploadFiles, which uploads local-only attachments one
 * at a time and writes each returned server path back into its attachment. Only after that does
 * the model send the whole detail, and the outcome goes to one of three view callbacks chosen by
 * the status key. Publishing first fetches the server time and uses it as the publish time.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.editGroupNotice

import java.io.File
import java.util.Date

import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.entity.CmmAttachmentsInMessage
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.entity.enums.CommunityMessageTypeKeyItem
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.utils.FileUtil
import fenlatro.mvp.applibrary.utils.videoCompressor.VideoCompress

class EditGroupNoticePresenter : BasePresenter<IEditGroupNoticeContact.View, IEditGroupNoticeContact.Model>(), IEditGroupNoticeContact.Presenter{
    /**
     * Every request goes through this model; because calls on it are null-safe, a null model makes
     * each request silently do nothing.
     */
    override var mModel: IEditGroupNoticeContact.Model? = EditGroupNoticeModel()

    override fun getCmmMessageDetail(integer: Int?) {
        mModel?.getCmmMessageDetail(integer)?.let {
            // On failure the view receives null before the toast, so it gets a result callback
            // whichever way the request ends.
            it.resultObject(CmmMessageDetailVirtual::class.java
                    , mView
                    , mModel
                    , { item ->
                mView?.getCmmMessageDetailResult(item) }
                    , { errorMsg ->
                mView?.getCmmMessageDetailResult(null)
                mView?.toast(errorMsg) }
            )
        }
    }

    /**
     * 保存未发布的小组通知
     */
    override fun saveManuscriptSystemNotice(
        fromID: Int?,
        attachments: MutableList<CmmAttachmentsInMessage>?,
        content: String?,
        effectiveTime: Date?,
        ineffectiveTime: Date?,
        msgDetail: CmmMessageDetailVirtual?
    ) {
        // No publisher time is passed, so a saved draft has its publishTime set to null.
        settingNotice(fromID, attachments, content, effectiveTime, ineffectiveTime, msgDetail, CommunityMessageStatusKeyItem.Manuscript)
    }

    /**
     * 保存失效的小组公告
     */
    override fun saveInvalidSystemNotice(
        fromID: Int?,
        attachments: MutableList<CmmAttachmentsInMessage>?,
        content: String?,
        effectiveTime: Date?,
        ineffectiveTime: Date?,
        msgDetail: CmmMessageDetailVirtual?
    ) {
        settingNotice(fromID, attachments, content, effectiveTime, ineffectiveTime, msgDetail, CommunityMessageStatusKeyItem.Invalid)
    }

    /**
     * 保存并发送小组通知
     */
    override fun sendSystemNotice(
        fromID: Int?,
        attachments: MutableList<CmmAttachmentsInMessage>?,
        content: String?,
        effectiveTime: Date?,
        ineffectiveTime: Date?,
        msgDetail: CmmMessageDetailVirtual?
    ) {
        // The save starts only inside the getServerTime callback, and the server time it supplies
        // becomes publishTime, not the device clock.
        getServerTime {
            settingNotice(fromID, attachments, content, effectiveTime, ineffectiveTime, msgDetail, CommunityMessageStatusKeyItem.Published, it)
        }
    }

    /**
     * 保存小组通知
     *
     * @param fromID 来自（小组Id）
     * @param attachments 附件集合，图片，音频，视频等
     * @param content 公告内容
     * @param effectiveTime 有效时间
     * @param ineffectiveTime 无效时间
     * @param msgDetail 小组公告实体
     * @param keyItem 保存还是发布
     * @param publisherTime 编辑时服务器时间
     */
    private fun settingNotice(
        fromID: Int?,
        attachments: MutableList<CmmAttachmentsInMessage>?,
        content: String?,
        effectiveTime: Date?,
        ineffectiveTime: Date?,
        msgDetail: CmmMessageDetailVirtual?,
        keyItem: CommunityMessageStatusKeyItem,
        publisherTime: Date? = null
    ) {
        // When msgDetail is given, its entities are changed in place, so the caller's object shows
        // the edits even if the save later fails; when it is null, fresh entities are created.
        val detail = msgDetail ?: CmmMessageDetailVirtual()
        val message = msgDetail?.cmmMessages ?: CmmMessagesVirtual()
        message.status = null
        message.content = content
        message.communityMessageTypeKeyItem = CommunityMessageTypeKeyItem.StudyGroupNotice.value
        message.communityMessageStatusKeyItem = keyItem.value
        message.fromID = fromID
        // The publisher is read from preferences on each save, so it is always the current
        // community user, not whoever first wrote the notice.
        message.publisher = PreferencesUtils.getCommunityUserID()
        message.publishTime = publisherTime
        message.effectiveTime = effectiveTime
        message.ineffectiveTime = ineffectiveTime

        detail.cmmMessages = message
        // Every branch of the callback below calls dismissLoading, so each path that ends the save
        // also hides this indicator.
        mView?.showLoading("请稍后", false, false)

        // An empty errorMsg means every local attachment now has a server path, or none needed
        // uploading.
        checkAttachments(attachments) { errorMsg: String?, attachmentsInMessage: MutableList<CmmAttachmentsInMessage>? ->
            if (errorMsg.isNullOrEmpty()) {
                detail.cmmAttachmentsInMessage = attachmentsInMessage
                val result = mModel?.settingCommunityNotice(detail)
                result?.resultHttpResponseMessageObject(Boolean::class.java
                    , mView
                    , mModel
                    , { httpResponseMessage ->
                        if (httpResponseMessage.success == true && httpResponseMessage.content == true) {
                            // Published goes to the send callback, Invalid to the invalid
                            // callback, and any other key (Manuscript) to the draft callback; a
                            // null first argument tells the view the save succeeded.
                            when (keyItem) {
                                CommunityMessageStatusKeyItem.Published -> {
                                    mView?.sendSystemNoticeResult(null, detail)
                                }
                                CommunityMessageStatusKeyItem.Invalid -> {
                                    mView?.saveInvalidSystemNoticeResult(null, detail)
                                }
                                else -> {
                                    mView?.saveManuscriptSystemNoticeResult(null, detail)
                                }
                            }
                        } else {
                            when (keyItem) {
                                CommunityMessageStatusKeyItem.Published -> {
                                    mView?.sendSystemNoticeResult(httpResponseMessage.message.dv("发布失败，请重试"), detail)
                                }
                                CommunityMessageStatusKeyItem.Invalid -> {
                                    mView?.saveInvalidSystemNoticeResult(httpResponseMessage.message.dv("保存失败，请重试"), detail)
                                }
                                else -> {
                                    mView?.saveManuscriptSystemNoticeResult(httpResponseMessage.message.dv("保存失败，请重试"), detail)
                                }
                            }
                        }
                        mView?.dismissLoading()
                    }, { errorMsg ->
                        when (keyItem) {
                            CommunityMessageStatusKeyItem.Published -> {
                                mView?.sendSystemNoticeResult(errorMsg, detail)
                            }
                            CommunityMessageStatusKeyItem.Invalid -> {
                                mView?.saveInvalidSystemNoticeResult(errorMsg, detail)
                            }
                            else -> {
                                mView?.saveManuscriptSystemNoticeResult(errorMsg, detail)
                            }
                        }
                        mView?.dismissLoading()
                    })
            } else {
                // Attachments uploaded before the failure keep their attachmentPath, so a retry
                // skips them and uploads only the rest.
                when (keyItem) {
                    CommunityMessageStatusKeyItem.Published -> {
                        mView?.sendSystemNoticeResult(errorMsg, detail)
                    }
                    CommunityMessageStatusKeyItem.Invalid -> {
                        mView?.saveInvalidSystemNoticeResult(errorMsg, detail)
                    }
                    else -> {
                        mView?.saveManuscriptSystemNoticeResult(errorMsg, detail)
                    }
                }
                mView?.dismissLoading()
            }
        }
    }

    /**
     * 检查小组公告，配置附件
     *
     * @param attachments 附件集合
     * @param onResult 结果回调，检查结果
     */
    private fun checkAttachments(attachments: MutableList<CmmAttachmentsInMessage>?, onResult: (errorMsg: String?, attachmentInMessages: MutableList<CmmAttachmentsInMessage>?) -> Unit) {
        // Example: for [A with sysID 5, B with no sysID, a localPath and no attachmentPath, C with
        // a localPath and an attachmentPath] the indexes are [1], so only B is uploaded.
        val filesIndex = getLocalUnUploadFilesIndex(attachments)
        // With nothing to upload, the original list goes straight back, so saving needs no network
        // round trip for files.
        if (!attachments.isNullOrEmpty() && filesIndex.isNotEmpty()) {

            uploadFiles(attachments, filesIndex, onResult)
        } else {
            onResult(null, attachments)
        }
    }

    /**
     * 上传本地文件
     *
     * @param attachments 附件集合
     * @param localUnUploadFilesIndex 未上传文件在附件列表中的位置记录，以递归的方式上传
     * @param onResult 结果回调，检查结果
     */
    private fun uploadFiles(attachments: MutableList<CmmAttachmentsInMessage>, localUnUploadFilesIndex: MutableList<Int>, onResult: (errorMsg: String?, attachmentInMessages: MutableList<CmmAttachmentsInMessage>?) -> Unit) {
        // The model is read once into a local value, so the upload and the handling of its result
        // use the same instance.
        val mModel = mModel
        mView?.showLoading("上传附件中", false, false)

        // Base case of the recursion: once the index list is drained, every pending file has been
        // uploaded.
        if (localUnUploadFilesIndex.isEmpty()) {
            onResult(null, attachments)
            return
        }
        // The first index is taken and removed, so the shared index list shrinks by one per
        // successful upload, and each recursive call handles the next file.
        val localUnUploadFile = attachments[localUnUploadFilesIndex.first()]
        localUnUploadFilesIndex.removeAt(0)

        val file = File(localUnUploadFile.localPath)
        // A missing file ends the whole chain with an error, and later files are not tried.
        if (!FileUtil.isExists(localUnUploadFile.localPath)) {
            onResult("\"${file.name}\"上传失败，文件不存在", attachments)
            return
        }

        val fileExtension = "." + FileUtil.getFormatName(file.name)
        // The whole file is read into memory as a byte array before it is sent.
        val result = mModel?.uploadFile(
            CommonHelper.file2byte(file),
            fileExtension,
            FileCategory.MessageAttachments
        )
        result?.result(mView
            , mModel
            , {
                // The raw result is decoded and then parsed as a message whose extraContent
                // carries the uploaded file's server path.
                val decode = ParamsUtil.decode(it)
                val fromJSON = JSONConvertor.ToObject<HttpResponseMessage<Boolean, String?>>(
                    object :
                        JSONTypeToken<HttpResponseMessage<Boolean, String?>>() {}.type,
                    decode
                )
                if (fromJSON != null) {
                    if (fromJSON.success == true) {
                        val path = fromJSON.extraContent
                        // The path is written into the element of the caller's list, which is the
                        // same list later attached to the notice detail.
                        localUnUploadFile.attachmentPath = path
                        uploadFiles(attachments, localUnUploadFilesIndex, onResult)
                    } else {
                        onResult(fromJSON.message.dv("附件上传失败，请重试"), attachments)
                    }
                } else {
                    // A response that cannot be parsed is reported as a network failure.
                    onResult("抱歉，网络连接失败", attachments)
                }
            }, {
                onResult(it, attachments)
            })
    }

    /**
     * 获取小组内用户权限
     */
    override fun getCmmUserPublishNoticeAuthority() {
        // The authority result decides what the user may publish in the group; on failure the view
        // gets a toast and then null.
        val result = mModel?.getCmmUserPublishNoticeAuthority()
        result?.resultObject(CmmPublishNoticeAuthority::class.java
            , mView
            , mModel
            , { item ->
                mView?.getCmmUserPublishNoticeAuthorityResult(item) }
            , { errorMsg ->
                mView?.toast(errorMsg)
                mView?.getCmmUserPublishNoticeAuthorityResult(null)
            }
        )
    }

    /**
     * 获取未上传的文件列表
     *
     * @param attachments 当前附件列表，主要过滤出未上传的文件
     * @return 返回未上传的文件列表
     */
    private fun getLocalUnUploadFiles(attachments: MutableList<CmmAttachmentsInMessage>?): MutableList<CmmAttachmentsInMessage> {
        // Applies the same filter as getLocalUnUploadFilesIndex but returns the attachments
        // themselves, not their positions.
        val list = mutableListOf<CmmAttachmentsInMessage>()
        attachments?.forEach {
            if ((it.sysID ?: 0) <= 0 && !it.localPath.isNullOrEmpty() && it.attachmentPath.isNullOrEmpty()) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * 获取未上传文件列表在全部附件列表中的位置
     *
     * @param attachments 附件列表
     * @return 返回需要上传文件在附件列表中的位置，没有则返回空列表
     */
    private fun getLocalUnUploadFilesIndex(attachments: MutableList<CmmAttachmentsInMessage>?): MutableList<Int> {
        // An attachment is pending when its sysID is null or at most zero, it has a local path and
        // it has no server path yet.
        val list = mutableListOf<Int>()
        attachments?.forEachIndexed { i, cmmAttachmentsInMessage ->
            if ((cmmAttachmentsInMessage.sysID?:0) <= 0&&!cmmAttachmentsInMessage.localPath.isNullOrEmpty()&&cmmAttachmentsInMessage.attachmentPath.isNullOrEmpty()){
                list.add(i)
            }
        }
        return list
    }

    /**
     * 压缩视频
     */
    override fun compressVideo(path: String) {
        // Compression runs only when the view is a BaseActivity; otherwise nothing happens and no
        // callback reaches the view.
        if (mView is BaseActivity) {
            val mActivity = mView as BaseActivity
            val cacheDir = CommonHelper.getIMVideoCompressFileDir(mActivity)
            val fileName = FileUtil.getFileName(path, false)
                .toString() + "-COMPRESS-" + CommonHelper.date2Str(Date(), "yyyyMMddHHmmss") + "." + FileUtil.getFileExtName(path)
            val desPath = cacheDir + File.separator + fileName
            // Success reports the destination path and progress reports a percentage; onStart does
            // nothing.
            VideoCompress.compressVideoLow(path, desPath, object : VideoCompress.CompressListener {
                override fun onStart() {
                }

                override fun onSuccess() {
                    mView?.compressVideoSuccess(desPath)
                }

                override fun onFail() {
                    mView?.compressVideoFail()
                }

                override fun onProgress(percent: Float) {
                    mView?.compressVideoProgress(percent)
                }
            })
        }
    }

    /**
     * 获取小组详情
     * @param integer  小组id
     */
    override fun getChatGroupDetail(integer: Int?) {
        val chatGroupDetail = mModel?.getChatGroupDetail(integer)
        // A reply whose success flag is not true shows the server message, or a default text,
        // instead of passing data to the view.
        chatGroupDetail?.resultHttpResponseMessageObject(CmmGroupsInCampaignVirtual::class.java
            , mView
            , mModel
            , { msg->
                if(msg.success == true) {
                    mView?.getChatGroupDetailResult(msg.content)
                }else{
                    mView?.toast(msg.message.dv("获取数据失败，请重试"))
                }
                }
            , { errorMessage ->
                mView?.toast(errorMessage) })
    }

}

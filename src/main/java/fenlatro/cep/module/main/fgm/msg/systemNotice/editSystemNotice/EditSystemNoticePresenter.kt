/*
 * Turns the system notice editor's actions into server requests and reports each outcome back to
 * the view. Saving a draft, saving as invalid and sending all go through settingNotice, which
 * fills the message record with the chosen status key. Before the notice is submitted,
 * checkAttachments finds attachments that have only a local file, and uploadFiles sends them to
 * the server one after another. Sending also requires a subject and stamps publishTime with the
 * date passed back by getServerTime. Separate calls load a message's details, load the user's
 * notice publishing authority and compress a video into a timestamped file.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.editSystemNotice

import java.io.File
import java.util.Date

import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.entity.CmmAttachmentsInMessage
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

/**
 * Implements the contract's Presenter on top of BasePresenter, which supplies mView and
 * getServerTime.
 */
class EditSystemNoticePresenter : BasePresenter<IEditSystemNoticeContact.View, IEditSystemNoticeContact.Model>(),
        IEditSystemNoticeContact.Presenter {

    /**
     * Every request below goes through mModel with a safe call, so if it were null no request
     * would be made and no result callback would reach the view.
     */
    override var mModel: IEditSystemNoticeContact.Model? = EditSystemNoticeModel()

    /**
     * On failure the view gets a null detail followed by a toast, so the view's result handler
     * must accept null.
     */
    override fun getCmmMessageDetail(msgID: Int?) {
        mModel?.getCmmMessageDetail(msgID)?.resultObject(CmmMessageDetailVirtual::class.java, mView, mModel,
                onSuccess = { result ->
                    mView?.getCmmMessageDetailResult(result)
                }, onFail = { message ->
            mView?.getCmmMessageDetailResult(null)
            mView?.toast(message)
        })
    }

    /**
     * Saves as a draft with no subject check, and publishTime is left at settingNotice's default
     * of null.
     */
    override fun saveManuscriptSystemNotice(fromID: Int?,
                                            subject: String?,
                                            attachments: MutableList<CmmAttachmentsInMessage>?,
                                            content: String?,
                                            effectiveTime: Date?,
                                            ineffectiveTime: Date?,
                                            msgDetail: CmmMessageDetailVirtual?) {
        settingNotice(fromID, subject, attachments, content, effectiveTime, ineffectiveTime, msgDetail,
                CommunityMessageStatusKeyItem.Manuscript)
    }

    /**
     * Same flow as the draft save, but the record is stored with the Invalid status key.
     */
    override fun saveInvalidSystemNotice(fromID: Int?,
                                         subject: String?,
                                         attachments: MutableList<CmmAttachmentsInMessage>?,
                                         content: String?,
                                         effectiveTime: Date?,
                                         ineffectiveTime: Date?,
                                         msgDetail: CmmMessageDetailVirtual?) {
        settingNotice(fromID, subject, attachments, content, effectiveTime, ineffectiveTime, msgDetail,
                CommunityMessageStatusKeyItem.Invalid)
    }

    override fun sendSystemNotice(fromID: Int?,
                                  subject: String?,
                                  attachments: MutableList<CmmAttachmentsInMessage>?,
                                  content: String?,
                                  effectiveTime: Date?,
                                  ineffectiveTime: Date?,
                                  msgDetail: CmmMessageDetailVirtual?) {
        // The subject check applies only to sending; a null or empty subject returns an error
        // before any loading indicator or request.
        if (subject.isNullOrEmpty()) {
            mView?.sendSystemNoticeResult("请输入主题", null)
            return
        }
        // The record is built only after the server date arrives, and that date becomes the
        // notice's publishTime.
        getServerTime { serverDate ->
            settingNotice(fromID, subject, attachments, content, effectiveTime, ineffectiveTime, msgDetail,
                    CommunityMessageStatusKeyItem.Published, serverDate)
        }
    }

    /**
     * @param publisherTime 当CommunityMessageStatusKeyItem的值是Published时，需要传入
     */
    private fun settingNotice(fromID: Int?,
                              subject: String?,
                              attachments: MutableList<CmmAttachmentsInMessage>?,
                              content: String?,
                              effectiveTime: Date?,
                              ineffectiveTime: Date?,
                              msgDetail: CmmMessageDetailVirtual?,
                              keyItem: CommunityMessageStatusKeyItem,
                              publisherTime: Date? = null) {
        //传入引用类型,这里给它取个别名，方便用
        val message = (msgDetail ?: CmmMessageDetailVirtual())
        // When editing, the existing cmmMessages object is updated in place, so any field not set
        // below keeps its loaded value; otherwise a new object is created.
        val messageData = (msgDetail?.cmmMessages ?: CmmMessagesVirtual()).apply {
            // status is cleared on every save, while the state is written to
            // communityMessageStatusKeyItem a few lines below.
            status = null
            this.subject = subject
            this.content = content
            communityMessageTypeKeyItem = CommunityMessageTypeKeyItem.SystemNotice.value
            communityMessageStatusKeyItem = keyItem.value
            this.fromID = fromID
            // The publisher is always the community user ID stored in preferences, even when
            // editing a notice from someone else.
            publisher = PreferencesUtils.getCommunityUserID()
            // Draft and invalid saves pass no time, so they clear publishTime even on a record
            // that was published before.
            publishTime = publisherTime
            this.effectiveTime = effectiveTime
            this.ineffectiveTime = ineffectiveTime
        }
        // Needed when messageData was newly created; when it was reused, this assigns the same
        // reference again.
        message.cmmMessages = messageData
        // Every path below that reports a result also calls dismissLoading.
        mView?.showLoading("请稍后", false, false)
        // An empty or null errMsg means every pending attachment now has a server path, and only
        // then is the notice submitted.
        checkAttachments(attachments) { errMsg, inAttachments ->
            if (errMsg.isNullOrEmpty()) {
                // inAttachments is the list that was passed in, with attachmentPath now filled on
                // each file that was uploaded.
                message.cmmAttachmentsInMessage = inAttachments
                // The call counts as successful only when both the response's success flag and its
                // Boolean content are true; any other reply is reported as a failure with the
                // server's message or a fallback text.
                mModel?.settingCommunityNotice(message)?.resultHttpResponseMessageObject(Boolean::class.java, mView,
                        mModel,
                        onSuccess = { response ->
                            if (response.success == true && response.content == true) {
                                // Only Published and Manuscript have their own branch, so Invalid
                                // and any other status key use the else branch.
                                when (keyItem) {
                                    CommunityMessageStatusKeyItem.Published -> {
                                        mView?.sendSystemNoticeResult(null, message)
                                    }
                                    CommunityMessageStatusKeyItem.Manuscript -> {
                                        mView?.saveManuscriptSystemNoticeResult(null, message)
                                    }
                                    else -> {
                                        // CommunityMessageStatusKeyItem.Invalid
                                        mView?.saveInvalidSystemNoticeResult(null, message)
                                    }
                                }
                            } else {
                                // Same dispatch as above, but it passes an error text, with a
                                // publish or save fallback message chosen by the status key.
                                when (keyItem) {
                                    CommunityMessageStatusKeyItem.Published -> {
                                        mView?.sendSystemNoticeResult(response.message.dv("发布失败,请重试"),
                                                message)
                                    }
                                    CommunityMessageStatusKeyItem.Manuscript -> {
                                        mView?.saveManuscriptSystemNoticeResult(
                                                response.message.dv("保存失败,请重试"),
                                                message)
                                    }
                                    else -> {
                                        // CommunityMessageStatusKeyItem.Invalid
                                        mView?.saveInvalidSystemNoticeResult(
                                                response.message.dv("保存失败,请重试"),
                                                message)
                                    }
                                }
                            }
                            mView?.dismissLoading()
                        },
                        onFail = { msg ->
                            when (keyItem) {
                                // A request failure hands its message straight to the callback
                                // that matches the status key.
                                CommunityMessageStatusKeyItem.Published -> {
                                    mView?.sendSystemNoticeResult(msg, message)
                                }
                                CommunityMessageStatusKeyItem.Manuscript -> {
                                    mView?.saveManuscriptSystemNoticeResult(msg, message)
                                }
                                else -> {
                                    // CommunityMessageStatusKeyItem.Invalid
                                    mView?.saveInvalidSystemNoticeResult(msg, message)
                                }
                            }
                            mView?.dismissLoading()
                        })
            } else {
                // Attachment problems stop the save before the notice request is sent, and the
                // view still gets the record it can retry with.
                when (keyItem) {
                    CommunityMessageStatusKeyItem.Published -> {
                        mView?.sendSystemNoticeResult(errMsg, message)
                    }
                    CommunityMessageStatusKeyItem.Manuscript -> {
                        mView?.saveManuscriptSystemNoticeResult(errMsg, message)
                    }
                    else -> {
                        // CommunityMessageStatusKeyItem.Invalid
                        mView?.saveInvalidSystemNoticeResult(errMsg, message)
                    }
                }
                // Closes the loading indicator shown by settingNotice or by uploadFiles.
                mView?.dismissLoading()
            }
        }
    }

    /**
     * 检验并上传附件
     */
    private fun checkAttachments(attachments: MutableList<CmmAttachmentsInMessage>?, onResult: (String?, MutableList<CmmAttachmentsInMessage>?) -> Unit) {
        // The indexes are computed before the null check because getLocalUnUploadFilesIndex
        // returns an empty list for a null list.
        val localUnUploadFilesIndex = getLocalUnUploadFilesIndex(attachments)
        // For example, with three attachments where only the third has a local path and no sysID
        // or attachmentPath, the indexes are [2] and one upload runs.
        if (attachments == null || attachments.isEmpty() || localUnUploadFilesIndex.isEmpty()) {
            //没有需要上传的附件,直接回调
            onResult(null, attachments)
        } else {
            uploadFiles(attachments, localUnUploadFilesIndex, onResult)
        }
    }

    /**
     * Uploads one attachment per call and calls itself again on success, so uploads run in
     * sequence; the first failure ends the chain, and attachments uploaded before it keep their
     * new attachmentPath.
     */
    private fun uploadFiles(attachments: MutableList<CmmAttachmentsInMessage>,
                            localUnUploadFilesIndex: MutableList<Int>,
                            onResult: (String?, MutableList<CmmAttachmentsInMessage>?) -> Unit) {
        // Runs again on every recursive step, including the last call whose index list is empty.
        mView?.showLoading("上传附件中", false, false)
        // End of the chain: every pending index has been consumed, so the filled list is returned
        // with no error.
        if (localUnUploadFilesIndex.isEmpty()) {
            onResult(null, attachments)
            return
        }
        // The first pending index is read and then removed, which shrinks the shared index list
        // and lets the chain advance.
        val attachment = attachments[localUnUploadFilesIndex.first()]
        localUnUploadFilesIndex.removeAt(0)
        val localPath = attachment.localPath
        val file = File(localPath)
        // A missing local file ends the whole chain with an error naming that file, and the
        // remaining attachments are not uploaded.
        if (FileUtil.isExists(localPath)) {
            val formatName = FileUtil.getFormatName(file.name)
            // The whole file is read into a byte array for the request, and the format name is
            // sent with a leading dot as the extension.
            mModel?.uploadFile(CommonHelper.file2byte(file), ".$formatName", FileCategory.MessageAttachments)?.result(mView, mModel,
                    onSuccess = { result ->
                        val decode = ParamsUtil.decode(result)
                        val type = object : JSONTypeToken<HttpResponseMessage<Boolean, String>>() {}
                        val response = JSONConvertor.ToObject(type.type, decode) as HttpResponseMessage<Boolean, String>?
                        if (response != null) {
                            // The raw result is decoded by ParamsUtil and parsed as
                            // HttpResponseMessage<Boolean, String>, and its extraContent is taken
                            // as the stored file's path.
                            if (response.success == true) {
                                val attachmentPath = response.extraContent
                                // Writes the server path straight into the list item, so
                                // getLocalUnUploadFilesIndex will skip this attachment if the save
                                // is retried.
                                attachment.attachmentPath = attachmentPath
                                uploadFiles(attachments, localUnUploadFilesIndex, onResult)
                            } else {
                                onResult(response.message.dv("附件上传失败，请重试"), attachments)
                            }
                        } else {
                            // A reply that cannot be parsed is reported as a network failure.
                            onResult("抱歉，网络连接失败", attachments)
                        }
                    }, onFail = { msg ->
                onResult(msg, attachments)
            })
        } else {
            onResult("\"${file.name}\"上传失败，文件不存在", attachments)
            return
        }
    }

    /**
     * On failure a toast is shown and the view then gets null, so the view's handler must accept
     * null.
     */
    override fun getCmmUserPublishNoticeAuthority() {
        mModel?.getCmmUserPublishNoticeAuthority()?.resultObject(CmmPublishNoticeAuthority::class.java, mView, mModel,
                onSuccess = { item ->
                    mView?.getCmmUserPublishNoticeAuthorityResult(item)
                }, onFail = { message ->
            mView?.toast(message)
            mView?.getCmmUserPublishNoticeAuthorityResult(null)
        })
    }

    /**
     * 获取附件中需要上传的附件的索引
     */
    private fun getLocalUnUploadFilesIndex(attachments: MutableList<CmmAttachmentsInMessage>?): MutableList<Int> {
        // An attachment needs uploading only if its sysID is null or not above zero, it has a
        // local path and it has no attachmentPath yet; for example, sysID 0 with localPath set and
        // attachmentPath empty qualifies.
        val indexes = mutableListOf<Int>()
        attachments?.forEachIndexed { index, attachment ->
            if ((attachment.sysID ?: 0) <= 0) {
                //未上传的附件,本地路径不为空且附件路径为空时需要上传
                if (!attachment.localPath.isNullOrEmpty()) {
                    if (attachment.attachmentPath.isNullOrEmpty()) {
                        indexes.add(index)
                    }
                }
            }
        }
        return indexes
    }
    /**
     * Needs an Activity context to find the output folder, so with any other kind of view it
     * returns without calling the view at all.
     */
    override fun compressVideo(path: String) {
        if (mView !is BaseActivity) {
            return
        }
        val myContext = (mView as BaseActivity)
        val dir = CommonHelper.getIMVideoCompressFileDir(myContext)
        // The name is the source file name, then -COMPRESS- and a timestamp to the second, then
        // the source extension, so two compressions of the same file in different seconds do not
        // overwrite each other.
        val compressVideoFileName =
                "${FileUtil.getFileName(path, false)}-COMPRESS-${CommonHelper.date2Str(Date(),
                        "yyyyMMddHHmmss")}.${FileUtil.getFileExtName(path)}"
        val compressVideoFilePath = "${dir}${File.separator}${compressVideoFileName}"
        // Results come back through the listener; only the output path defined above is given to
        // the view on success.
        VideoCompress.compressVideoLow(path,
                compressVideoFilePath,
                object : VideoCompress.CompressListener {
                    override fun onSuccess() {
                        // The view gets the compressed file's path, which it can then use in place
                        // of the original.
                        mView?.compressVideoSuccess(compressVideoFilePath)
                    }

                    override fun onFail() {
                        mView?.compressVideoFail()
                    }

                    override fun onProgress(percent: Float) {
                        mView?.compressVideoProgress(percent)
                    }

                    override fun onStart() {
                        //do nothing
                    }
                })
    }
}

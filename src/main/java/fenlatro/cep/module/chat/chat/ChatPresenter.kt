/*
 * Presenter for a private chat screen that loads a friend's chat details, fetches message history
 * and newer messages, and sends text, image, video, voice and file messages through the model.
 * Every outgoing message follows one path: fetch the server time, build a CmmChatVirtual stamped
 * with that time and the stored community user, set its content type and payload, then post it and
 * report the outcome through sendResult. Voice recordings and picked files are uploaded first, and
 * the path returned by the upload goes into the message.
 */
package fenlatro.cep.module.chat.chat

import fenlatro.cep.entity.CmmChatFriendVirtual
import fenlatro.cep.entity.CmmChatVirtual
import fenlatro.cep.entity.enums.CommunityChatContentTypeKeyItem
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.cep.module.base.BaseChatActivity
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.myExt.startChoiceSDCardFile
import fenlatro.cep.myExt.uploadFile
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.FileLoader
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.utils.FileUtil
import java.util.Date

class ChatPresenter : BasePresenter<IChatContact.View, IChatContact.Model>(), IChatContact.Presenter {
    override var mModel: IChatContact.Model? = ChatModel()
    /**
     * Read from preferences on first use and then kept, so every message this presenter builds
     * carries the same sender; a null user leaves all sender and audit fields null.
     */
    private val communityUser by lazy { PreferencesUtils.getCmmCommunityUsers() }

    override fun getChatFriendDetail(chatFriendID: Int?, friendID: Int?) {
        mModel?.getChatFriendDetail(chatFriendID, friendID)?.resultHttpResponseMessageObject(CmmChatFriendVirtual::class.java, mView, mModel, {
            // The elvis binds tighter than &&, so a null success counts as false; the view gets
            // the friend only when success is true and content is non-null, otherwise it gets a
            // toast with the server message or a default text.
            if (it.success ?: false && it.content != null) mView?.getChatFriendDetailSuccess(it.content!!) else mView?.toast(it.message.dv("获取数据失败，请重试"))
        }, {
            mView?.toast(it)
        })
    }

    override fun getPrivateChatIMListHistory(chatRelatedID: Int?, minID: Int?) {
        // History and news use the same query; minID goes in the third slot here and maxID in the
        // second slot for news.
        mModel?.getPrivateChatIMListWhere(chatRelatedID, null, minID)?.resultArray(CmmChatVirtual::class.java, mView, mModel, {
            mView?.getPrivateChatIMListHistoryResult(it.toMutableList())
        }, {
            // A failed request hands the view null rather than an empty list, then shows the error
            // text.
            mView?.getPrivateChatIMListHistoryResult(null)
            mView?.toast(it)
        })
    }

    override fun getPrivateChatIMListNews(chatRelatedID: Int?, maxID: Int?) {
        // Same query as history, but results and failures go to the news callbacks, so the view
        // can tell the two apart.
        mModel?.getPrivateChatIMListWhere(chatRelatedID, maxID, null)?.resultArray(CmmChatVirtual::class.java, mView, mModel, {
            mView?.getPrivateChatIMListNewsResult(it.toMutableList())
        }, {
            mView?.getPrivateChatIMListNewsResult(null)
            mView?.toast(it)
        })
    }

    override fun sendContent(receiver: CmmChatFriendVirtual?, content: String?) {
        // The entity is built inside the getServerTime callback so send and audit times come from
        // the server; nothing is sent if that callback never runs.
        getServerTime { serverTime ->
            createSendEntity(receiver, serverTime).apply {
                communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Text.value
                this.content = content
            }.let {
                send(it)
            }
        }
    }

    //    发送图片消息
    fun sendImage(receiver: CmmChatFriendVirtual?, attachmentName: String?, attachmentPath: String?) {
        getServerTime { serverTime ->
            createSendEntity(receiver, serverTime).apply {
                communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Image.value
                this.attachmentPath = attachmentPath
                // Here content holds the display file name and attachmentPath the uploaded
                // location, so callers must pass a server path, as sendAttachment(receiver) does.
                content = attachmentName
            }.let {
                send(it)
            }
        }
    }

    //    发送视频消息
    fun sendVideo(receiver: CmmChatFriendVirtual?, attachmentName: String?, attachmentPath: String?) {
        getServerTime { serverTime ->
            createSendEntity(receiver, serverTime).apply {
                communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Video.value
                this.attachmentPath = attachmentPath
                content = attachmentName
            }.let {
                send(it)
            }
        }
    }

    //    发送语音消息
    override fun sendRecord(receiver: CmmChatFriendVirtual?, localPath: String?, recordDuration: Int) {
        // Uploading needs the activity, so when the view is not a BaseChatActivity the call does
        // nothing and shows no error.
        if (mView is BaseChatActivity<*, *>) {
            val aty = mView as BaseChatActivity<*, *>
            if (FileUtil.isExists(localPath)) {
                aty.uploadFile(FileCategory.CmmChatPrivater, localPath, "正在发送") { errorInfo, filePath ->
                    if (errorInfo.isNullOrEmpty()) {
                        // The name comes from the local recording, while attachmentPath takes the
                        // path returned by the upload.
                        val fileName = FileUtil.getFileName(localPath)
                        getServerTime { serverTime ->
                            createSendEntity(receiver, serverTime).apply {
                                communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Record.value
                                attachmentPath = filePath
                                content = fileName
                                // Stored as Float, so a duration of 5 becomes 5.0.
                                this.playDuration = recordDuration.toFloat()
                            }.let {
                                send(it)
                            }
                        }
                    } else {
                        aty.showMsgDialog(errorInfo)
                    }
                }
            } else aty.showMsgDialog("音频录制失败，请重试")
        }
    }

    //    发送附件消息
    fun sendAttachment(receiver: CmmChatFriendVirtual?, attachmentName: String?, attachmentPath: String?) {
        getServerTime { serverTime ->
            createSendEntity(receiver, serverTime).apply {
                communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Attachment.value
                this.attachmentPath = attachmentPath
                content = attachmentName
            }.let {
                send(it)
            }
        }
    }

    //    发送附件消息：选择文件，并发送
    override fun sendAttachment(receiver: CmmChatFriendVirtual?) {
        // Runs three steps in order: pick a file, check it exists, upload it; an error at any step
        // shows a dialog and stops, and only a successful upload leads to a message.
        if (mView is BaseChatActivity<*, *>) {
            val aty = mView as BaseChatActivity<*, *>
            aty.startChoiceSDCardFile { errorInfo, filePath ->
                if (errorInfo.isNullOrEmpty()) {
                    //                    判断文件是否存在
                    if (FileUtil.isExists(filePath)) {
                        aty.uploadFile(FileCategory.CmmChatPrivater, filePath, "正在发送") { errorInfoWithUploadFile, serverPath ->
                            if (errorInfoWithUploadFile.isNullOrEmpty()) {
                                val fileName = FileUtil.getFileName(filePath)
                                val fileExtName = FileUtil.getFileExtName(filePath)
                                // The message type is chosen from the extension alone: image, then
                                // video, and anything else is sent as a plain attachment.
                                if (FileLoader.isImage(fileExtName)) {//图片
                                    sendImage(receiver, fileName, serverPath)
                                } else if (FileLoader.isVideo(fileExtName)) {//视频
                                    sendVideo(receiver, fileName, serverPath)
                                } else {//其它附件
                                    sendAttachment(receiver, fileName, serverPath)
                                }
                            } else aty.showMsgDialog(errorInfoWithUploadFile)
                        }
                    } else aty.showMsgDialog("发送失败，文件不存在")
                } else aty.showMsgDialog(errorInfo)
            }
        }
    }

    //    发送消息
    private fun send(settingEntity: CmmChatVirtual) {
        // The model takes a list, so the single message is wrapped in a one-item list.
        val settingEntities: MutableList<CmmChatVirtual> = mutableListOf()
        settingEntities.add(settingEntity)
        mModel?.settingPrivateChatIM(settingEntities)?.resultHttpResponseMessageObject(Boolean::class.javaObjectType, mView, mModel, {
            // Success needs success true and content exactly true; sendResult always gets the same
            // entity, with a null error meaning sent and a text meaning failed.
            if (it.success ?: false && it.content == true) mView?.sendResult(null, settingEntity) else mView?.sendResult(it.message.dv("发送失败，请重试"), settingEntity)
        }, {
            mView?.sendResult(it, settingEntity)
        })
    }

    //    创建发送消息实例
    private fun createSendEntity(receiver: CmmChatFriendVirtual?, serverTime: Date): CmmChatVirtual {
        // Only identity, sender and time fields are set here; the caller fills in type and
        // payload. A null receiver leaves chatRelatedID, chatFriendID and receiver null, and one
        // server time fills sendTime, createdTime and updatedTime alike.
        return CmmChatVirtual().apply {
            this.chatRelatedID = receiver?.chatRelatedID
            // chatFriendID takes the friend record's sysID while receiver takes its friendID, two
            // different ids from the same record.
            this.chatFriendID = receiver?.sysID
            this.receiver = receiver?.friendID
            this.sender = communityUser?.sysID
            this.senderHeadImage = communityUser?.headImage
            this.senderName = communityUser?.userRealName
            this.sendTime = serverTime
            this.createdBy = communityUser?.userID
            this.createdTime = serverTime
            this.updatedBy = communityUser?.userID
            this.updatedTime = serverTime
        }
    }
}

/*
 * Connects the group chat screen to its model: each request method calls the model, parses the
 * HTTP reply and passes it to a view callback or shows it as a toast. Every outgoing message takes
 * one path: a server time is fetched, createSendEntity fills in the sender fields from the cached
 * community user, the caller sets the content type and payload, and send posts the entity as a
 * one-item list. Voice and file messages are uploaded first through the view, which must be a
 * BaseChatActivity, and are sent only once a server path comes back. Group ban changes are applied
 * to the group object first and rolled back if the request fails.
 */
package fenlatro.cep.module.chat.groupChat

import android.view.View
import java.util.Date
import fenlatro.cep.entity.CmmCommunityUsersVirtual
import fenlatro.cep.entity.CmmGroupChatVirtual
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmUsersInGroupVirtual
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

class GroupChatPresenter : BasePresenter<IGroupChatContact.View, IGroupChatContact.Model>(), IGroupChatContact.Presenter {

    /**
     * Every request goes through this model with safe calls, so a null model means the request is
     * skipped and no callback fires.
     */
    override var mModel: IGroupChatContact.Model? = GroupChatModel()

    /**
     * Read from preferences once, on first use, so later changes to the stored user are not seen
     * by this presenter; a null user leaves every sender field of outgoing messages null.
     */
    private val communityUser: CmmCommunityUsersVirtual? by lazy {
        PreferencesUtils.getCmmCommunityUsers()
    }

    /**
     * Writing the check as true == success makes a null success flag count as failure.
     */
    override fun getChatGroupDetail(groupID: Int?) {
        mModel?.getChatGroupDetail(groupID)?.resultHttpResponseMessageObject(CmmGroupsInCampaignVirtual::class.java, mView, mModel, { response ->
            if (true == response.success) {
                mView?.getChatGroupDetailResult(response.content)
            } else {
                mView?.toast(response.message.dv("获取数据失败，请重试"))
            }
        }, {
            mView?.toast(it)
        })
    }

    override fun getChatGroupNewestTopicWhere(groupID: Int?) {
        mModel?.getChatGroupNewestTopicWhere(groupID)?.resultHttpResponseMessageObject(CmmMessageDetailVirtual::class.java, mView, mModel, { response ->
            if (true == response.success) {
                mView?.getChatGroupNewestTopicWhereResult(response.content)
            } else {
                mView?.toast(response.message.dv("获取数据失败，请重试"))
            }
        }, {
            mView?.toast(it)
        })
    }

    /**
     * Loads older messages: beforeID is passed and the after bound is left null. On error the view
     * still gets a result call, with null, before the toast.
     */
    override fun getChatGroupIMListHistory(groupID: Int?, beforeID: Int?) {
        mModel?.getChatGroupIMListWhere(groupID, null, beforeID)?.resultArray(CmmGroupChatVirtual::class.java, mView, mModel, { list ->
            mView?.getChatGroupIMListHistoryResult(list)
        }, {
            mView?.getChatGroupIMListHistoryResult(null)
            mView?.toast(it)
        })
    }

    /**
     * Mirror of the history call: only afterID is set, and failure also reports null to the view.
     */
    override fun getChatGroupIMListNews(groupID: Int?, afterID: Int?) {
        mModel?.getChatGroupIMListWhere(groupID, afterID, null)?.resultArray(CmmGroupChatVirtual::class.java, mView, mModel, { list ->
            mView?.getChatGroupIMListNewsResult(list)
        }, {
            mView?.getChatGroupIMListNewsResult(null)
            mView?.toast(it)
        })
    }

    /**
     * For text, content is the typed text itself, and there is no attachment path.
     */
    override fun sendContent(groupID: Int?, content: String?) {
        getServerTime { serverTime ->
            val settingEntity = createSendEntity(groupID, serverTime)
            settingEntity.communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Text.value
            settingEntity.content = content
            send(settingEntity)
        }
    }

    /**
     * attachmentPath must already be a server path from uploadFile, and content holds only the
     * file name, as in the attachment flow below.
     */
    fun sendImage(groupID: Int?, attachmentName: String?, attachmentPath: String?) {
        getServerTime { serverTime ->
            val settingEntity = createSendEntity(groupID, serverTime)
            settingEntity.communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Image.value
            settingEntity.attachmentPath = attachmentPath
            settingEntity.content = attachmentName
            send(settingEntity)
        }
    }

    fun sendVideo(groupID: Int?, attachmentName: String?, attachmentPath: String?) {
        getServerTime { serverTime ->
            val settingEntity = createSendEntity(groupID, serverTime)
            settingEntity.communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Video.value
            settingEntity.attachmentPath = attachmentPath
            settingEntity.content = attachmentName
            send(settingEntity)
        }
    }

    /**
     * Nothing happens unless the view is a BaseChatActivity. The local recording is uploaded
     * first, and the message is built only after the upload succeeds, with the duration stored as
     * a float, e.g. 7 becomes 7.0.
     */
    override fun sendRecord(groupID: Int?, localPath: String?, duration: Int) {
        (mView as? BaseChatActivity<*, *>)?.run {
            if (FileUtil.isExists(localPath)) {
                uploadFile(FileCategory.CmmChatGroup, localPath, "正在发送") { error, serverPath ->
                    if (error.isNullOrEmpty()) {
                        val fileName = FileUtil.getFileName(localPath)
                        getServerTime { serverTime ->
                            val settingEntity = createSendEntity(groupID, serverTime)
                            settingEntity.communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Record.value
                            settingEntity.attachmentPath = serverPath
                            settingEntity.content = fileName
                            settingEntity.playDuration = duration.toFloat()
                            send(settingEntity)
                        }
                    } else {
                        showMsgDialog(error)
                    }
                }
            } else {
                showMsgDialog("音频录制失败，请重试")
            }
        }
    }

    /**
     * Three-argument overload used once an upload has finished; the one-argument override below is
     * the entry point that picks and uploads the file.
     */
    fun sendAttachment(groupID: Int?, attachmentName: String?, attachmentPath: String?) {
        getServerTime { serverTime ->
            val settingEntity = createSendEntity(groupID, serverTime)
            settingEntity.communityChatContentTypeKeyItem = CommunityChatContentTypeKeyItem.Attachment.value
            settingEntity.attachmentPath = attachmentPath
            settingEntity.content = attachmentName
            send(settingEntity)
        }
    }

    /**
     * Chain: pick a file, check it exists, upload it, then send it as an image, a video or a
     * generic attachment depending on its extension. The upload callback's error shadows the
     * picker's error, so each else branch shows its own stage's message.
     */
    override fun sendAttachment(groupID: Int?) {
        (mView as? BaseChatActivity<*, *>)?.run {
            startChoiceSDCardFile { error, localPath ->
                if (error.isNullOrEmpty()) {
                    if (FileUtil.isExists(localPath)) {
                        uploadFile(FileCategory.CmmChatGroup, localPath, "正在发送") { error, serverPath ->
                            if (error.isNullOrEmpty()) {
                                val fileName = FileUtil.getFileName(localPath)
                                val fileExtName = FileUtil.getFileExtName(localPath)
                                if (FileLoader.isImage(fileExtName)) {
                                    sendImage(groupID, fileName, serverPath)
                                } else if (FileLoader.isVideo(fileExtName)) {
                                    sendVideo(groupID, fileName, serverPath)
                                } else {
                                    sendAttachment(groupID, fileName, serverPath)
                                }
                            } else {
                                showMsgDialog(error)
                            }
                        }
                    } else {
                        showMsgDialog("发送失败，文件不存在")
                    }
                } else {
                    showMsgDialog(error)
                }
            }
        }
    }

    /**
     * Success needs both the success flag and the content to be true; a null or false content with
     * a success flag still counts as a failure. The same entity goes back to the view in every
     * case, with a null error only on success.
     */
    fun send(settingEntity: CmmGroupChatVirtual) {
        mModel?.settingGroupChatIM(mutableListOf(settingEntity))?.resultHttpResponseMessageObject(Boolean::class.java, mView, mModel, {
            if (it.success == true && it.content == true) {
                mView?.sendResult(null, settingEntity)
            } else {
                mView?.sendResult(it.message.dv("发送失败，请重试"), settingEntity)
            }
        }, {
            mView?.sendResult(it, settingEntity)
        })
    }

    /**
     * Creation, update and send times all take the same server time, so a message sent at 10:00:05
     * server time has all three stamps at 10:00:05, whatever the device clock says. The sender is
     * stored as sysID, while createdBy and updatedBy use userID.
     */
    fun createSendEntity(groupID: Int?, serverTime: Date): CmmGroupChatVirtual {
        return CmmGroupChatVirtual().apply {
            groupsInCampaignID = groupID
            sender = communityUser?.sysID
            senderHeadImage = communityUser?.headImage
            senderName = communityUser?.userRealName
            sendTime = serverTime
            createdBy = communityUser?.userID
            createdTime = serverTime
            updatedBy = communityUser?.userID
            updatedTime = serverTime
        }
    }

    /**
     * The caller's group object is changed before the request, and the previous flag is put back
     * on both failure paths, so on failure the object ends up as it was.
     */
    override fun settingChatGroupBanned(group: CmmGroupsInCampaignVirtual, isBanned: Boolean) {
        val isBannedChat = group.isBannedChat
        group.isBannedChat = isBanned
        mModel?.settingChatGroupBanned(mutableListOf(group))?.resultHttpResponseMessageObject(Boolean::class.java, mView, mModel, {
            if (it.success == true && it.content == true) {
                mView?.settingChatGroupBannedSuccess(group)
            } else {
                group.isBannedChat = isBannedChat
                val s = if (isBanned) "禁言" else "取消禁言"
                mView?.toast(it.message.dv(s + "失败，请重试"))
            }
        }, {
            group.isBannedChat = isBannedChat
            mView?.toast(it)
        })
    }

    /**
     * A new link entity that carries only the group, the user and the flag; no local state
     * changes, so nothing needs rolling back on failure.
     */
    override fun settingChatGroupMemberBanned(groupID: Int?, communityUsersID: Int?, isBanned: Boolean) {
        val addEntity = CmmUsersInGroupVirtual().apply {
            this.groupID = groupID
            this.communityUsersID = communityUsersID
            this.isBannedChat = isBanned
        }
        mModel?.settingChatGroupMemberBanned(mutableListOf(addEntity))?.resultHttpResponseMessageObject(Boolean::class.java, mView, mModel, {
            if (it.success == true && it.content == true) {
                mView?.settingChatGroupMemberBannedSuccess(isBanned)
            } else {
                val s = if (isBanned) "禁言" else "取消禁言"
                mView?.toast(it.message.dv(s + "失败，请重试"))
            }
        }, {
            mView?.toast(it)
        })
    }

    /**
     * itemPos and itemView are only passed back so the view can update that row. A null content
     * counts as not banned. When the success flag is not true, or the request fails, no callback
     * fires.
     */
    override fun getStudyGroupMemberBannedWhere(itemPos: Int, itemView: View, groupID: Int?, communityUsersID: Int?) {
        mModel?.getStudyGroupMemberBannedWhere(groupID, communityUsersID)?.resultHttpResponseMessageObject(Boolean::class.java, mView, mModel, {
            if (it.success == true) {
                mView?.getStudyGroupMemberBannedSuccess(itemPos, itemView, it.content == true)
            }
        }, {
            // errors are ignored here
        })
    }
}

/*
 * Defines the MVP contract for editing a group notice. The Model issues raw HTTP calls, and the
 * Presenter turns view actions into those calls plus local video compression. The View receives
 * each outcome through a matching Result or compressVideo callback.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.editGroupNotice

import io.reactivex.Observable

import java.util.Date

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmAttachmentsInMessage
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IEditGroupNoticeContact {
    /**
     * Result parameters are nullable, so an implementation can report a failed call by passing
     * null, the pattern MsgPresenter follows for its own results.
     */
    interface View: IView<Presenter>{

        fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?)
        fun getChatGroupDetailResult(group: CmmGroupsInCampaignVirtual?)
        /**
         * Each of the three notice outcomes passes a nullable error text next to the nullable
         * notice entity.
         */
        fun saveInvalidSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?)
        fun sendSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?)
        fun saveManuscriptSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?)
        fun getCmmMessageDetailResult(messageDetailVirtual: CmmMessageDetailVirtual?)
        /**
         * Video compression reports through three callbacks: progress as a Float percent, and
         * either the output path or a failure with no details.
         */
        fun compressVideoSuccess(saveFilePath: String)
        fun compressVideoFail()
        fun compressVideoProgress(percent: Float)
    }

    /**
     * The three save and send operations share one parameter list; msgDetail defaults to null, so
     * callers may omit it.
     */
    interface Presenter: IPresenter<View, Model>{

        fun getCmmUserPublishNoticeAuthority()
        /**
         * 保存无效群公告
         */
        fun saveInvalidSystemNotice(
                fromID: Int?,
                attachments: MutableList<CmmAttachmentsInMessage>?,
                content: String?,
                effectiveTime: Date?,
                ineffectiveTime: Date?,
                msgDetail: CmmMessageDetailVirtual? = null)

        /**
         * 保存为草稿类型的群公告
         */
        fun saveManuscriptSystemNotice(
                fromID: Int?,
                attachments: MutableList<CmmAttachmentsInMessage>?,
                content: String?,
                effectiveTime: Date?,
                ineffectiveTime: Date?,
                msgDetail: CmmMessageDetailVirtual? = null)

        /**
         * 发送系统通知
         */
        fun sendSystemNotice(
                fromID: Int?,
                attachments: MutableList<CmmAttachmentsInMessage>?,
                content: String?,
                effectiveTime: Date?,
                ineffectiveTime: Date?,
                msgDetail: CmmMessageDetailVirtual? = null)
        fun getChatGroupDetail(groupID: Int?)
        fun getCmmMessageDetail(messageID: Int?)
        fun compressVideo(path: String)
    }

    /**
     * Every Model call returns an unparsed ResponseBody stream, and decoding into entities is left
     * to the caller.
     */
    interface Model: IModel{
        fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody>
        fun settingCommunityNotice(settingEntity: CmmMessageDetailVirtual): Observable<ResponseBody>
        fun uploadFile(fileBytes: ByteArray?, fileName: String, fileCategory: FileCategory): Observable<ResponseBody>
        fun getCmmMessageDetail(messageID: Int?): Observable<ResponseBody>
        fun getChatGroupDetail(groupID: Int?): Observable<ResponseBody>
    }
}

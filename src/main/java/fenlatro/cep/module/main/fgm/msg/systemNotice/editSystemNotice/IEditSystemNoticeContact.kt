/*
 * Declares the contract for the notice editor: the View receives results, the Presenter takes user
 * actions, and the Model issues network requests. Model methods return unparsed ResponseBody
 * streams, but View callbacks take typed entities such as CmmPublishNoticeAuthority. The Presenter
 * implementation therefore has to decode each response before it calls back. Each Presenter save
 * action matches one View result callback by name.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.editSystemNotice

import io.reactivex.Observable

import java.util.Date

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmAttachmentsInMessage
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IEditSystemNoticeContact {
    interface View : IView<Presenter> {
        fun sendSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?)
        fun saveManuscriptSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?)
        fun saveInvalidSystemNoticeResult(errMsg: String?, settingEntity: CmmMessageDetailVirtual?)
        fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?)
        /**
         * These callbacks report the result of Presenter.compressVideo: a Float progress value,
         * the saved file path on success, or a failure signal that carries no detail.
         */
        fun compressVideoSuccess(saveFilePath: String)
        fun compressVideoFail()
        fun compressVideoProgress(percent: Float)
        fun getCmmMessageDetailResult(messageDetailVirtual: CmmMessageDetailVirtual?)
    }

    interface Presenter : IPresenter<View, Model> {
        /**
         * The three save actions share one parameter list in which every argument is nullable.
         * msgDetail defaults to null, so callers can leave it out.
         */
        fun sendSystemNotice(fromID: Int?, subject: String?, attachments: MutableList<CmmAttachmentsInMessage>?, content: String?, effectiveTime: Date?, ineffectiveTime: Date?, msgDetail: CmmMessageDetailVirtual? = null)
        fun saveManuscriptSystemNotice(fromID: Int?, subject: String?, attachments: MutableList<CmmAttachmentsInMessage>?, content: String?, effectiveTime: Date?, ineffectiveTime: Date?, msgDetail: CmmMessageDetailVirtual? = null)
        fun saveInvalidSystemNotice(fromID: Int?, subject: String?, attachments: MutableList<CmmAttachmentsInMessage>?, content: String?, effectiveTime: Date?, ineffectiveTime: Date?, msgDetail: CmmMessageDetailVirtual? = null)
        fun getCmmUserPublishNoticeAuthority()
        fun compressVideo(path: String)
        fun getCmmMessageDetail(messageId: Int?)
    }

    interface Model : IModel {
        fun settingCommunityNotice(settingEntity: CmmMessageDetailVirtual): Observable<ResponseBody>
        fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody>
        /**
         * fileBytes may be null but fileName is required, and fileCategory goes into the upload
         * parameters unchanged.
         */
        fun uploadFile(fileBytes: ByteArray?, fileName: String, fileCategory: FileCategory): Observable<ResponseBody>
        fun getCmmMessageDetail(messageId: Int?): Observable<ResponseBody>
    }
}

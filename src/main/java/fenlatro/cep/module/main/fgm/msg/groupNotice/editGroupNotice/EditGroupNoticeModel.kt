/*
 * Builds the server requests for the group-notice editor. Each method starts from getParamMap(),
 * adds its keys and passes the built parameters to one getService() call. It returns the response
 * Observable unparsed, for the presenter to subscribe to and decode.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.editGroupNotice

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.cep.module.base.BaseModel

class EditGroupNoticeModel: BaseModel(), IEditGroupNoticeContact.Model {


    /**
     * Both lifecycle overrides only delegate to BaseModel, so disposable tracking and detach
     * cleanup behave exactly as in the base class.
     */
    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun settingCommunityNotice(settingEntity: CmmMessageDetailVirtual): Observable<ResponseBody> {
        return getService().settingCommunityNotice(getParamMap().createSettingParams(settingEntity))
    }

    /**
     * Requests group-notice verification only (VerifySystemNotice false, VerifyGroupNotice true),
     * with IncludeFromSource set.
     */
    override fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody> {
        return getService().getCmmUserPublishNoticeAuthority(
                getParamMap().put("VerifySystemNotice", false)
                        .put("VerifyGroupNotice", true)
                        .put("IncludeFromSource", true)
                        .createSearcherParams())
    }

    /**
     * fileBytes may be null; it goes to createUploadFileParams unchecked.
     */
    override fun uploadFile(fileBytes: ByteArray?, fileName: String, fileCategory: FileCategory): Observable<ResponseBody> {
        return getService().uploadFile(getParamMap().createUploadFileParams(fileBytes, fileName, fileCategory))
    }

    override fun getCmmMessageDetail(messageID: Int?): Observable<ResponseBody> {
        return getService().getCmmMessageDetail(getParamMap().put("MessageID", messageID).createSearcherParams())
    }

    override fun getChatGroupDetail(groupID: Int?): Observable<ResponseBody> {
        return getService().getChatGroupDetail(getParamMap().put("GroupID", groupID).createSearcherParams())
    }
}

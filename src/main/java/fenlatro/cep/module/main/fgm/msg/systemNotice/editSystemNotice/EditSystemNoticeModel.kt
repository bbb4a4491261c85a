/*
 * Turns each notice-editing request into a parameter map built with the inherited paramMap builder
 * and passes it to the matching getService() call. It returns the raw Observable<ResponseBody>
 * without subscribing to it or parsing it, so the caller handles both. addDisposable and onDetach
 * only delegate to BaseModel.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.editSystemNotice

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.cep.module.base.BaseModel

class EditSystemNoticeModel : BaseModel(), IEditSystemNoticeContact.Model {
    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun settingCommunityNotice(settingEntity: CmmMessageDetailVirtual): Observable<ResponseBody> {
        // A local val is not visible in its own initializer, so paramMap on the right is the
        // inherited builder and not this variable.
        val paramMap = paramMap.createSettingParams(settingEntity)
        return getService().settingCommunityNotice(paramMap)
    }

    override fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody> {
        // All three flags are constants, so every call sends the same authority query.
        val paramMap = paramMap
                .put("VerifySystemNotice", true)
                .put("VerifyGroupNotice", false)
                .put("IncludeFromSource", true)
                .createSearcherParams()
        return getService().getCmmUserPublishNoticeAuthority(paramMap)
    }

    override fun uploadFile(fileBytes: ByteArray?, fileName: String, fileCategory: FileCategory): Observable<ResponseBody> {
        val paramMap = paramMap.createUploadFileParams(fileBytes, fileName, fileCategory)
        return getService().uploadFile(paramMap)
    }

    override fun getCmmMessageDetail(messageId: Int?): Observable<ResponseBody> {
        val paramMap = paramMap
                .put("MessageID", messageId)
                .createSearcherParams()
        return getService().getCmmMessageDetail(paramMap)
    }
}

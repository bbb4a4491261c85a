package fenlatro.cep.module.main.fgm.msg.noticeDetail

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.module.base.BaseModel

class NoticeDetailModel: BaseModel(), INoticeDetailContact.Model {
    override fun getCmmMessageDetail(campaignId: Int?): Observable<ResponseBody> {
        // The id goes out under the "MessageID" key.
        return this.getService().getCmmMessageDetail(
            getParamMap().put("MessageID", campaignId).createSearcherParams())
    }

    override fun settingMessagePublishStatus(cmmMessages: CmmMessagesVirtual?): Observable<ResponseBody> {
        return this.getService().settingMessagePublishStatus(getParamMap().createSettingParams(cmmMessages))
    }

    override fun getCmmUserPublishNoticeAuthority(verifySystemNotice: Boolean?,
                                                  verifyGroupNotice: Boolean?): Observable<ResponseBody> {

        // IncludeFromSource is always sent as true; the two verify flags are passed as given.
        return this.getService().getCmmUserPublishNoticeAuthority(
                getParamMap()
                    .put("VerifySystemNotice", verifySystemNotice)
                    .put("VerifyGroupNotice", verifyGroupNotice)
                    .put("IncludeFromSource", true)
                    .createSearcherParams())
    }
}

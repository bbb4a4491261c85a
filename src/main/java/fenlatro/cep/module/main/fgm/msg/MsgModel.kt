/*
 * Builds request parameters and returns the network observables that the presenter subscribes to.
 * Both calls build their parameters through the inherited paramMap and createSearcherParams.
 */
package fenlatro.cep.module.main.fgm.msg

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel

class MsgModel : BaseModel(), IMsgContact.Model {

    override fun getCmmUserMessagesGroupAllListWhere(communityUserID: Int?): Observable<ResponseBody> {
        // communityUserID may be null and is put under CmmUserID as it is.
        return service.getCmmUserMessagesGroupAllListWhere(paramMap.put("CmmUserID", communityUserID).createSearcherParams())
    }

    override fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody> {
        return service.getCmmUserPublishNoticeAuthority(paramMap.put("VerifySystemNotice", true)
                .put("VerifyGroupNotice", true)
                .put("IncludeFromSource", false)
                .createSearcherParams())
    }
}

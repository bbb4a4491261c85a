/*
 * Builds request parameter maps for the community assistant screen and passes them to the service,
 * returning raw response bodies for the caller to parse.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.communityAssistant

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.module.base.BaseModel

class CommunityAssistantModel : BaseModel(),ICommunityAssistantContact.Model {

    override fun getCommunityMessagePageListWhere(cmmUserId: Int?, messageType: String?, messageStatus: String?, fromId: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int): Observable<ResponseBody> {
        // Each filter is passed to put as given, nulls included, and the page index and size are
        // attached last through createSearcherParams.
        return service.getCommunityMessagePageListWhere(paramMap
                .put("CmmUserID",cmmUserId)
                .put("CommunityMessageTypeKeyItem",messageType)
                .put("CommunityMessageStatusKeyItem",messageStatus)
                .put("FromID",fromId)
                .put("IsManage",isManage)
                .put("Search",search)
                .createSearcherParams(pageIndex,pageSize))
    }

    override fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody> {
        // Both flags are sent as true, and no paging arguments are given.
        return service.getCmmUserPublishNoticeAuthority(paramMap
                .put("VerifySystemNotice",true)
                .put("IncludeFromSource",true)
                .createSearcherParams())
    }

    override fun settingMessagePublishStatus(entity: CmmMessagesVirtual?): Observable<ResponseBody> {
        // The whole entity, possibly null, is turned into setting parameters.
        return service.settingMessagePublishStatus(paramMap.createSettingParams(entity))
    }


}

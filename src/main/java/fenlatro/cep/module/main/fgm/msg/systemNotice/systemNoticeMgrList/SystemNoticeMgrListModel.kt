/*
 * Builds request parameters for the notice management screen and passes them to the service: a
 * paged list query, removal, a status change and a publish authority check. Each method chains
 * values onto the shared paramMap, finishes it with one of its create calls, and returns the raw
 * response Observable unparsed.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.systemNoticeMgrList

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.module.base.BaseModel

class SystemNoticeMgrListModel : BaseModel(), ISystemNoticeMgrListContact.Model {


    override fun getCommunityMessagePageListWhere(cmmUserId: Int?, communityMessageTypeKeyItem: String?, communityMessageStatusKeyItem: String?, fromId: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int): Observable<ResponseBody> {
        // Null values, such as the FromID and Search the list screen sends, are put as given;
        // createSearcherParams adds the page index and size and ends the chain.
        return getService().getCommunityMessagePageListWhere(
                paramMap.put("CmmUserID", cmmUserId)
                        .put("CommunityMessageTypeKeyItem", communityMessageTypeKeyItem)
                        .put("CommunityMessageStatusKeyItem", communityMessageStatusKeyItem)
                        .put("FromID", fromId)
                        .put("IsManage", isManage)
                        .put("Search", search)
                        .createSearcherParams(pageIndex, pageSize)
        )
    }

    override fun removeCmmMessages(entity: CmmMessagesVirtual?): Observable<ResponseBody> {
        return getService().removeCmmMessages(paramMap.createRemoveParams(entity))
    }

    override fun settingMessagePublishStatus(entity: CmmMessagesVirtual?): Observable<ResponseBody> {
        return getService().settingMessagePublishStatus(paramMap.createSettingParams(entity))
    }

    override fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody> {
        // Checks system notice authority only, not group notice authority, and asks for the source
        // to be included.
        return getService().getCmmUserPublishNoticeAuthority(
                paramMap
                        .put("VerifySystemNotice",true)
                        .put("VerifyGroupNotice",false)
                        .put("IncludeFromSource",true)
                        .createSearcherParams()
        )
    }
}

/*
 * Turns the presenter's group-notice requests into server calls: the paged list query, removal,
 * status setting and the publish-right check. Each method chains values onto the shared paramMap,
 * finishes with one of its create methods, and returns the service call's raw ResponseBody
 * Observable, which the caller subscribes to and parses.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeMgrList

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.module.base.BaseModel

class GroupNoticeMgrListModel: BaseModel(), IGroupNoticeMgrListContact.Model {
    override fun getCommunityMessagePageListWhere(cmmUserID: Int?,
                                                  communityMessageTypeKeyItem: String?,
                                                  communityMessageStatusKeyItem: String?,
                                                  fromID: Int?,
                                                  isManage: Boolean?,
                                                  search: String?,
                                                  pageIndex: Int,
                                                  pageSize: Int): Observable<ResponseBody> {
        // Every filter is put even when it is null. Paging is added last by createSearcherParams
        // from pageIndex and pageSize.
        return service.getCommunityMessagePageListWhere(paramMap.put("CmmUserID", cmmUserID)
                .put("CommunityMessageTypeKeyItem", communityMessageTypeKeyItem)
                .put("CommunityMessageStatusKeyItem", communityMessageStatusKeyItem)
                .put("FromID", fromID)
                .put("IsManage", isManage)
                .put("Search", search)
                .createSearcherParams(pageIndex, pageSize))
    }

    override fun removeCmmMessages(entity: CmmMessagesVirtual?): Observable<ResponseBody> {
        // The whole entity goes to createRemoveParams, which builds the removal parameters from
        // it.
        return service.removeCmmMessages(paramMap.createRemoveParams(entity))
    }

    override fun settingMessagePublishStatus(entity: CmmMessagesVirtual?): Observable<ResponseBody> {
        // The whole entity goes to createSettingParams, so the status the server sets follows from
        // that entity's fields.
        return service.settingMessagePublishStatus(paramMap.createSettingParams(entity))
    }

    override fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody> {
        // Checks only the group-notice right, not the system-notice right, and asks for the source
        // to be included.
        return service.getCmmUserPublishNoticeAuthority(paramMap
                .put("VerifySystemNotice", false)
                .put("VerifyGroupNotice", true)
                .put("IncludeFromSource", true)
                .createSearcherParams())
    }
}

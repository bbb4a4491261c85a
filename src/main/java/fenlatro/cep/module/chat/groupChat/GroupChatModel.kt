/*
 * Builds the request parameters for the group chat screen's network calls and passes them to the
 * shared `service`, returning the raw `ResponseBody` stream for the caller to subscribe to and
 * parse. Read calls put their filter values into `paramMap` under fixed keys and finish with
 * `createSearcherParams()`. Write calls wrap a list of entities with `createSettingParams`.
 * `paramMap` and `service` are inherited from `BaseModel`, and the disposable and detach overrides
 * only pass through to it.
 */
package fenlatro.cep.module.chat.groupChat

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmGroupChatVirtual
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.module.base.BaseModel

class GroupChatModel : BaseModel(), IGroupChatContact.Model
{
    override fun addDisposable(disposable: Disposable)
    {
        super.addDisposable(disposable)
    }

    override fun onDetach()
    {
        super.onDetach()
    }

    override fun getChatGroupDetail(sysID: Int?): Observable<ResponseBody>
    {
        // The value passed as `sysID` is sent under the key "GroupID", the same key the other
        // group queries use for `groupId`.
        return service.getChatGroupDetail(paramMap.put("GroupID", sysID).createSearcherParams())
    }

    override fun getChatGroupNewestTopicWhere(groupId: Int?): Observable<ResponseBody>
    {
        return service.getChatGroupNewestTopicWhere(paramMap.put("GroupID", groupId).createSearcherParams())
    }

    override fun getChatGroupIMListWhere(groupId: Int?, maxId: Int?, minId: Int?): Observable<ResponseBody>
    {
        // Either bound may be null. The presenter has separate requests for history (minId) and
        // newest messages (maxId).
        return service.getChatGroupIMListWhere(paramMap.put("GroupID", groupId)
                                               .put("MaxID", maxId)
                                               .put("MinID", minId).createSearcherParams())
    }

    /**
     * 发送IM消息
     */
    override fun settingGroupChatIM(settingEntities: List<CmmGroupChatVirtual>?): Observable<ResponseBody>
    {
        // A null list becomes an empty list, so a request is still built and sent, just with no
        // entities in it.
        return service.settingGroupChatIM(paramMap.createSettingParams(settingEntities ?: arrayListOf()))
    }

    override fun settingChatGroupBanned(params: List<CmmGroupsInCampaignVirtual>?): Observable<ResponseBody>
    {
        // This has the same null-to-empty handling as the message send, but it takes group
        // entities, which switch the whole group chat between open and closed.
        return service.settingChatGroupBanned(paramMap.createSettingParams(params ?: arrayListOf()))
    }

    override fun settingChatGroupMemberBanned(params: List<CmmUsersInGroupVirtual>?): Observable<ResponseBody>
    {
        return service.settingChatGroupMemberBanned(paramMap.createSettingParams(params ?: arrayListOf()))
    }

    override fun getStudyGroupMemberBannedWhere(groupId: Int?, userId: Int?): Observable<ResponseBody>
    {
        // The user being checked is sent under "MemberID", next to "GroupID", so the answer covers
        // one member in one group.
        return service.getStudyGroupMemberBannedWhere(paramMap
                                                      .put("GroupID", groupId)
                                                      .put("MemberID", userId).createSearcherParams())
    }
}

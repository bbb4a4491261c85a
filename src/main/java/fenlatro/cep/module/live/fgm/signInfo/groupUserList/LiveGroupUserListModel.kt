/*
 * Builds the search parameters for the group user query and hands them to the shared service.
 */
package fenlatro.cep.module.live.fgm.signInfo.groupUserList

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel

class LiveGroupUserListModel : BaseModel(),ILiveGroupUserListContact.Model{
    override fun getCommunityLiveUsersInCampaignGroupPageListWhere(groupID: Int?, scheduleID: Int?,isSignIn:Boolean?,isUnSignIn:Boolean?,isOnline:Boolean?, pageIndex: Int, pageSize: Int): Observable<ResponseBody>? {
        // The group, schedule and three filter values are passed to put as given, and
        // createSearcherParams adds the paging values.
        val params = paramMap
            .put("GroupID",groupID)
                .put("ScheduleID",scheduleID)
                .put("IsSignIn",isSignIn)
                .put("IsUnSignIn",isUnSignIn)
                .put("IsOnline",isOnline)
                .createSearcherParams(pageIndex, pageSize)
        return service.getCommunityLiveUsersInCampaignGroupPageListWhere(params)
    }
}

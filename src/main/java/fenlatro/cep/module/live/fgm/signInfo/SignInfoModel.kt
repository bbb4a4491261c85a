/*
 * Turns the campaign and schedule IDs into request parameters and returns the service call's raw
 * response body as an Observable; both methods send the same CampaignID and ScheduleID keys
 * through paramMap and createSearcherParams.
 */
package fenlatro.cep.module.live.fgm.signInfo

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel

class SignInfoModel : BaseModel(), ISignInfoContact.Model {
    override fun getCommunityLiveGroupsAllListWhere(campaignID: Int?, scheduleID: Int?): Observable<ResponseBody> {
        // Null IDs are passed to put unchanged.
        return service.getCommunityLiveGroupsAllListWhere(
                paramMap.put("CampaignID", campaignID)
                        .put("ScheduleID", scheduleID)
                        .createSearcherParams()
        )
    }

    override fun getCommunityPublicCampaignLiveUsersSummary(campaignID: Int?, scheduleID: Int?): Observable<ResponseBody> {
        return service.getCommunityPublicCampaignLiveUsersSummary(
                paramMap.put("CampaignID", campaignID)
                        .put("ScheduleID", scheduleID)
                        .createSearcherParams()
        )
    }


}

/*
 * Builds search parameters from the base model's parameter map and sends them to the service for
 * two requests. The paged request sends the schedule ID with paging values, while the summary
 * request sends the campaign and schedule IDs with default search parameters.
 */
package fenlatro.cep.module.live.fgm.onlineInfoOfPublic

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel

class OnlineInfoOfPublicModel : BaseModel(), IOnlineInfoOfPublicContact.Model {
    /**
     * Both overrides only delegate to BaseModel, which keeps the disposables and handles
     * detaching.
     */
    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun getCommunityLiveUsersInCampaignGroupPageListWhere(scheduleID: Int?, pageIndex: Int, pageSize: Int): Observable<ResponseBody>? {
        // The local name shadows the inherited paramMap, so the next line uses the map as returned
        // by put.
        val paramMap = paramMap.put("ScheduleID", scheduleID)
        return service?.getCommunityLiveUsersInCampaignGroupPageListWhere(paramMap.createSearcherParams(pageIndex, pageSize))
    }

    override fun getCommunityPublicCampaignLiveUsersSummary(campaignID: Int?, scheduleID: Int?): Observable<ResponseBody>? {
        // No paging values are passed here, so the summary uses the parameter builder's defaults.
        return service?.getCommunityPublicCampaignLiveUsersSummary(paramMap
                .put("CampaignID", campaignID)
                .put("ScheduleID", scheduleID)
                .createSearcherParams())
    }
}

/*
 * Turns the live screen's requests into calls on the inherited web service, packing the arguments
 * into a ParamMap and returning the raw ResponseBody stream for the caller to subscribe to. Query
 * calls end in createSearcherParams, while setting calls pass a whole entity to
 * createSettingParams.
 */
package fenlatro.cep.module.live

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap

/**
 * 直播模型
 */
class LiveModel : BaseModel(), ILiveContact.Model {
    /**
     * Builds its own ParamMap for the details query, unlike the other calls, which use the
     * inherited paramMap.
     */
    override fun getCommunityLiveCampaignDetails(cmmUserID: Int?, campaignID: Int?, scheduleID: Int?): Observable<ResponseBody>
    = service.getCommunityLiveCampaignDetails(ParamMap()
                .put("CmmUserID", cmmUserID)
                .put("CampaignID", campaignID)
                .put("ScheduleID", scheduleID).createSearcherParams())
    override fun settingCommunityLiveIMInCampaign(settingEntity: CmmLiveIMInCampaignVirtual): Observable<ResponseBody>
            =  service.settingCommunityLiveIMInCampaign(paramMap.createSettingParams(settingEntity))
    override fun settingCommunitySignInInCampaign(settingEntity: CmmSignInInCampaignVirtual?): Observable<ResponseBody>
            =  service.settingCommunitySignInInCampaign(paramMap.createSettingParams(settingEntity))

    /**
     * Serves new, history and top message lists alike; the caller picks one by which of maxID,
     * minID and isTop it fills.
     */
    override fun getCommunityLiveIMInCampaignListWhere(scheduleID: Int?, maxID: Int?, minID: Int?, isTop: Boolean?): Observable<ResponseBody>
            = service.getCommunityLiveIMInCampaignListWhere(
            paramMap.put("ScheduleID", scheduleID)
                        .put("MaxID", maxID)
                        .put("MinID", minID)
                        .put("IsTop", isTop).createSearcherParams())

    /**
     * Sends the media path under MediaFilePath and returns the service's reply unparsed.
     */
    override fun getMediaM3U8FilePath(path: String?): Observable<ResponseBody>
            = service.getMediaM3U8FilePath(paramMap.put("MediaFilePath",path).createSearcherParams())
}

/*
 * Turns presenter arguments into request parameters for the two campaign sign-in endpoints and
 * returns the service's Observable. The service and paramMap come from BaseModel, and the caller
 * subscribes to the result and parses it.
 */
package fenlatro.cep.module.scanSign

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap

class ScanSignModel : BaseModel(), ScanSignContact.Model {

    override fun getCommunityLiveCampaignDetails(cmmUserID: Int?, campaignID: Int?, scheduleID: Int?): Observable<ResponseBody>? {
        return service.getCommunityLiveCampaignDetails(
                ParamMap()
                        .put("CmmUserID", cmmUserID)
                        .put("CampaignID", campaignID)
                        .put("ScheduleID", scheduleID)
                        .createSearcherParams()
        )
    }

    /**
     * Sends the whole entity through the inherited paramMap's createSettingParams, while the
     * details query builds a fresh ParamMap with three keys.
     */
    override fun settingCommunitySignInInCampaign(settingEntity: CmmSignInInCampaignVirtual?): Observable<ResponseBody>? {
        return service.settingCommunitySignInInCampaign(
                paramMap.createSettingParams(settingEntity)
        )
    }
}

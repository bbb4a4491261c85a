/*
 * Turns the entity into request parameters with paramMap.createSettingParams and returns the
 * Observable from service.settingCommunitySignInInCampaign as is.
 */
package fenlatro.cep.module.live.fgm.scheduleInfo

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.module.base.BaseModel

class ScheduleInfoModel : BaseModel(), IScheduleInfoContact.Model {
    override fun settingCommunitySignInInCampaign(settingEntity: CmmSignInInCampaignVirtual?): Observable<ResponseBody> {
        return service.settingCommunitySignInInCampaign(paramMap.createSettingParams(settingEntity))
    }
}

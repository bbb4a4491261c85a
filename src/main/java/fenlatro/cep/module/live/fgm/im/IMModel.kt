/*
 * Sends the chat tab's reads and writes through the inherited web service. The list query packs
 * the schedule ID, the ID bounds and the top flag into search parameters, and each setting call
 * turns one entity into setting parameters. Each method returns the service's Observable of
 * ResponseBody unchanged.
 */
package fenlatro.cep.module.live.fgm.im

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.module.base.BaseModel

/**
 * IM模型
 */
class IMModel : BaseModel(), IIMContact.Model {
    /**
     * Same query as the live screen's model, so both chat lists share one service call.
     */
    override fun getCommunityLiveIMInCampaignListWhere(scheduleID: Int?, maxID: Int?, minID: Int?, isTop: Boolean?): Observable<ResponseBody>
            = service.getCommunityLiveIMInCampaignListWhere(
            paramMap.put("ScheduleID", scheduleID)
                        .put("MaxID", maxID)
                        .put("MinID", minID)
                        .put("IsTop", isTop).createSearcherParams())

    override fun settingCommunityLiveIMInCampaign(settingEntity: CmmLiveIMInCampaignVirtual): Observable<ResponseBody>
            =  service.settingCommunityLiveIMInCampaign(paramMap.createSettingParams(settingEntity))
    /**
     * A null entity is passed straight to createSettingParams.
     */
    override fun settingCommunityCampaignBannedAllChat(settingEntity: CmmContentScheduleSettingsInCampaignVirtual?): Observable<ResponseBody>
            =  service.settingCommunityCampaignBannedAllChat(paramMap.createSettingParams(settingEntity))
    override fun settingCommunityCampaignIMTop(settingEntity: CmmLiveIMInCampaignVirtual?): Observable<ResponseBody>
            =  service.settingCommunityCampaignIMTop(paramMap.createSettingParams(settingEntity))
    override fun settingCommunitySignInInCampaign(settingEntity: CmmSignInInCampaignVirtual?): Observable<ResponseBody>
            =  service.settingCommunitySignInInCampaign(paramMap.createSettingParams(settingEntity))
}

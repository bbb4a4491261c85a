/*
 * Builds the request maps for the campaign screen's two calls and returns the service's raw
 * response observables. The filter-condition call sends the content type's value encrypted by
 * ParamsUtil, or an empty map when the type is null. The page call puts the community and user
 * IDs, the own-campaign flag and the chip filter fields together with paging fields from
 * createSearcherParams.
 */
package fenlatro.cep.module.campaign

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.enums.FilterContentType
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap
import fenlatro.cep.webService.utils.ParamsUtil

class CampaignModel :BaseModel(), ICampaignContact.Model{


    override fun getContentFilterConditions(contentType: FilterContentType?): Observable<ResponseBody> {
        val map = mutableMapOf<String, Any>()
        contentType?.let {
            map["FilterContentType"] = ParamsUtil.encrypt(it.value.toString())
        }
        return service.getCommunityContentFilterConditions(map)
    }

    override fun getCommunityCampaignPageListWhere(
            pageIndex: Int,
            pageSize: Int,
            communityID: Int?,
            cmmUserID: Int?,
            onlyMyCampaign: Boolean?,
            filterParams: Map<String, Any>?): Observable<ResponseBody> {
        return service.getCommunityCampaignPageListWhere(ParamMap()
                .put("CommunityID",communityID)
                .put("CmmUserID",cmmUserID)
                .put("OnlyMyCampaign",onlyMyCampaign)
                .put(filterParams)
                .createSearcherParams(pageIndex,pageSize))
    }
}

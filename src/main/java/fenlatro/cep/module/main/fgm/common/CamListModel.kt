/*
 * Builds the campaign page query from the community ID, the user ID and the OnlyMyCampaign flag,
 * then merges filterParams and adds paging through createSearcherParams. It returns the service's
 * raw response stream for the presenter to parse.
 */
package fenlatro.cep.module.main.fgm.common

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap

class CamListModel : BaseModel(), ICamListContact.Model {

    override fun getCommunityCampaignPageListWhere(pageIndex: Int, pageSize: Int, communityID: Int?, cmmUserID: Int?, onlyMyCampaign: Boolean?, filterParams: Map<String, Any>?): Observable<ResponseBody> {
        return service.getCommunityCampaignPageListWhere(ParamMap()
                .put("CommunityID", communityID)
                .put("CmmUserID", cmmUserID)
                .put("OnlyMyCampaign", onlyMyCampaign)
                .put(filterParams)
                .createSearcherParams(pageIndex, pageSize))
    }
}

/*
 * Builds the paged information request: CampaignID, which may be null, goes into paramMap, and
 * createSearcherParams adds the page index and size.
 */
package fenlatro.cep.module.information

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel

class CamInformationModel : BaseModel(), ICamInformationContact.Model {
    override fun getCommunityCampaignInformationPageListWhere(pageIndex: Int, pageSize: Int, campaignId: Int?): Observable<ResponseBody>? {
        return service.getCommunityCampaignInformationPageListWhere(paramMap.put("CampaignID", campaignId).createSearcherParams(pageIndex, pageSize))
    }
}

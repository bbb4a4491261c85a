/*
 * Builds the request for one page of campaign search results: the caller's params are added to the
 * map from getParamMap, and createSearcherParams(pageIndex, pageSize) shapes what goes to the
 * service.
 */
package fenlatro.cep.module.search.searchCampaignResult

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel

class SearchCampaignResultModel : BaseModel(),ISearchCampaignResultContact.Model {
    override fun getCommunityCampaignPageListWhere(
        pageIndex: Int,
        pageSize: Int,
        params: Map<String, Any?>?
    ): Observable<ResponseBody> {
        val p = getParamMap()
        if (params != null) {
            p.put(params)
        }
        return getService().getCommunityCampaignPageListWhere(p.createSearcherParams(pageIndex,pageSize))
    }
}

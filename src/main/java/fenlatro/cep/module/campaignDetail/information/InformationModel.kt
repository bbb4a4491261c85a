/*
 * Puts campaignId under the CampaignID key, adds the page index and size as search parameters, and
 * returns the service's raw response.
 */
package fenlatro.cep.module.campaignDetail.information

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap

class InformationModel : BaseModel(), IInformationContact.Model {
    override fun getCommunityCampaignInformationPageListWhere(
        pageIndex: Int,
        pageSize: Int,
        campaignId: Int?
    ): Observable<ResponseBody> {
        return getService().getCommunityCampaignInformationPageListWhere(
            ParamMap().put(
                "CampaignID",
                campaignId
            ).createSearcherParams(pageIndex, pageSize)
        )
    }

}

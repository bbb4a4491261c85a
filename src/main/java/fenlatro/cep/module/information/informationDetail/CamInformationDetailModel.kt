/*
 * Builds the attachment search request for one information item and returns the service call as an
 * Observable of the raw response body.
 */
package fenlatro.cep.module.information.informationDetail

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel

class CamInformationDetailModel : BaseModel(), ICamInformationDetailContact.Model {
    /**
     * The three IDs are put into the inherited paramMap under the server's key names, then
     * createSearcherParams produces the argument for the service method.
     */
    override fun getAttachmentsInCampaignAllListWhere(
        campaignId: Int?,
        contentInCampaignId: Int?,
        informationInCampaignId: Int?
    ): Observable<ResponseBody> =
        service.getAttachmentsInCampaignAllListWhere(
            paramMap.put(
                "CampaignID",
                campaignId
            ).put("ContentInCampaignID", contentInCampaignId)
                .put("InformationInCampaignID", informationInCampaignId)
                .createSearcherParams()
        )


}

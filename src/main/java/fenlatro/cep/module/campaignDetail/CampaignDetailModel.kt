/*
 * Builds the request parameters for campaign detail, enrollment, enrollment cancellation and
 * shopping-cart calls, plus a server-time query, and passes each to service. Every method returns
 * the raw ResponseBody Observable without subscribing to it. Decoding the body and subscribing are
 * left to the caller, which in CampaignDetailPresenter happens through the httpExt result
 * extensions.
 */
package fenlatro.cep.module.campaignDetail

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmEnrollUsersInCampaign
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap

class CampaignDetailModel : BaseModel(), ICampaignDetailContact.Model {
    /**
     * Only forwards to BaseModel, so disposable tracking and detach cleanup behave exactly as the
     * base class defines them.
     */
    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun getCommunityCampaignDetails(campaignID: Int?, cmmUserID: Int?, isOwner: Boolean?): Observable<ResponseBody> {
        // Nullable arguments are put into ParamMap as given, and createSearcherParams turns the
        // three keys into what the service receives.
        return service.getCommunityCampaignDetails(ParamMap()
                .put("CampaignID", campaignID)
                .put("CmmUserID", cmmUserID)
                .put("IsOwner", isOwner)
                .createSearcherParams())
    }

    override fun getServerTime(): Observable<ResponseBody> {
        return service.getServerTime()
    }

    override fun settingCommunityEnrollUsersInCampaign(campaignID: Int?,
                                                       register: Int?,
                                                       isJoinOnline: Boolean
    ): Observable<ResponseBody> {
        // Enrollment and cancellation build the same CmmEnrollUsersInCampaign body and differ only
        // in the ParamMap builder and the service call they use.
        val campaign = CmmEnrollUsersInCampaign()
        campaign.campaignID = campaignID
        campaign.register = register
        campaign.isJoinOnline = isJoinOnline
        return service.settingCommunityEnrollUsersInCampaign(ParamMap().createSettingParams(campaign))
    }

    override fun cancelCommunityEnrollUsersInCampaign(campaignID: Int?, register: Int?, isJoinOnline: Boolean): Observable<ResponseBody> {
        val campaign = CmmEnrollUsersInCampaign()
        campaign.campaignID = campaignID
        campaign.register = register
        campaign.isJoinOnline = isJoinOnline
        return service.cancelCommunityEnrollUsersInCampaign(ParamMap().createCancelParams(campaign))
    }

    override fun settingShoppingCart(campaignID: Int?, price: String?, isJoinOnline: Boolean?, communityUserID: Int?, productTypeKeyItem: String?): Observable<ResponseBody> {
        val virtual = CmmShoppingCartVirtual()
        // The campaign ID is sent as the cart item's productID, so the campaign goes into the cart
        // as a product.
        virtual.productID = campaignID
        virtual.price = price
        virtual.isJoinOnline = isJoinOnline
        virtual.communityUserID = communityUserID
        virtual.productTypeKeyItem = productTypeKeyItem
        return service.settingShoppingCart(paramMap.createSettingParams(virtual))
    }
}

/*
 * Connects the information list view to InformationModel. It asks the model for a page and passes
 * the Observable to resultPageInfo along with the item class, the paging values, the view and the
 * model. On success the parsed page is forwarded to the view; on failure, null is forwarded.
 */
package fenlatro.cep.module.campaignDetail.information

import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.webService.httpExt.resultPageInfo
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class InformationPresenter : BasePresenterKt<IInformationContact.View, IInformationContact.Model>(),
    IInformationContact.Presenter {
    override var mModel: IInformationContact.Model? = InformationModel()

    override fun getCommunityCampaignInformationPageListWhere(
        pageIndex: Int,
        pageSize: Int,
        campaignId: Int?
    ) {
        // No request is made while mModel is null.
        mModel?.let {
            it.getCommunityCampaignInformationPageListWhere(pageIndex, pageSize, campaignId)?.resultPageInfo(
                CmmInformationInCampaignVirtual::class.java,
                pageIndex, pageSize,
                mView,
                mModel,
                onSuccess = {
                    mView?.getCommunityCampaignInformationPageListResult(it)
                },
                onFail = {
                    mView?.getCommunityCampaignInformationPageListResult(null)
                })
        }


    }


}

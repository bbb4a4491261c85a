/*
 * Loads a page of campaign information in two steps. It fetches the server time first, and only
 * inside that callback queries the model with no campaign filter. resultPageInfo parses the
 * response into CmmInformationInCampaignVirtual pages.
 */
package fenlatro.cep.module.information

import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultPageInfo

class CamInformationPresenter : BasePresenter<ICamInformationContact.View, ICamInformationContact.Model>(), ICamInformationContact.Presenter {
    /**
     * The model is created together with the presenter.
     */
    override var mModel: ICamInformationContact.Model? = CamInformationModel()

    override fun getCommunityCampaignInformationPageListWhere(pageIndex: Int, pageSize: Int) {
        getServerTime { serverTime ->
            mModel?.let { model ->
                model.getCommunityCampaignInformationPageListWhere(pageIndex, pageSize, null)?.resultPageInfo(CmmInformationInCampaignVirtual::class.java, pageIndex, pageSize, mView, mModel,
                        {
                            mView?.getCommunityCampaignInformationPageListResult(it, serverTime)
                        }, {
                    // On failure the view gets a null page with the same server time, so it
                    // receives a result on both paths.
                    mView?.getCommunityCampaignInformationPageListResult(null, serverTime)
                })
            }
        }
    }
}

/*
 * Loads one page of campaigns for the view. It first fetches the server time, then, inside that
 * callback, asks the model for the page and parses it with resultPageInfo into CmmCampaignVirtual
 * pages. The same server time is handed to the view with either the result or the failure.
 */
package fenlatro.cep.module.main.fgm.common

import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultPageInfo

class CamListPresenter : BasePresenter<ICamListContact.View, ICamListContact.Model>(), ICamListContact.Presenter {

    override var mModel: ICamListContact.Model? = CamListModel()

    override fun getCommunityCampaignPageListWhere(pageIndex: Int, pageSize: Int, communityID: Int?, cmmUserID: Int?, onlyMyCampaign: Boolean?, filterParams: Map<String, Any>?) {
        super.getServerTime { serverDate ->
            mModel?.getCommunityCampaignPageListWhere(pageIndex, pageSize, communityID, cmmUserID, onlyMyCampaign, filterParams)?.resultPageInfo(CmmCampaignVirtual::class.java, pageIndex, pageSize, mView, mModel, {
                mView?.getCommunityCampaignPageListWhereResult(it, serverDate)
            }, {
                // On failure the view still gets a null page with the server time, then a toast.
                // finishRefresh is called so the refresh indicator stops.
                mView?.getCommunityCampaignPageListWhereResult(null, serverDate)
                mView?.toast(it)
                mView?.finishRefresh()
            })
        }
    }

}

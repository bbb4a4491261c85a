/*
 * Loads a page of campaign search results in two steps: it first fetches the server time, then,
 * inside that callback, requests the page through the model and parses it into CmmCampaignVirtual
 * items with resultPageInfo. Both success and failure report to the view with that server time.
 */
package fenlatro.cep.module.search.searchCampaignResult

import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultPageInfo

class SearchCampaignResultPresenter : BasePresenter<ISearchCampaignResultContact.View, ISearchCampaignResultContact.Model>(), ISearchCampaignResultContact.Presenter {
    override var mModel: ISearchCampaignResultContact.Model? = SearchCampaignResultModel()

    override fun getCommunityCampaignPageListWhere(
        pageIndex: Int,
        pageSize: Int,
        params: Map<String, Any?>?
    ) {
        getServerTime { serverTime ->
            mModel?.getCommunityCampaignPageListWhere(pageIndex, pageSize,params)?.resultPageInfo(
                CmmCampaignVirtual::class.java,
                pageIndex,
                pageSize,
                mView,
                mModel, { pagingInfo ->
                    mView?.getCommunityCampaignPageListResult(pagingInfo, serverTime)
                }, { message ->
                    mView?.getCommunityCampaignPageListResult(null, serverTime)
                    // On failure the view still gets a result call with null paging info, followed
                    // by the message as a toast and finishRefresh.
                    mView?.toast(message)
                    mView?.finishRefresh()
                })
        }
    }
}

/*
 * Connects the campaign screen to its model. Each request goes to the model, and the raw response
 * is parsed into either a filter item list or a page of campaigns. The outcome is then handed back
 * to the view. On failure the view gets null and a toast, so it hears back on both paths.
 */
package fenlatro.cep.module.campaign

import java.util.Date

import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.cep.entity.enums.FilterContentType
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultPageInfo

class CampaignPresenter : BasePresenter<ICampaignContact.View, ICampaignContact.Model>(), ICampaignContact.Presenter {

    /**
     * Created eagerly; if it is ever set to null, the ?. chains below send no request and the view
     * gets no callback.
     */
    override var mModel: ICampaignContact.Model? = CampaignModel()


    override fun getContentFilterConditions(contentType: FilterContentType?) {
        // Success and failure both call the same view method, with null on failure, so the view
        // handles one result path; the error text is then toasted.
        mModel?.getContentFilterConditions(contentType)?.resultArray(FilterItemInfo::class.java,
                mView, mModel, { mView?.getContentFilterConditionsResult(it) },
                { mView?.getContentFilterConditionsResult(null); mView?.toast(it) })
    }


    override fun getCommunityCampaignPageListWhere(pageIndex: Int, pageSize: Int, communityID: Int?, cmmUserID: Int?, filterParams: Map<String, Any>?) {

        // The page request is sent only inside the server-time callback, so the campaign page and
        // the time it is judged against reach the view together; onlyMyCampaign is passed as null
        // here.
        getServerTime StartBlock@{ serverTime: Date ->

            // A user id of 0 is sent as no user filter
            mModel?.getCommunityCampaignPageListWhere(pageIndex, pageSize, communityID, if ((cmmUserID ?: 0) == 0) null else cmmUserID, null, filterParams)?.
                resultPageInfo(CmmCampaignVirtual::class.java, pageIndex, pageSize, mView, mModel,
                        { mView?.getCommunityCampaignPageListWhereResult(it, serverTime) },
                        { mView?.getCommunityCampaignPageListWhereResult(null, serverTime); mView?.toast(it) })

        }
    }

}

/*
 * Contract for a paged campaign search: the presenter takes pageIndex, pageSize and optional
 * filter params, the model turns them into a raw ResponseBody Observable, and the view receives
 * the parsed page together with a server time.
 */
package fenlatro.cep.module.search.searchCampaignResult

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView
import java.util.Date

interface ISearchCampaignResultContact {
    interface View : IView<Presenter> {
        /**
         * pagingInfo is null when the request failed.
         */
        fun getCommunityCampaignPageListResult(pagingInfo: PagingInfo<List<CmmCampaignVirtual>>?, serverTime: Date)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getCommunityCampaignPageListWhere(pageIndex:Int,pageSize:Int,params:Map<String,Any?>?)
    }

    interface Model : IModel {
        fun getCommunityCampaignPageListWhere(pageIndex:Int,pageSize:Int,params:Map<String,Any?>?): Observable<ResponseBody>
    }
}

/*
 * Declares the contract tying the campaign view, model and presenter together. The presenter's two
 * methods mirror the model's two network calls. Each returns a raw response body stream that the
 * presenter turns into the typed result one view callback receives.
 */
package fenlatro.cep.module.campaign

import io.reactivex.Observable

import java.util.Date

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.cep.entity.enums.FilterContentType
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ICampaignContact {

    interface View : IView<Presenter> {

        fun getContentFilterConditionsResult(result: List<FilterItemInfo>?)

        /**
         * pagingInfo is null when the request fails, while serverTime is supplied in both cases.
         */
        fun getCommunityCampaignPageListWhereResult(pagingInfo: PagingInfo<List<CmmCampaignVirtual>>?, serverTime: Date)

    }


    /**
     * Calls return unparsed ResponseBody streams, or null, leaving parsing to the caller.
     */
    interface Model : IModel {
        fun getContentFilterConditions(contentType: FilterContentType?): Observable<ResponseBody>?

        fun getCommunityCampaignPageListWhere(pageIndex: Int, pageSize: Int, communityID: Int?, cmmUserID: Int?, onlyMyCampaign: Boolean?, filterParams: Map<String, Any>?): Observable<ResponseBody>?
    }

    interface Presenter : IPresenter<View, Model> {
        fun getContentFilterConditions(contentType: FilterContentType?)
        /**
         * Takes no onlyMyCampaign flag, unlike the model call; the presenter supplies that
         * argument itself.
         */
        fun getCommunityCampaignPageListWhere(pageIndex: Int, pageSize: Int, communityID: Int?, cmmUserID: Int?, filterParams: Map<String, Any>?)
    }

}

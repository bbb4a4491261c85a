/*
 * Defines the MVP contract for the information list. The View asks the Presenter for a page, and
 * the Presenter calls the Model, which returns the raw response stream. The Presenter then gives
 * the View the parsed page together with the server time.
 */
package fenlatro.cep.module.information

import io.reactivex.Observable

import java.util.Date

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ICamInformationContact {
    interface Model : IModel {
        /**
         * A null campaignId leaves the results unfiltered by campaign. The Observable itself may
         * be null.
         */
        fun getCommunityCampaignInformationPageListWhere(pageIndex: Int, pageSize: Int, campaignId: Int?): Observable<ResponseBody>?
    }

    interface View : IView<Presenter> {
        /**
         * In the presenter shown, a null pagingInfo means the request failed.
         */
        fun getCommunityCampaignInformationPageListResult(pagingInfo: PagingInfo<List<CmmInformationInCampaignVirtual>>?, serverTime: Date)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getCommunityCampaignInformationPageListWhere(pageIndex: Int, pageSize: Int)
    }
}

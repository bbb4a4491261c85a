/*
 * Defines the contract linking InformationFgm, InformationPresenter and InformationModel for paged
 * campaign information. The view asks the presenter for a page, and the presenter calls the model,
 * which returns the raw response body as an Observable. The parsed page then comes back to the
 * view through its result callback.
 */
package fenlatro.cep.module.campaignDetail.information

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IInformationContact {
    interface View : IView<Presenter> {
        /**
         * dataResult is null when the request fails, because InformationPresenter passes null from
         * onFail.
         */
        fun getCommunityCampaignInformationPageListResult(dataResult: PagingInfo<List<CmmInformationInCampaignVirtual>>?)
    }

    interface Model : IModel {
        fun getCommunityCampaignInformationPageListWhere(
            pageIndex: Int,
            pageSize: Int,
            campaignId: Int?
        ): Observable<ResponseBody>
    }

    interface Presenter : IPresenter<View, Model> {
        fun getCommunityCampaignInformationPageListWhere(
            pageIndex: Int,
            pageSize: Int,
            campaignId: Int?
        )


    }

}

/*
 * Declares the view, model and presenter contract for paging through community users in a campaign
 * group. The presenter takes a page index, a page size and an optional group ID, the model returns
 * the raw response body as an Observable, and the view receives the parsed page or null.
 */
package fenlatro.cep.module.campaignDetail.group

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IGroupContact {


    interface View : IView<Presenter> {
        /**
         * dataResult is null when the request fails.
         */
        fun getCommunityUsersInCampaignGroupPageListResult(dataResult: PagingInfo<List<CmmUsersInGroupVirtual>>?)

    }

    interface Model : IModel {
        fun getCommunityUsersInCampaignGroupPageListWhere(
            pageIndex: Int,
            pageSize: Int, groupID: Int?
        ): Observable<ResponseBody>
    }

    interface Presenter : IPresenter<View, Model> {

        fun getCommunityUsersInCampaignGroupPageListWhere(
            pageIndex: Int,
            pageSize: Int,
            groupID: Int?
        )


    }

}

/*
 * Defines the view, presenter and model contract for the public live "online users" screen. The
 * presenter takes campaign and schedule IDs plus paging values; the view receives a live-users
 * summary together with a page of group users. The model exposes two separate requests that return
 * raw response bodies, and the presenter works with them.
 */
package fenlatro.cep.module.live.fgm.onlineInfoOfPublic

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmUsersInGroupEntity
import fenlatro.cep.entity.PublicCampaignLiveUsersSummary
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IOnlineInfoOfPublicContact {
    interface View : IView<Presenter> {
        fun getOnlineInfoOfPublicResult(summary: PublicCampaignLiveUsersSummary?, pagingInfo: PagingInfo<out List<CmmUsersInGroupEntity>?>?)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getOnlineInfoOfPublic(campaignID: Int?, scheduleID: Int?, pageIndex: Int, pageSize: Int)
    }

    interface Model : IModel {
        /**
         * Only the schedule ID and paging values go into the paged user list; the campaign ID is
         * used only by the summary request below.
         */
        fun getCommunityLiveUsersInCampaignGroupPageListWhere(scheduleID: Int?, pageIndex: Int, pageSize: Int): Observable<ResponseBody>?
        fun getCommunityPublicCampaignLiveUsersSummary(campaignID: Int?, scheduleID: Int?): Observable<ResponseBody>?
    }
}

/*
 * Declares the contract for the live group user list screen. The presenter turns a list type into
 * query flags, and the model sends the paged request. The view then receives the parsed page, or
 * null when loading fails.
 */
package fenlatro.cep.module.live.fgm.signInfo.groupUserList

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ILiveGroupUserListContact {
    interface View : IView<Presenter> {
        fun getCommunityLiveUsersInCampaignGroupPageListResult(pagingInfo: PagingInfo<out List<CmmUsersInGroupVirtual>?>?)
    }

    interface Model : IModel {
        fun getCommunityLiveUsersInCampaignGroupPageListWhere(groupID:Int?,scheduleID:Int?,isSignIn:Boolean?,isUnSignIn:Boolean?,isOnline:Boolean?,pageIndex: Int,pageSize: Int): Observable<ResponseBody>?

    }

    interface Presenter : IPresenter<View, Model> {
        /**
         * listType takes the fragment's LIST_TYPE constants, which the presenter maps to the
         * model's three Boolean filters.
         */
        fun getCommunityLiveUsersInCampaignGroupPageListWhere(listType:Int,groupID:Int?,scheduleID:Int?,pageIndex: Int,pageSize: Int)
    }
}

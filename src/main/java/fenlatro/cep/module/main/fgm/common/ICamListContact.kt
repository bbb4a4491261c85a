package fenlatro.cep.module.main.fgm.common

import io.reactivex.Observable

import java.util.Date

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

/**
 * 活动列表
 */
interface ICamListContact {
    /**
     * View(Fragment)
     */
    interface View : IView<Presenter> {
        /**
         * 结果 - getCommunityCampaignPageListWhere
         */
        fun getCommunityCampaignPageListWhereResult(pagingInfo: PagingInfo<List<CmmCampaignVirtual>>?, serverTime: Date)
    }

    /**
     * Presenter
     */
    interface Presenter : IPresenter<View, Model> {
        /**
         * 查询 - getCommunityCampaignPageListWhere
         */
        fun getCommunityCampaignPageListWhere(pageIndex: Int, pageSize: Int, communityID: Int?, cmmUserID: Int?,
                                              onlyMyCampaign: Boolean?, filterParams: Map<String, Any>?)
    }

    /**
     * Model
     */
    interface Model : IModel {
        /**
         * 查询 - getCommunityCampaignPageListWhere
         */
        fun getCommunityCampaignPageListWhere(pageIndex: Int, pageSize: Int, communityID: Int?, cmmUserID: Int?,
                                              onlyMyCampaign: Boolean?, filterParams: Map<String, Any>?): Observable<ResponseBody>
    }
}

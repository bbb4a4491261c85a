package fenlatro.cep.module.live.fgm.signInfo

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

/**
 * Description:This is SignInfoContact

 */
interface ISignInfoContact {

    /**
     * Returns the raw response body; parsing into entities is done by the presenter. Null ids are
     * passed through to the request as given.
     */
    interface Model : IModel {
        /**
         * 获取直播分组总人+签到+登录信息
         * @param campaignID Int 接口输入参数：CampaignId
         * @param scheduleID Int 接口输入参数：ScheduleId
         */
        fun getCommunityLiveGroupsAllListWhere(
            campaignID: Int?,
            scheduleID: Int?): Observable<ResponseBody>

        /**
         * 获取分组在线人数的明细列表
         * @param campaignID Int  活动id
         * @param scheduleID Int  场次id
         */
        fun getCommunityPublicCampaignLiveUsersSummary(
            campaignID: Int?,
            scheduleID: Int?): Observable<ResponseBody>

    }

    /**
     * The summary result has an empty default body, so a view that never asks for the summary does
     * not need to override it.
     */
    interface View : IView<Presenter> {
        /**
         * getCommunityLiveGroupsAllListResult
         * @param data List<CmmGroupsInCampaignVirtual>?
         */
         fun getCommunityLiveGroupsAllListResult(data: List<CmmGroupsInCampaignVirtual>?)

        /**getCommunityPublicCampaignLiveUsersSummary
         * getCommunityPublicCampaignLiveUsersSummaryResult
         * @param data List<*>?
         */
        fun getCommunityPublicCampaignLiveUsersSummaryResult(data: List<*>?) {}
    }

    /**
     * The summary request defaults to a no-op, so a presenter that does not override it never
     * sends that request.
     */
    interface Presenter : IPresenter<View, Model> {

        /**
         * getCommunityLiveGroupsAllListWhere
         * @param campaignID Int 接口输入参数：CampaignId
         * @param scheduleID Int 接口输入参数：ScheduleId
         */
        fun getCommunityLiveGroupsAllListWhere(campaignID: Int?, scheduleID: Int?)

        /**
         * 获取分组在线人数的明细列表
         * @param campaignID Int  活动id
         * @param scheduleID Int  场次id
         */
        fun getCommunityPublicCampaignLiveUsersSummary(campaignID: Int?, scheduleID: Int?){}

    }
}

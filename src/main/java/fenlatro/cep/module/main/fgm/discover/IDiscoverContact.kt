/*
 * Sets out the MVP contract for the discover screen. The Presenter's calls lead to Model requests
 * that return raw ResponseBody streams, and results reach the View through typed callbacks. Most
 * of those callbacks also carry the server's time as a Date next to the data. DiscoverModel
 * implements the Model side.
 */
package fenlatro.cep.module.main.fgm.discover

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmAppFindCampaignContainer
import fenlatro.cep.entity.CmmAppFindEntryDetail
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.CmmCarouselsInCommunityVirtual
import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.entity.CmmNewsCategoryVirtual
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView
import java.util.Date

/**
 * discover contact
 */
interface IDiscoverContact {
    /**
     * Every result parameter is nullable except camContainer and serverTime, so implementations
     * must cope with a null list or entity.
     */
    interface View: IView<Presenter> {
        /** 获取cep app 发现入口 */
        fun getCmmAppFindEntryDetailAllListResult(result: CmmAppFindEntryDetail?)

        /**
         * 获取社区公告
         * @param result 新闻信息集
         */
        fun getCmmNewsPageListResult(
            result: List<CmmNewsVirtual>?,
            serverTime: Date)

        /**
         * 获取新闻分类集
         *
         * @param result 新闻分类集
         */
        fun getCommunityCategoryNewsResult(result: List<CmmNewsCategoryVirtual>?)

        /**
         * 获取推荐活动集
         *
         * @param result 活动信息集
         */
        fun getCamRecommendResult(result: List<CmmCampaignVirtual>?, serverTime: Date)

        /**
         * 获取公正活动信息集
         *
         * @param informationInCamContainer 所有信息
         * @param serverTime 服务器的时间
        */
        fun getCamInformationResult(
            informationInCamContainer: PagingInfo<List<CmmInformationInCampaignVirtual>>?,
            serverTime: Date)

        /**
         * 获取公选活动结果
         *
         * @param result 活动信息集
         */
        fun getCamPublicChairResult(
            result: List<CmmCampaignVirtual>?,
            camContainer: CmmAppFindCampaignContainer,
            serverTime: Date)

        /**
         * 获取报名活动集
         *
         * @param result 活动信息集
         */
        fun getCamEnrollResult(
            result: List<CmmCampaignVirtual>?,
            serverTime: Date)

        /**
         * 获取轮播图集
         *
         * @param list 轮播图集
         */
        fun getCarouselsAllListResult(list: List<CmmCarouselsInCommunityVirtual>?)
    }

    /**
     * Calls return the unparsed ResponseBody, while the View expects entity types, so the
     * Presenter has to convert between them.
     */
    interface Model: IModel {
        fun getCmmAppFindEntryDetailAllListWhere(): Observable<ResponseBody>

        fun getCmmAppFindCampaignDetailAllListWhere(): Observable<ResponseBody>

        /**
         * The paged Model calls take pageIndex and pageSize, but no Presenter method does, so the
         * page values are chosen inside the Presenter implementation.
         */
        fun getCommunityCampaignInformationPageListWhere(
            pageIndex: Int,
            pageSize: Int,
            campaignID: Int?,
            isPublicity: Boolean? ): Observable<ResponseBody>

        /**
         * search defaults to null but sits before pageIndex and pageSize. A call that leaves it
         * out must name the later arguments, e.g. getCmmNewsPageListWhere(communityID, categoryID,
         * pageIndex = 1, pageSize = 10).
         */
        fun getCmmNewsPageListWhere(
            communityID: Int?,
            categoryID: Int?,
            search: Int? = null,
            pageIndex: Int,
            pageSize: Int): Observable<ResponseBody>

        fun getCommunityNewsCategoryAllListWhere(communityID: Int?): Observable<ResponseBody>

        /**
         * filterParams has the same Map<String, Any> type that getCamCamEnrollParams and
         * getCamRecommendParams return on the Presenter side.
         */
        fun getCommunityCampaignPageListWhere(
            communityID: Int?,
            cmmUserID: Int?,
            filterParams: Map<String, Any>,
            pageIndex: Int,
            pageSize: Int): Observable<ResponseBody>

        fun getCarouselsAllListWhere(communityID: Int ?): Observable<ResponseBody>
    }

    /**
     * Apart from the two methods that return parameter maps, these return Unit, so their results
     * can only reach the View through its callbacks.
     */
    interface Presenter: IPresenter<View, Model> {
        fun getCmmAppFindEntryDetailAllListWhere()

        /**
         * Here search comes last, so it can be dropped without naming any argument, unlike in the
         * Model's version.
         */
        fun getCmmNewsPageListWhere(
            communityID: Int?,
            categoryID: Int?,
            search: Int? = null)

        fun getCommunityCategoryNews(communityID: Int?)

        fun getCamEnroll()

        fun getCamCamEnrollParams(): Map<String, Any>

        fun getCamRecommend()

        fun getCamRecommendParams(): Map<String, Any>

        fun getCamInformation()

        fun getCamPublicChair()

        /**
         * 获取轮播图
         *
         * @param communityID 社区ID
         */
        fun getCarouselsAllListWhere(communityID: Int?)
    }
}

/*
 * Declares the contract for the campaign detail screen, with View, Model and Presenter. The View
 * receives results: typed campaign details with a server time, enrollment outcomes and the cart
 * outcome. The Model returns every request as an Observable of a raw ResponseBody, so a Presenter
 * has to turn those bodies into what the View callbacks take. The View's enrollment callbacks take
 * the same settingRegister and isJoinOnline flags that the Presenter's enrollment method receives.
 */
package fenlatro.cep.module.campaignDetail

import io.reactivex.Observable
import java.util.Date
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.EnrollUsersInCampaignExtraContent
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ICampaignDetailContact {
    interface View : IView<Presenter> {
        /**
         *获取活动详情返回的结果
         */
        abstract fun getCommunityCampaignDetailsResult(detail: CmmCampaignDetailsVirtual?,serverTime: Date?)
        //自主报名成功
        abstract fun settingCommunityEnrollUsersInCampaignSuccess(settingRegister :Boolean,isJoinOnline :Boolean)
        //自主报名失败
        abstract fun settingCommunityEnrollUsersInCampaignFail(settingRegister: Boolean,extraContent:EnrollUsersInCampaignExtraContent? ,isJoinOnline:Boolean)

        fun settingShoppingCartSuccess(campaignID:Int?, price:String? , isJoinOnline:Boolean? , communityUserID:Int?)
    }

    interface Model : IModel {
        //获取活动详情参数
        abstract fun getCommunityCampaignDetails(campaignID: Int?, cmmUserID: Int?,isOwner:Boolean?): Observable<ResponseBody>
        //设置 自主报名
        abstract fun settingCommunityEnrollUsersInCampaign(campaignID: Int?, register: Int?,isJoinOnline:Boolean): Observable<ResponseBody>
        //设置取消 自主报名
        abstract fun cancelCommunityEnrollUsersInCampaign(campaignID: Int?, register: Int?,isJoinOnline:Boolean): Observable<ResponseBody>

        /**
         * When a caller omits productTypeKeyItem it defaults to "1"; the Presenter's
         * settingShoppingCart has no such parameter.
         */
        abstract fun settingShoppingCart(campaignID: Int?, price :String?, isJoinOnline :Boolean? , communityUserID: Int?,productTypeKeyItem :String? = "1"): Observable<ResponseBody>

        abstract fun getServerTime(): Observable<ResponseBody>
    }

    interface Presenter : IPresenter<View, Model> {
        /**
         * Hands the server Date to the callback instead of to a View method.
         */
        fun getServerDate(result:(Date) -> Unit)
        abstract fun getCommunityCampaignDetails(campaignID: Int?, cmmUserID: Int?,isOwner:Boolean?)
        /**
         * Takes a single settingRegister flag, while the Model splits enrollment into a setting
         * call and a cancel call.
         */
        abstract fun settingCommunityEnrollUsersInCampaign(settingRegister :Boolean,campaignID: Int?,register: Int?, isJoinOnline :Boolean)
        //设置购物车
        fun settingShoppingCart(campaignID: Int? , price :String? , isJoinOnline :Boolean? , communityUserID :Int?)
    }
}

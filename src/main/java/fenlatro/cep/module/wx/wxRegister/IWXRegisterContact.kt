/*
 * Contract for the WeChat registration screen that groups its View, Presenter and Model
 * interfaces. Presenter methods match Model calls: login, community listing, registration and
 * setting the WeChat binding. Model methods return Observables of raw ResponseBody, while View
 * callbacks receive typed entities or a Boolean. Turning bodies into those typed results therefore
 * happens on the presenter side.
 */
package fenlatro.cep.module.wx.wxRegister

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.SettingWeChatRelatedToUserInfo
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IWXRegisterContact {

    interface View : IView<Presenter> {
        fun loginSuccess(result: HttpResponseMessage<CommunityUserDetailsVirtual>)

        fun getCommunityAllListSuccess(list: List<CmmCommunityVirtual>)

        /**
         * Receives the same four values that were passed to toRegister, so the view can follow up,
         * for example by logging in with them.
         */
        fun registerSuccess(account: String?, realName: String?, communityIDOfChoose: Int?, password: String?)

        /**
         * settingEntity is the request that was sent, letting the view match the outcome to its
         * action type and user.
         */
        fun settingWeChatRelatedToUserResult(isSuccess: Boolean, settingEntity: SettingWeChatRelatedToUserInfo)
    }

    interface Presenter : IPresenter<View, Model> {

        fun login(account: String?, password: String?)

        /**
         * These defaults ask for released communities without profile data. Kotlin does not let
         * overriding implementations declare their own defaults, so they keep these.
         */
        fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem? = CommunityPublishStatusKeyItem.Released, isIncludeProfile: Boolean? = false)

        fun toRegister(account: String?, realName: String?, communityIDOfChoose: Int?, password: String?)

        fun settingWeChatRelatedToUser(settingActionType: Int?, settingBy: Int?, userID: Int?, weChatOAuthCacheKey: String?)

    }

    interface Model : IModel {
        /**
         * 用户登录
         */
        fun userLogin(account: String?, password: String?): Observable<ResponseBody>

        fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem?, isIncludeProfile: Boolean?): Observable<ResponseBody>

        /**
         * The communityID argument corresponds to the communityIDOfChoose value the presenter
         * receives in toRegister.
         */
        fun register(account: String?, realName: String?, communityID: Int?, password: String?): Observable<ResponseBody>

        fun settingWeChatRelatedToUser(settingEntity: SettingWeChatRelatedToUserInfo): Observable<ResponseBody>

    }

}

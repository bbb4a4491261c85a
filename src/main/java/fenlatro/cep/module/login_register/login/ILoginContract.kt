/*
 * Defines the three MVP roles of the login screen: the presenter calls Model methods, which return
 * raw response-body Observables, parses the responses and reports back through the View callbacks.
 * Login runs a tag-prefix request before the login request itself. The WeChat flow goes from
 * authorization info, to OAuth user info, to either login or a register/bind choice.
 */
package fenlatro.cep.module.login_register.login

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.AppPermissionsInfo
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.WeChatLoginAuthorizationInfo
import fenlatro.cep.entity.WeChatOAuthUserInfo
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

/**
 * 登录契约接口
 */
interface ILoginContract {

    interface View : IView<Presenter> {
        /**
         * The presenter passes null here when the request fails.
         */
        fun getAppPermissionsDetailResult(result: AppPermissionsInfo?)
        fun getWeChatLoginAuthorizationInfoResult(result: WeChatLoginAuthorizationInfo?)
        fun getWeChatOAuthUserInfoResult(weChatOAuthUserInfo: WeChatOAuthUserInfo?)
        fun loginSuccess(result: HttpResponseMessage<CommunityUserDetailsVirtual>)
    }

    interface Presenter : IPresenter<View, Model> {
        fun login(account: String?, password: String?, oAuthCode: String?)
        fun getAppPermissionsDetail()
        fun getWeChatLoginAuthorizationInfo()
        fun getWeChatOAuthUserInfo(weChatConfigId: Int?, weChatOAuthCode: String?, weChatOAuthState: String?)
    }

    interface Model : IModel {
        fun getUmengTagPrefix(): Observable<ResponseBody>
        fun userLogin(account: String?, password: String?, code: String?): Observable<ResponseBody>
        fun getAppPermissionsDetail(): Observable<ResponseBody>
        /**
         * Callers that omit categoryName get the CommunityWeChatConfig category; LoginModel's
         * override uses this default, since a Kotlin override cannot declare its own default.
         */
        fun getWeChatLoginAuthorizationInfo(categoryName: String? = PickListCategory.CommunityWeChatConfig.value): Observable<ResponseBody>
        fun getWeChatOAuthUserInfo(weChatConfigId: Int?, weChatOAuthCode: String?, weChatOAuthState: String?): Observable<ResponseBody>
    }
}

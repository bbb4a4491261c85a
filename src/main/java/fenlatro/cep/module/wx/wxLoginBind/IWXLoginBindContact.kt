/*
 * Declares the model, view and presenter contract for binding a WeChat sign-in to an existing
 * account. Model calls return raw ResponseBody streams, while View callbacks take already parsed
 * HttpResponseMessage results or a success flag.
 */
package fenlatro.cep.module.wx.wxLoginBind

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.SettingWeChatRelatedToUserInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

/**
 * 用户登录 -- 微信登录绑定
 */
interface IWXLoginBindContact {
    interface Model : IModel {
        fun userLogin(account: String, password: String): Observable<ResponseBody>

        fun settingWeChatRelatedToUser(settingEntity: SettingWeChatRelatedToUserInfo): Observable<ResponseBody>

        fun isExistsWeChatRelatedToUser(account: String, weChatConfigId: Int?): Observable<ResponseBody>
    }

    interface View : IView<Presenter> {

        /**
         * The implementing Activity treats a null result as a failed fetch and asks the user to
         * retry.
         */
        fun isExistsWeChatRelatedToUserResult(result: HttpResponseMessage<Boolean>?, account: String?, weChatConfigId: Int?)
        fun loginSuccess(result: HttpResponseMessage<CommunityUserDetailsVirtual>)
        fun settingWeChatRelatedToUserResult(isSuccess: Boolean, settingEntity: SettingWeChatRelatedToUserInfo)
    }

    interface Presenter : IPresenter<View, Model> {
        fun login(account: String, password: String)
        /**
         * Takes the relation fields one by one, while the Model call takes them together as one
         * SettingWeChatRelatedToUserInfo.
         */
        fun settingWeChatRelatedToUser(actionType: Int?,userId: Int?,  relatedUserId: Int?,  cacheKey: String?)
        fun isExistsWeChatRelatedToUser(account: String, weChatConfigId: Int?)
    }

}

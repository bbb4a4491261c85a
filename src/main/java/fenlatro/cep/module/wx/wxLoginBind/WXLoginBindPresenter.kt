/*
 * Presenter for the WeChat login-binding screen that turns view actions into model requests and
 * sends the results back to the view. Login and binding-existence replies arrive as raw bodies:
 * they are decoded with ParamsUtil.decode and converted into HttpResponseMessage with a typed
 * payload. The binding-setting call uses resultObject with the Boolean type instead, so it has no
 * manual decoding step. Failures are either shown as a toast or turned into a negative result on
 * the same view callback.
 */
package fenlatro.cep.module.wx.wxLoginBind

import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.SettingWeChatRelatedToUserInfo
import fenlatro.cep.entity.enums.UserType
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.ParameterizedTypeImpl
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.toast
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.ext.dv

class WXLoginBindPresenter : BasePresenter<IWXLoginBindContact.View,IWXLoginBindContact.Model>(), IWXLoginBindContact.Presenter {

    override var mModel: IWXLoginBindContact.Model? = WXLoginBindModel()

    /**
     * On success the body is decoded and parsed as
     * HttpResponseMessage<CommunityUserDetailsVirtual>, then checked by handleData. On error the
     * message text is only toasted.
     */
    override fun login(account: String, password: String) {
        mModel?.userLogin(account, password)
                ?.result(mView, mModel,
                        {
                            val message = JSONConvertor.ToObject(
                                    ParameterizedTypeImpl(HttpResponseMessage::class.java, CommunityUserDetailsVirtual::class.java)
                                    , ParamsUtil.decode(it)
                            ) as HttpResponseMessage<CommunityUserDetailsVirtual>
                            handleData(message)
                        },
                        { mView?.toast(it) })
    }

    /**
     * Reports success only when success is exactly true and content is non-null. A null response,
     * a null or false success flag, or a null content all fall into the toast branch.
     */
    private fun handleData(objectResult: HttpResponseMessage<CommunityUserDetailsVirtual>?) {
        if (true != objectResult?.success || objectResult?.content == null) {
            mView?.toast(objectResult?.message.dv("登录失败，请重新输入"))
        } else {
            mView?.loginSuccess(objectResult)
       }

    }


    /**
     * Returns false for null details without touching preferences. Both saves are run before the
     * && check, so a failed settings save does not stop the user details from being written.
     */
    private fun saveUserDetails(userDetails: CommunityUserDetailsVirtual?): Boolean {
        if (userDetails == null) {
            return false
        }
        val systemSettingInfo = PreferencesUtils.getSystemSettingInfo()
        // The login state is changed before the save, so the change reaches storage only if
        // saveSystemSettingInfo succeeds.
        systemSettingInfo.isUnLogin = false
        // A missing userType falls back to UserType.Undefined.value instead of failing.
        systemSettingInfo.userType = userDetails?.userType?.toInt() ?: UserType.Undefined.value

        val saveSystemSettingInfoSuccess = PreferencesUtils.saveSystemSettingInfo(systemSettingInfo)
        val saveCommunityUserDetailsSuccess = PreferencesUtils.saveCommunityUserDetails(userDetails)

        return saveSystemSettingInfoSuccess && saveCommunityUserDetailsSuccess
    }

    /**
     * Both branches call isExistsWeChatRelatedToUserResult with the same account and
     * WeChatConfigID. The view therefore gets exactly one answer per request, whether it succeeds
     * or fails.
     */
    override fun isExistsWeChatRelatedToUser(account: String,WeChatConfigID: Int?){

        mModel?.isExistsWeChatRelatedToUser(account,WeChatConfigID)?.result(mView, mModel,{

            val message = JSONConvertor.ToObject(
                    ParameterizedTypeImpl(HttpResponseMessage::class.java, Boolean::class.javaObjectType)
                    , ParamsUtil.decode(it)
            ) as HttpResponseMessage<Boolean>

            mView?.isExistsWeChatRelatedToUserResult(message,account,WeChatConfigID)

        },
                {
                    // Builds a failed reply by hand so the view can treat an error the same as a
                    // server reply: success=false, content=false, and the error text as the
                    // message.
                    val httpResponseMessage=HttpResponseMessage<Boolean>()
                    httpResponseMessage.message=it
                    httpResponseMessage.content=false
                    httpResponseMessage.success=false

                    mView?.isExistsWeChatRelatedToUserResult(httpResponseMessage,account,WeChatConfigID)
                }
        )
    }

    override fun settingWeChatRelatedToUser(settingActionType: Int?, settingBy: Int?, userID: Int?, weChatOAuthCacheKey: String?) {
        val settingEntity = SettingWeChatRelatedToUserInfo()
        settingEntity.settingActionType = settingActionType
        settingEntity.settingBy = settingBy
        settingEntity.userID = userID
        settingEntity.weChatOAuthCacheKey = weChatOAuthCacheKey

        // The Boolean type is passed so the reply is parsed into a Boolean for the success
        // callback. settingEntity is passed back so the view knows which action and user the
        // result is for.
        mModel?.settingWeChatRelatedToUser(settingEntity)?.resultObject(Boolean::class.javaObjectType,mView,mModel,
                {
                    mView?.settingWeChatRelatedToUserResult(it,settingEntity)
                },
                {
                    toast(it)
                    mView?.settingWeChatRelatedToUserResult(false,settingEntity)
                },
                "正在绑定"
        )
    }

}

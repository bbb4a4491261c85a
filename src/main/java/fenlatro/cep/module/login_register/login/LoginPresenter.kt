/*
 * Turns the login screen's requests into model calls, parses each response into its entity and
 * reports back to the view. Login is two requests in sequence: the push tag prefix is fetched
 * first, and the login request starts only after it succeeds, so the prefix is at hand when the
 * user is saved and push is set up. The lookup calls report failure by handing null to the same
 * view callback used for success.
 */
package fenlatro.cep.module.login_register.login

import fenlatro.cep.entity.AppPermissionsInfo
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.WeChatLoginAuthorizationInfo
import fenlatro.cep.entity.WeChatOAuthUserInfo
import fenlatro.cep.entity.enums.UserType
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.PushUtils
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

/**
 * 登录P层
 */
class LoginPresenter : BasePresenterKt<ILoginContract.View, ILoginContract.Model>(), ILoginContract.Presenter {

    override var mModel: ILoginContract.Model? = LoginModel()

    /**
     * A failed prefix request only shows a toast and never sends the login request.
     */
    override fun login(account: String?, password: String?, oAuthCode: String?) {
        mModel?.getUmengTagPrefix()?.resultObject(String::class.java,
                mView, mModel, onSuccess = { umengTagPrefix ->
            mModel?.userLogin(account, password, oAuthCode)?.resultHttpResponseMessageObject(CommunityUserDetailsVirtual::class.java,
                    mView, mModel, onSuccess = {
                mView?.dismissLoading()
                it.handleData(umengTagPrefix)
            }, onFail = {
                mView?.toast(it)
                mView?.dismissLoading()
            }, isIgnoreVerifyMessageCode = true)
        }, onFail = { mView?.toast(it) })
    }

    /**
     * Success is judged here: it needs success true and non-null content, and the user must be
     * saved before push setup and loginSuccess run. Any other case shows a toast with the server
     * message, or the given fallback text through dv.
     */
    internal fun HttpResponseMessage<CommunityUserDetailsVirtual>?.handleData(umengTagPrefix: String) {
        if (this?.success == true && this.content != null) {
            if (saveUserDetails(this.content)) {
                // 登录成功，设置基础别名，标签，开启推送
                setUmengTagPrefix(umengTagPrefix)
                mView?.loginSuccess(this)
            } else {
                mView?.toast("登录失败，请重新输入")
            }
        } else {
            mView?.toast(this?.message.dv("登录失败，请重新输入"))
        }
    }

    /**
     * Sets the user's push alias and tags from the prefix, then enables push.
     */
    private fun setUmengTagPrefix(umengTagPrefix: String) {
        PushUtils.getInstance().setCommunityUserAliasAndTag(umengTagPrefix)
        PushUtils.getInstance().setPushEnable()
    }

    /**
     * Marks the app as logged in with the user's type, or Undefined when it is absent. Both writes
     * always run, since their results are taken before the &&, and both must succeed.
     */
    private fun saveUserDetails(userDetails: CommunityUserDetailsVirtual?): Boolean {
        if (userDetails == null) {
            return false
        }

        val systemSettingInfo = PreferencesUtils.getSystemSettingInfo()
        systemSettingInfo.isUnLogin = false
        systemSettingInfo.userType = userDetails.userType ?: UserType.Undefined.value
        val isSaveSettingSuccess = PreferencesUtils.saveSystemSettingInfo(systemSettingInfo)
        val isSaveObjectSuccess = PreferencesUtils.saveCommunityUserDetails(userDetails)
        return isSaveSettingSuccess && isSaveObjectSuccess
    }

    override fun getAppPermissionsDetail() {
        mModel?.getAppPermissionsDetail()?.resultObject(AppPermissionsInfo::class.java,
                mView, mModel, onSuccess = { mView?.getAppPermissionsDetailResult(it) }, onFail = { mView?.getAppPermissionsDetailResult(null) })
    }

    override fun getWeChatLoginAuthorizationInfo() {
        mModel?.getWeChatLoginAuthorizationInfo()?.resultObject(WeChatLoginAuthorizationInfo::class.java,
                mView, mModel, onSuccess = { mView?.getWeChatLoginAuthorizationInfoResult(it) }, onFail = { mView?.getWeChatLoginAuthorizationInfoResult(null) })
    }

    /**
     * A failure hands null to the view, which then does nothing, so the user sees no dialog.
     */
    override fun getWeChatOAuthUserInfo(weChatConfigId: Int?, weChatOAuthCode: String?, weChatOAuthState: String?) {
        mModel?.getWeChatOAuthUserInfo(weChatConfigId, weChatOAuthCode, weChatOAuthState)?.resultObject(WeChatOAuthUserInfo::class.java,
                mView, mModel, msg = "请稍后",
                onSuccess = { mView?.getWeChatOAuthUserInfoResult(it) },
                onFail = { mView?.getWeChatOAuthUserInfoResult(null) })
    }
}

/*
 * Presenter for the WeChat register screen: each public method takes the request Observable from
 * mModel and hands it to a result/resultObject/resultArray extension with a progress message, then
 * reports the outcome to mView. Login parses the response body itself into
 * HttpResponseMessage<CommunityUserDetailsVirtual> and passes it through handleData. Registration
 * is checked locally by verifyInputData before any request is sent. The WeChat setting call always
 * gives the view one result, whether the request succeeds or fails.
 */
package fenlatro.cep.module.wx.wxRegister

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.SettingWeChatRelatedToUserInfo
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.entity.enums.UserType
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.ParameterizedTypeImpl
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.ext.dv

class WXRegisterPresenter : BasePresenter<IWXRegisterContact.View, IWXRegisterContact.Model>(), IWXRegisterContact.Presenter {
    /**
     * Every public method that sends a request returns early, doing nothing, when this is null.
     */
    override var mModel: IWXRegisterContact.Model? = WXRegisterModel()

    override fun login(account: String?, password: String?) {
        val model = mModel ?: return
        val observable: Observable<ResponseBody> = model.userLogin(account, password) ?: return
        // onSuccess gets the raw body: it is decoded with ParamsUtil.decode, then parsed with a
        // ParameterizedTypeImpl so the generic content type CommunityUserDetailsVirtual is kept
        // for JSONConvertor.
        observable.result(mView, model,
                onSuccess = {
                    val string =  ParamsUtil.decode(it);
                    val type = ParameterizedTypeImpl(HttpResponseMessage::class.java, CommunityUserDetailsVirtual::class.java);
                    val objectResult: HttpResponseMessage<CommunityUserDetailsVirtual> = JSONConvertor.ToObject<HttpResponseMessage<CommunityUserDetailsVirtual>>(type,string);
                    handleData(objectResult)
                },
                onFail = { mView?.toast(it) },
                msg = "加载中")
    }

    private fun handleData(objectResult: HttpResponseMessage<CommunityUserDetailsVirtual>?) {
        // Fails when the response is missing, success is false or null, or content is null; the
        // toast uses the server message, or the fixed text if dv falls back.
        if (objectResult == null || objectResult!!.success != true || objectResult!!.content == null) {
            mView?.toast(objectResult?.message.dv("登录失败，请重新输入"))
            return
        }

        mView?.loginSuccess(objectResult)
    }

    /**
     * Writes two preference records; a null userDetails returns false before anything is written.
     */
    private fun saveUserDetails(userDetails: CommunityUserDetailsVirtual?): Boolean {
        if (userDetails == null) {
            return false
        }

        ///保存系统设置

        val systemSettingInfo = PreferencesUtils.getSystemSettingInfo()
        systemSettingInfo.isUnLogin = false
        // A missing userType is stored as UserType.Undefined.value, not null.
        systemSettingInfo.userType = userDetails.userType ?: UserType.Undefined.value
        val isSaveSystemSettingInfo = PreferencesUtils.saveSystemSettingInfo(systemSettingInfo)

        ///保存用户信息

        val isSaveUserDetails = PreferencesUtils.saveCommunityUserDetails(userDetails)

        // True only when both preference saves succeed.
        return isSaveSystemSettingInfo && isSaveUserDetails
    }

    override fun toRegister(account: String?, realName: String?, communityIDOfChoose: Int?, oAuthCacheKey: String?) {
        // No request is sent on invalid input, and dismissLoading is called before returning.
        if (!verifyInputData(account, realName, communityIDOfChoose)) {
            mView?.dismissLoading()
            return
        }

        val model = mModel ?: return
        val observable = model.register(account, realName, communityIDOfChoose, oAuthCacheKey)
                ?: return
        observable.resultObject(Boolean::class.java, mView, model,
                onSuccess = { isSaved ->
                    if (isSaved) {
                        // The chosen community ID is saved only when the server answers true.
                        PreferencesUtils.saveCommunityIDByUserReading(communityIDOfChoose)
                        mView?.registerSuccess(account, realName, communityIDOfChoose, oAuthCacheKey)
                    } else {
                        mView?.toast("保存失败，请重试！")
                    }
                },
                onFail = { mView?.toast(it) },
                msg = "保存中")
    }

    /**
     * Checks run in this order and stop at the first failure, so at most one toast is shown; an
     * empty string fails like null.
     */
    private fun verifyInputData(account: String?, realName: String?, communityID: Int?): Boolean {
        if (account.isNullOrEmpty()) {
            mView?.toast("请输入手机号码")
            return false
        }
        if (realName.isNullOrEmpty()) {
            mView?.toast("请输入真实名称")
            return false
        }
        if (communityID == null) {
            mView?.toast("请选择社区")
            return false
        }

        return true
    }

    override fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem?, isIncludeProfile: Boolean?) {
        val model = mModel ?: return
        val observable = model.getCommunityAllListWhere(status, isIncludeProfile) ?: return
        observable.resultArray(CmmCommunityVirtual::class.java, mView, model,
        onSuccess = {
            mView?.getCommunityAllListSuccess(it)
        },
        onFail = {
            mView?.toast(it)
        },
        msg = "加载中")
    }

    override fun settingWeChatRelatedToUser(settingActionType: Int?, settingBy: Int?, userID: Int?, weChatOAuthCacheKey: String?) {
        val param = SettingWeChatRelatedToUserInfo()
        param.settingActionType = settingActionType
        param.settingBy = settingBy
        param.userID = userID
        param.weChatOAuthCacheKey = weChatOAuthCacheKey

        val model = mModel ?: return
        val observable = model.settingWeChatRelatedToUser(param) ?: return
        // onFail also reports false with the same param, so the view gets one callback either way.
        observable.resultObject(Boolean::class.java, mView, model,
                onSuccess = {
                    mView?.settingWeChatRelatedToUserResult(it, param)
                },
                onFail = {
                    mView?.settingWeChatRelatedToUserResult(false, param)
                },
                msg = "请稍后")
    }

}

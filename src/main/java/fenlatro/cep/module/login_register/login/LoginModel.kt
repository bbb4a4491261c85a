/*
 * Builds the request parameters for each login-screen call and hands them to the service,
 * returning the raw response bodies for LoginPresenter to parse. Login values go through
 * putEncrypt and createParam, while the WeChat queries use plain put with createSearcherParams.
 */
package fenlatro.cep.module.login_register.login

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.entity.AccessDeviceInfo
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.util.CommonHelper

/**
 * 登录数据接口实现
 */
class LoginModel : BaseModel(), ILoginContract.Model {

    override fun getUmengTagPrefix(): Observable<ResponseBody> {
        return service.getUmengTagPrefix()
    }

    override fun userLogin(account: String?, password: String?, code: String?): Observable<ResponseBody> {
        // Device info is serialized to JSON and sent as one more parameter with the login.
        val accessDeviceJson = JSONConvertor.ToJson(object : JSONTypeToken<AccessDeviceInfo>() {}.type, CommonHelper.getAccessDeviceInfo())
        // Null password and code are passed as they are; a WeChat login sends the account and the
        // code with no password.
        return service.userLogin(paramMap.putEncrypt("Account", account)
                .putEncrypt("Password", password)
                .putEncrypt("OAuthCode", code)
                .putEncrypt("AccessDevice", accessDeviceJson)
                .createParam())
    }

    override fun getAppPermissionsDetail(): Observable<ResponseBody> {
        return service.getAppPermissionsDetail()
    }

    override fun getWeChatLoginAuthorizationInfo(categoryName: String?): Observable<ResponseBody> {
        // The category defaults to the CommunityWeChatConfig value from the interface.
        return service.getWeChatLoginAuthorizationInfo(paramMap.put("CategoryName", categoryName).createSearcherParams())
    }

    override fun getWeChatOAuthUserInfo(weChatConfigId: Int?, weChatOAuthCode: String?, weChatOAuthState: String?): Observable<ResponseBody> {
        return service.getWeChatOAuthUserInfo(paramMap.put("WeChatConfigID", weChatConfigId)
                .put("WeChatOAuthCode", weChatOAuthCode)
                .put("WeChatOAuthState", weChatOAuthState)
                .createSearcherParams())
    }
}

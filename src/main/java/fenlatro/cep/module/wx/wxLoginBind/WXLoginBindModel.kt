/*
 * Turns each contract call into request parameters through the inherited paramMap and passes them
 * to the inherited service, returning its Observable unchanged. Login fields are added with
 * putEncrypt, the existence check uses plain put, and the relation update is built by
 * createSettingParam from the whole entity.
 */
package fenlatro.cep.module.wx.wxLoginBind

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.entity.AccessDeviceInfo
import fenlatro.cep.entity.SettingWeChatRelatedToUserInfo
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.util.CommonHelper

class WXLoginBindModel : BaseModel(), IWXLoginBindContact.Model {
    override fun userLogin(account: String, password: String): Observable<ResponseBody> {
        // Device info becomes a JSON string so it can travel as a single encrypted AccessDevice
        // field.
        val accessDeviceStr = JSONConvertor.ToJson(object : JSONTypeToken<AccessDeviceInfo>() {}.type, CommonHelper.getAccessDeviceInfo())
        return service.userLogin(paramMap.putEncrypt("Account",account).putEncrypt("Password",password).putEncrypt("AccessDevice",accessDeviceStr).createParam())
    }

    override fun settingWeChatRelatedToUser(settingEntity: SettingWeChatRelatedToUserInfo): Observable<ResponseBody> {
        return service.settingWeChatRelatedToUser(paramMap.createSettingParam(settingEntity))
    }

    override fun isExistsWeChatRelatedToUser(account: String, weChatConfigId: Int?): Observable<ResponseBody> {
        return service.isExistsWeChatRelatedToUser(paramMap.put("Account", account).put("WeChatConfigID", weChatConfigId).createSearcherParams())
    }

}

/*
 * Builds the network requests for the WeChat registration screen. Each method fills a parameter
 * map from BaseModel and passes it to the matching service call, returning the raw response as an
 * Observable for the presenter to parse. Login encrypts each field. Registration, the community
 * list and the WeChat link update use the map's setting or searcher wrappers.
 */
package fenlatro.cep.module.wx.wxRegister

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.entity.AccessDeviceInfo
import fenlatro.cep.entity.RegisterCmmCommunityUsersVirtual
import fenlatro.cep.entity.SettingWeChatRelatedToUserInfo
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.util.CommonHelper

class WXRegisterModel : BaseModel(), IWXRegisterContact.Model {
    override fun userLogin(account: String?, password: String?): Observable<ResponseBody> {
        // Account, password and the device info, serialized to JSON, are each added with
        // putEncrypt. The device info is read from CommonHelper on every call.
        return getService().userLogin(
            getParamMap()
                .putEncrypt("Account", account)
                .putEncrypt("Password", password)
                .putEncrypt(
                    "AccessDevice",
                    JSONConvertor.ToJson(
                        object : JSONTypeToken<AccessDeviceInfo>() {}.type,
                        CommonHelper.getAccessDeviceInfo()
                    )
                ).createParam()
        )
    }


    override fun register(
        account: String?,
        realName: String?,
        communityID: Int?,
        password: String?
    ): Observable<ResponseBody> {
        return getService().registerCommunityUsers(
            getParamMap().createSettingParams(
                RegisterCmmCommunityUsersVirtual().apply {
                    userAccount = account
                    mobile = account
                    userRealName = realName
                    this.communityID = communityID
                    this.password = password
                })
        )
    }

    override fun getCommunityAllListWhere(
        status: CommunityPublishStatusKeyItem?,
        isIncludeProfile: Boolean?
    ): Observable<ResponseBody> {
        // A null status is added as a null value rather than being left out. Its numeric value
        // comes from the enum's value property.
        return getService().getCommunityAllListWhere(
            getParamMap()
                .put("Status", status?.value)
                .put("IsIncludeProfile", isIncludeProfile)
                .createSearcherParams()
        )
    }

    override fun settingWeChatRelatedToUser(settingEntity: SettingWeChatRelatedToUserInfo): Observable<ResponseBody> {
        // The entity is wrapped by createSettingParam, unlike register, which uses
        // createSettingParams.
        return getService().settingWeChatRelatedToUser(
            getParamMap().createSettingParam(settingEntity)
        )
    }
}

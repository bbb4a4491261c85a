/*
 * Builds the two registration-screen requests against the service from getService(). Each returns
 * an Observable of the raw response body for the caller to parse. register wraps a
 * RegisterCmmCommunityUsersVirtual via createSettingParams, while the community query chains keyed
 * filters into createSearcherParams.
 */
package fenlatro.cep.module.login_register.register

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.RegisterCmmCommunityUsersVirtual
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.module.base.BaseModel

class RegisterModel : BaseModel(), IRegisterContact.Model {
    override fun register(account: String?, password: String?, communityID: Int?): Observable<ResponseBody> {
        return getService().registerCommunityUsers(paramMap.createSettingParams(RegisterCmmCommunityUsersVirtual().apply {
            // The same account string fills both userAccount and mobile.
            userAccount = account
            mobile = account
            this.password = password
            this.communityID = communityID
        }))
    }

    override fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem?, isIncludeProfile: Boolean?): Observable<ResponseBody> {
        // The value of status goes under "Status", and it is null when status is null. put returns
        // the map, so both filters reach createSearcherParams.
        return getService().getCommunityAllListWhere(paramMap
                .put("Status", status?.value)
                .put("IsIncludeProfile", isIncludeProfile)
                .createSearcherParams())
    }
}

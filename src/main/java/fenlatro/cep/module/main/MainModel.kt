/*
 * Builds the main screen's requests: each method wraps its parameters with
 * ParamMap.createSearcherParams and passes them to service. It returns service's observable, or
 * null when service is null. getCommunityAllListWhere builds a new ParamMap, while
 * getCmmUserMessagesGroupAllListWhere and verifyUserLogin put their values into the inherited
 * paramMap.
 */
package fenlatro.cep.module.main

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.entity.AccessDeviceInfo
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap

class MainModel : BaseModel(), IMainContact.Model {

    /**
     * This delegates to IMainContact.Model's implementation, not BaseModel's.
     */
    override fun onDetach() {
        super<IMainContact.Model>.onDetach()
    }

    /**
     * As with onDetach, this picks the interface's implementation.
     */
    override fun addDisposable(disposable: Disposable) {
        super<IMainContact.Model>.addDisposable(disposable)
    }


    override fun getCommunityAllListWhere(
            isIncludeProfile: Boolean?
    ) = service?.getCommunityAllListWhere(
            ParamMap.createSearcherParams(
                    ParamMap()
                            .put("IsIncludeProfile", isIncludeProfile)
            )
    )


    override fun getCommunityAndroidAppVersionInfo() =
            service?.getCommunityAndroidAppVersionInfo()

    override fun getCmmUserMessagesGroupAllListWhere(cmmUserId: Int?) =
            service?.getCmmUserMessagesGroupAllListWhere(
                    ParamMap.createSearcherParams(
                            paramMap.put("CmmUserID", cmmUserId)
                    )
            )

    override fun verifyUserLogin(accessDeviceInfo: AccessDeviceInfo?): Observable<ResponseBody>? {
        // The device info is turned into a JSON string using an explicit type token and sent as
        // the single AccessDevice parameter.
        val strAccessDevice = JSONConvertor.ToJson(object : JSONTypeToken<AccessDeviceInfo>(){}.type, accessDeviceInfo)

        return service?.verifyUserLogin(
                ParamMap.createSearcherParams(
                        paramMap.put("AccessDevice", strAccessDevice)
                )
        )
    }


}

/*
 * Supplies the settings presenter with the raw version-info response, fetched through the service
 * inherited from BaseModel.
 */
package fenlatro.cep.module.setting

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel

class SettingModel : BaseModel(), ISettingContact.Model {
    override fun getCommunityAndroidAppVersionInfo(): Observable<ResponseBody> {
        return service.getCommunityAndroidAppVersionInfo()
    }
}

package fenlatro.cep.module.base

import fenlatro.cep.webService.ParamMap
import fenlatro.cep.webService.RequestHelper
import fenlatro.cep.webService.SoapApiService
import fenlatro.mvp.applibrary.mvp.BaseModelKt

open class BaseModel : BaseModelKt() {
    val service: SoapApiService = RequestHelper.getService()

    /**
     * Returns a fresh ParamMap on every access, so keep one reference per request.
     */
    val paramMap: ParamMap
        get() {
            return ParamMap()
        }

}

/*
 * Base model that gives subclasses the shared SOAP API service and a new ParamMap on each read.
 * The JvmName annotations rename the property getters so they don't clash with the explicit
 * getService and getParamMap on the JVM.
 */
package fenlatro.cep.module.base

import fenlatro.cep.webService.ParamMap
import fenlatro.cep.webService.RequestHelper
import fenlatro.cep.webService.SoapApiService
import fenlatro.mvp.applibrary.mvp.BaseModelKt

open class BaseModel : BaseModelKt() {
    @get:JvmName("service")
    val service: SoapApiService = RequestHelper.getService()

    fun getService(): SoapApiService = service

    @get:JvmName("paramMap")
    val paramMap: ParamMap
        get() {
            // Each read builds a new ParamMap, so separate requests get separate maps.
            return ParamMap()
        }

    fun getParamMap(): ParamMap = paramMap

}

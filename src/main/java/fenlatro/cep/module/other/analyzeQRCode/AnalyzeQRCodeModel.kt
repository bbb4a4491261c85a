/*
 * Builds the QR analysis request, adding the code through ParamsUtil.encrypt only when it is
 * non-empty, so a null or empty code sends an empty parameter map.
 */
package fenlatro.cep.module.other.analyzeQRCode

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.utils.ParamsUtil

class AnalyzeQRCodeModel : BaseModel(),IAnalyzeQRCodeContact.Model{
    override fun analyzeQRCode(qRCode: String?): Observable<ResponseBody> {
        val params = mutableMapOf<String, Any>()
        if (!qRCode.isNullOrEmpty()) {
            params["QRCode"] = ParamsUtil.encrypt(qRCode)
        }
        return service.analyzeQRCode(params)
    }


}

/*
 * Runs the QR analysis request and reports both outcomes to the view through analyzeQRCodeResult.
 * A successful body is decoded with ParamsUtil.decode and parsed as a HttpResponseMessage with
 * Boolean content and AnalyzeQRCodeExtraContent extra. A failure is wrapped in a message with
 * success and content set to false and the failure text, so the view handles both paths with one
 * check.
 */
package fenlatro.cep.module.other.analyzeQRCode

import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.cep.entity.extra.AnalyzeQRCodeExtraContent
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.ParameterizedTypeImpl
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.utils.ParamsUtil

class AnalyzeQRCodePresenter :BasePresenter<IAnalyzeQRCodeContact.View, IAnalyzeQRCodeContact.Model>(),IAnalyzeQRCodeContact.Presenter{
    override var mModel: IAnalyzeQRCodeContact.Model? = AnalyzeQRCodeModel()

    override fun analyzeQRCode(qRCode: String?) {
        mModel?.analyzeQRCode(qRCode)?.apply {
            result(mView, mModel
                    , {
                val des = ParamsUtil.decode(it)
                // ParameterizedTypeImpl supplies the generic arguments that a plain class token
                // would lose.
                val response: HttpResponseMessage<Boolean, AnalyzeQRCodeExtraContent?> = JSONConvertor.ToObject(
                        ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf(Boolean::class.javaObjectType, AnalyzeQRCodeExtraContent::class.java)), des)
                mView?.analyzeQRCodeResult(response)
            }, {
                HttpResponseMessage<Boolean, AnalyzeQRCodeExtraContent?>().let{ response ->
                    response.success=false
                    response.content=false
                    response.message=it
                    mView?.analyzeQRCodeResult(response)
                }
            })
        }
    }
}

/*
 * Contract tying the QR analysis view, presenter and model together: the presenter takes the raw
 * code, the model returns the response body stream, and the view receives the parsed message,
 * which may be null.
 */
package fenlatro.cep.module.other.analyzeQRCode

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.extra.AnalyzeQRCodeExtraContent
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IAnalyzeQRCodeContact {
    interface Model:IModel{
        fun analyzeQRCode(qRCode: String?): Observable<ResponseBody>?
    }
    interface View :IView<Presenter>{
        fun analyzeQRCodeResult(result: HttpResponseMessage<Boolean, AnalyzeQRCodeExtraContent?>?)
    }
    interface Presenter:IPresenter<View, Model>{
        fun analyzeQRCode(qRCode: String?)
    }
}

/*
 * Provides the guide screen's one network call by returning the tag prefix request from the shared
 * service; the other two overrides only forward to BaseModel.
 */
package fenlatro.cep.module.guide

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel

class GuideModel : BaseModel(), IGuideContact.Model {
    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun getUmengTagPrefix(): Observable<ResponseBody>? {
        return service.getUmengTagPrefix()
    }
}

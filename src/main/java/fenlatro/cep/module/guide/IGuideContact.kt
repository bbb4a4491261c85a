/*
 * Defines the guide screen contract: the presenter fetches a push tag prefix through the model's
 * raw response observable and returns it, or null, to the view.
 */
package fenlatro.cep.module.guide

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IGuideContact {
    interface View : IView<Presenter> {

        fun getUmengTagPrefixResult(umengTagPrefix: String?)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getUmengTagPrefix()
    }

    interface Model : IModel {
        fun getUmengTagPrefix(): Observable<ResponseBody>?
    }
}

/*
 * Declares the view, presenter and model contract for the news detail screen: the model returns a
 * raw response body, and the presenter passes the decoded item to the view.
 */
package fenlatro.cep.module.cmmNews.cmmNewsDetail

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView
import java.util.Date

interface ICmmNewsDetailContact {
    interface View : IView<Presenter> {
        /**
         * Receives the item, which may be null, together with the server time fetched before the
         * request.
         */
        fun getCmmNewsDetailResult(result: CmmNewsVirtual?, serverTime: Date)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getCmmNewsDetail(cmmNewsId: Int?)
    }

    interface Model : IModel {
        fun getCmmNewsDetail(cmmNewsId: Int?): Observable<ResponseBody>?
    }
}

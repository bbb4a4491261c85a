/*
 * Sets out the MVP contract for loading content filter conditions: the presenter takes a filter
 * content type, the model returns the raw response body, and the view receives a parsed
 * FilterItemInfo list or null.
 */
package fenlatro.cep.module.order.orderList

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IOrderContact {

    interface View : IView<IOrderContact.Presenter> {
        fun getContentFilterConditionsResult(result: List<FilterItemInfo>?)
    }

    interface Presenter : IPresenter<IOrderContact.View, IOrderContact.Model> {
        fun getContentFilterConditions(filterContentTypeValue: Int?)
    }

    interface Model : IModel {
        fun getContentFilterConditions(filterContentTypeValue: Int?): Observable<ResponseBody>
    }
}

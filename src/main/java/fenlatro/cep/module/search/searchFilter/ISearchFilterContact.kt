/*
 * Declares the contracts of the search filter screen: the presenter asks the model for filter
 * conditions of a content type and passes the parsed FilterItemInfo list to the view.
 */
package fenlatro.cep.module.search.searchFilter

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

/* 每个功能模块 Contact 唯一 */
interface ISearchFilterContact {
    interface View : IView<Presenter> {

        /**
         * 内容过滤条件查询 结果
         */
        fun getContentFilterConditionsResult(result: MutableList<FilterItemInfo>?)
    }

    interface Presenter : IPresenter<View, Model> {

        /**
         * 内容过滤条件查询
         */
        fun getContentFilterConditions(filterContentTypeValue:Int?)
    }

    /**
     * Returns the raw response body; the presenter parses it into items.
     */
    interface Model : IModel {

        /**
         * 内容过滤条件查询
         */
        fun getContentFilterConditions(filterContentTypeValue:Int?): Observable<ResponseBody>
    }
}

/*
 * Passes a content filter request to SearchHelperModel and hands the parsed FilterItemInfo list to
 * the view as a mutable list.
 */
package fenlatro.cep.module.search.searchFilter

import fenlatro.cep.entity.FilterItemInfo
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class SearchFilterPresenter : BasePresenterKt<ISearchFilterContact.View, ISearchFilterContact.Model>() , ISearchFilterContact.Presenter{


    override var mModel: ISearchFilterContact.Model? = SearchHelperModel()

    override fun getContentFilterConditions(filterContentTypeValue: Int?) {
        // The failure callback is empty, so on error the view gets no result call; a null model
        // skips the request.
        mModel
            ?.getContentFilterConditions(filterContentTypeValue)
            ?.resultArray(FilterItemInfo::class.java, mView, mModel, { result ->
                mView?.getContentFilterConditionsResult(result.toMutableList())
            }, { }, msg = "加载中...")

    }
}

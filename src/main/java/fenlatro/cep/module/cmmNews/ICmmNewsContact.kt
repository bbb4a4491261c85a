/*
 * Declares the contract of the community news screen: the model returns unparsed ResponseBody
 * observables, the presenter starts requests, and the view receives results through callbacks
 * instead of return values.
 */
package fenlatro.cep.module.cmmNews

import io.reactivex.Observable

import java.util.Date

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmNewsCategoryVirtual
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ICmmNewsContact {
    interface Model: IModel {
        fun getCommunityNewsCategoryAllListWhere(communityId: Int?): Observable<ResponseBody>
        /**
         * extraId defaults to null, so callers such as the presenter may leave it out.
         */
        fun getCmmNewsPageListWhere(communityId:Int?,categoryId: Int?, extraId: Int? = null, pageIndex:Int, pageSize:Int): Observable<ResponseBody>
    }

    interface Presenter: IPresenter<View,Model> {
        fun getCommunityCategoryNews(communityId: Int?)
        fun getCmmNewsPageListWhere(communityId:Int?,categoryId: Int?, pageIndex:Int, pageSize:Int)
    }

    interface View: IView<Presenter> {
        fun getCommunityCategoryNewsResult(result: MutableList<CmmNewsCategoryVirtual>?)
        /**
         * Delivers one parsed page together with the server time read before the request.
         */
        fun getCmmNewsPageListResult(pagingInfo: PagingInfo<List<CmmNewsVirtual>>, serverTime: Date)
    }
}

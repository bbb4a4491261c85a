/*
 * Declares the contract for a paged community order list: the view asks the presenter for a page,
 * the presenter gets a raw response stream from the model, and the parsed page or null goes back
 * to the view.
 */
package fenlatro.cep.module.order.orderList.fgm

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IOrderContact {
    interface View : IView<Presenter> {
        /**
         * pageInfo may be null, which OrderPresenter sends from its second callback.
         */
        fun getCommunityOrderPageListWhereResult(pageInfo: PagingInfo<List<CmmOrderDetailsVirtual>>?)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getCommunityOrderPageListWhere(
            filterParams: MutableMap<String, Any>?,
            pageIndex: Int,
            pageSize: Int
        )
    }

    interface Model : IModel {
        /**
         * If this returns null, OrderPresenter makes no request and the view gets no callback.
         */
        fun getCommunityOrderPageListWhere(
            filterParams: MutableMap<String, Any>?,
            pageIndex: Int,
            pageSize: Int
        ): Observable<ResponseBody>?
    }
}

/*
 * Declares the contract for a shopping cart screen: the view triggers presenter calls, the
 * presenter turns them into model requests that return raw response bodies, and results come back
 * to the view through its callback methods.
 */
package fenlatro.cep.module.shoppingCart

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IShoppingCartContact {

    interface View : IView<Presenter> {
        /**
         * Receives null when the load fails, so null means an error rather than an empty cart.
         */
        fun getShoppingCartAllListResult(list: List<CmmShoppingCartVirtual>?)
        fun removeShoppingCartSuccess(entities: MutableList<CmmShoppingCartVirtual>)
        fun clearShoppingCartSuccess()
    }

    interface Presenter : IPresenter<View, Model> {
        fun getShoppingCartAllListWhere(userId: Int?)
        fun removeShoppingCart(entities: MutableList<CmmShoppingCartVirtual>)
        fun removeShoppingCart(entity: CmmShoppingCartVirtual)
        fun clearShoppingCart()
    }

    interface Model : IModel {
        fun getShoppingCartAllListWhere(userId: Int?): Observable<ResponseBody>?
        fun removeShoppingCart(entities: List<CmmShoppingCartVirtual>): Observable<ResponseBody>?
        fun clearShoppingCart(): Observable<ResponseBody>
    }
}

/*
 * Groups the model, presenter and view interfaces of one MVP contract: the model exposes pick-list
 * and shopping-cart queries as observables of raw response bodies, the presenter starts those
 * queries, and the view receives typed lists.
 */
package fenlatro.cep.module.main.fgm.user

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IUserContact {
    interface Model : IModel {
        fun getPickListAllListWhere(category: PickListCategory?): Observable<ResponseBody>
        fun getShoppingCartAllListWhere(where: Int?): Observable<ResponseBody>
    }

    interface Presenter : IPresenter<View, Model> {
        fun getCategoryGender()
        fun getShoppingCartAllListWhere(where: Int?)
    }

    interface View : IView<Presenter> {
        fun getCategoryGenderSuccess(pickList: List<StdPickListVirtual>)
        /**
         * Unlike the pick-list callback, this list may be null.
         */
        fun getShoppingCartAllListResult(list:List<CmmShoppingCartVirtual>?)
    }
}

/*
 * Builds the paged order query for OrderPresenter. It merges the filters into the inherited
 * paramMap, turns the page index and size into search parameters, and returns the service's raw
 * response stream.
 */
package fenlatro.cep.module.order.orderList.fgm

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel

class OrderModel : BaseModel(), IOrderContact.Model {

    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun getCommunityOrderPageListWhere(
        filterParams: MutableMap<String, Any>?, pageIndex: Int, pageSize: Int
    ): Observable<ResponseBody>? =
        service.getCommunityOrderPageListWhere(
            paramMap.put(filterParams).createSearcherParams(pageIndex, pageSize)
        )

}

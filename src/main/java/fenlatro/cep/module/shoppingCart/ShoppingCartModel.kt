/*
 * Builds request parameters and issues the cart web calls through the shared service, returning
 * each reply unparsed as a stream of response bodies for the presenter to decode.
 */
package fenlatro.cep.module.shoppingCart

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.module.base.BaseModel

class ShoppingCartModel : BaseModel(), IShoppingCartContact.Model {


    /**
     * BaseModel and the interface both supply this member, so the override must pick one; it
     * delegates to the interface version, as onDetach does.
     */
    override fun addDisposable(disposable: Disposable) {
        super<IShoppingCartContact.Model>.addDisposable(disposable)
    }

    override fun onDetach() {
        super<IShoppingCartContact.Model>.onDetach()
    }

    override fun getShoppingCartAllListWhere(userId: Int?): Observable<ResponseBody> {
        return service.getShoppingCartAllListWhere(paramMap.put("CmmUserID", userId).createSearcherParams())
    }

    override fun removeShoppingCart(entities: List<CmmShoppingCartVirtual>): Observable<ResponseBody> {
        return service.removeShoppingCart(paramMap.createRemoveParams(entities))
    }

    override fun clearShoppingCart() = service.clearShoppingCart()
}

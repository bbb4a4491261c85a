/*
 * Drives the shopping cart screen: each action gets a request from the model, passes the reply to
 * a parsing helper with success and failure callbacks, and reports to the view. Model and view are
 * nullable, so calls do nothing once either is null.
 */
package fenlatro.cep.module.shoppingCart

import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.mvp.applibrary.ext.dv

class ShoppingCartPresenter : BasePresenter<IShoppingCartContact.View, IShoppingCartContact.Model>(), IShoppingCartContact.Presenter {
    override var mModel: IShoppingCartContact.Model? = ShoppingCartModel()

    /**
     * 获取用户购物车
     */
    override fun getShoppingCartAllListWhere(userId: Int?) {
        mModel?.getShoppingCartAllListWhere(userId)?.resultArray(CmmShoppingCartVirtual::class.java, mView, mModel, {
            mView?.getShoppingCartAllListResult(it)
        }, {
            mView?.getShoppingCartAllListResult(null)
        })
    }

    /**
     * 删除购物车
     */
    override fun removeShoppingCart(entities: MutableList<CmmShoppingCartVirtual>) {
        removeShoppingCarts(entities)
    }

    /**
     * Wraps the single entity in a one-item list so both overloads share one request path.
     */
    override fun removeShoppingCart(entity: CmmShoppingCartVirtual) {
        removeShoppingCarts(mutableListOf(entity))
    }

    private fun removeShoppingCarts(entities: MutableList<CmmShoppingCartVirtual>) {
        mModel?.removeShoppingCart(entities)?.resultHttpResponseMessageObject(Boolean::class.java, mView, mModel, {
            // Removal counts only when the success flag and the Boolean content are both true;
            // anything else, including null, shows a toast instead.
            if (it.success == true && it.content == true) {
                mView?.removeShoppingCartSuccess(entities)
            } else {
                mView?.toast(it.message.dv("删除失败，请重试"))
            }
        }, {
            mView?.toast(it)
        })
    }

    override fun clearShoppingCart() {
        mModel?.clearShoppingCart()?.resultHttpResponseMessageObject(Boolean::class.java, mView, mModel, {
            // Same both-true check as removal; the success callback runs only on that outcome.
            if (it.success == true && it.content == true) {
                mView?.clearShoppingCartSuccess()
            } else {
                mView?.toast(it.message.dv("清空购物车失败，请重试"))
            }
        }, {
            mView?.toast(it)
        })
    }
}

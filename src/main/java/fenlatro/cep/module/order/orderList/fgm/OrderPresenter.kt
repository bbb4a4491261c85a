/*
 * Fetches one page of orders through OrderModel and always reports back to the view once
 * resultPageInfo calls either of its callbacks.
 */
package fenlatro.cep.module.order.orderList.fgm

import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultPageInfo

class OrderPresenter : BasePresenter<IOrderContact.View, IOrderContact.Model>(),
    IOrderContact.Presenter {

    override var mModel: IOrderContact.Model? = OrderModel()

    override fun getCommunityOrderPageListWhere(
        filterParams: MutableMap<String, Any>?, pageIndex: Int, pageSize: Int
    ) {
        // With no model, nothing is requested. Otherwise resultPageInfo gets the element class,
        // the paging values and two callbacks.
        mModel?.let { model ->
            model.getCommunityOrderPageListWhere(filterParams, pageIndex, pageSize)?.resultPageInfo(
                CmmOrderDetailsVirtual::class.java, pageIndex, pageSize, mView, mModel,
                { pageInfo -> mView?.getCommunityOrderPageListWhereResult(pageInfo) }, {
                    // The second callback sends null, so the view still gets a result call.
                    mView?.getCommunityOrderPageListWhereResult(null)
                })
        }
    }

}

package fenlatro.cep.module.order.orderList

import fenlatro.cep.entity.FilterItemInfo
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultArray

class OrderPresenter : BasePresenter<IOrderContact.View, IOrderContact.Model>(), IOrderContact.Presenter {
    override var mModel: IOrderContact.Model? = OrderModel()
    override fun getContentFilterConditions(filterContentTypeValue :Int?) {
        // Without a model, nothing is requested and the view gets no callback.
        if (mModel != null) {
            // The body is parsed as a FilterItemInfo list for the view. On failure the view gets
            // null before the toast, so it still builds its tabs and ends the refresh.
            mModel!!.getContentFilterConditions(filterContentTypeValue).resultArray(
                FilterItemInfo::class.java, mView, mModel,
                { mView?.getContentFilterConditionsResult(it) },
                { mView?.getContentFilterConditionsResult(null); mView?.toast(it) }
            )
        }
    }
}

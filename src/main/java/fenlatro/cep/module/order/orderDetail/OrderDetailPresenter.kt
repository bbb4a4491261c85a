/*
 * Drives the order detail screen. Each action calls the model, decodes the response with the
 * shared result extensions, and passes either the parsed data to a view callback or an error
 * message to a toast. Loading the detail first fetches the server time, and cancellation checks
 * the response body before it reports success.
 */
package fenlatro.cep.module.order.orderDetail

import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.CmmOrderVirtual
import fenlatro.cep.entity.CmmPaymentAccountVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.mvp.applibrary.ext.dv

class OrderDetailPresenter : BasePresenter<IOrderDetailContact.View, IOrderDetailContact.Model>(), IOrderDetailContact.Presenter {

    override var mModel: IOrderDetailContact.Model? = OrderDetailModel()

    override fun getCommunityOrderDetail(orderID: Int?) {
        // The detail request runs inside the time callback, so the view gets the server time and
        // the detail in one call.
        getServerTime { time ->
            val observable = mModel?.getCommunityOrderDetail(orderID)
            observable?.resultObject(CmmOrderDetailsVirtual::class.java, mView, mModel, { data ->
                mView?.getCommunityOrderDetailSuccess(time, data)
            }, { message ->
                mView?.toast(message)
            })
        }
    }

    override fun toPay(orderDetail: CmmOrderDetailsVirtual?) {
        // If orderDetail or its cmmOrder is null, a null ID is still sent to the model.
        val observable = mModel?.getOrderPaymentAccountAllListWhere(orderDetail?.cmmOrder?.sysID)
        observable?.resultArray(CmmPaymentAccountVirtual::class.java, mView, mModel, { paymentAccount: List<CmmPaymentAccountVirtual> ->
            mView?.toPaySuccess(paymentAccount)
        }, { message: String ->
            mView?.toast(message)
        })
    }

    override fun cancelOrder(settingEntity: CmmOrderVirtual) {
        // Boolean::class.javaObjectType gives the boxed java.lang.Boolean type, so the decoded
        // content can be null; this is why the check below compares with == true.
        mModel?.cancelOrder(mutableListOf(settingEntity))?.resultHttpResponseMessageObject(Boolean::class.javaObjectType, mView, mModel, { response: HttpResponseMessage<Boolean> ->
            if (response.success == true && response.content == true) {
                mView?.cancelOrderSuccess(settingEntity)
            } else {
                mView?.toast(response.message.dv("取消订单失败，请重试"))
            }
        }, { message: String ->
            mView?.toast(message)
        })

    }

}

/*
 * Declares the contract for the order detail screen's model, view and presenter. The model turns
 * an order ID or order list into raw response-body observables. The presenter calls the model,
 * parses each response and reports the result through the view callbacks.
 */
package fenlatro.cep.module.order.orderDetail

import io.reactivex.Observable
import java.util.Date
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.CmmOrderVirtual
import fenlatro.cep.entity.CmmPaymentAccountVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IOrderDetailContact {

    interface Model : IModel {

        fun getCommunityOrderDetail(orderID: Int?): Observable<ResponseBody>?

        fun getOrderPaymentAccountAllListWhere(orderID: Int?): Observable<ResponseBody>?

        /**
         * 取消订单
         */
        fun cancelOrder(settingEntities: List<CmmOrderVirtual>): Observable<ResponseBody>?

        /**
         * 获取预授权信息
         */
        fun getWeChatPayPrePayAuthorizationInfo(orderID: Int?): Observable<ResponseBody>?
    }

    interface View : IView<Presenter> {


        /**
         * serverTime is the value the presenter obtains from getServerTime before it requests the
         * detail.
         */
        fun getCommunityOrderDetailSuccess(serverTime: Date, detail: CmmOrderDetailsVirtual)

        fun toPaySuccess(paymentAccount: List<CmmPaymentAccountVirtual>)

        /**
         * Receives the same entity that was passed to Presenter.cancelOrder, so the view can tell
         * which order was cancelled.
         */
        fun cancelOrderSuccess(settingEntity: CmmOrderVirtual)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getCommunityOrderDetail(orderID: Int?)
        /**
         * orderDetail may be null, and so may its cmmOrder; the ID passed on is then null.
         */
        fun toPay(orderDetail: CmmOrderDetailsVirtual?)
        fun cancelOrder(settingEntity: CmmOrderVirtual)
    }


}

/*
 * Defines the view, presenter and model roles for paying an order. The presenter takes a pay
 * request and calls the model, which either checks the payment status of an existing order or
 * creates a new one, and then starts WeChat payment. Each model call returns a raw response body
 * that the presenter decodes before it reports results back to the view.
 */
package fenlatro.cep.module.order.orderPay

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

/**
 * Groups the three roles so that an implementation's generic types tie its view, presenter and
 * model together.
 */
interface IOrderPayContact {
    interface View : IView<Presenter> {

        fun showPaymentSuccessDialog()

        /**
         * 设定订单结果
         */
        fun settingOrderBookingResult(result: HttpResponseMessage<Boolean, List<CmmOrderDetailsVirtual>>?)

        /**
         * 获取订单支付状态
         */
        fun getOrderPaymentStatusSuccess(orderPaymentStatusKeyItem: String)
    }

    /**
     * shoppingCartList defaults to null, so a caller that pays for an order without cart items can
     * leave it out, and no cart removal follows.
     */
    interface Presenter : IPresenter<View, Model> {
        /**
         * 去支付
         */
        fun toPayOrder(userID: Int?,
                       communityUserID: Int?,
                       orderDetails: CmmOrderDetailsVirtual?,
                       shoppingCartList: List<CmmShoppingCartVirtual>? = null)


        /**
         * 调用微信支付
         */
        fun callWXPay(orderId: Int?)

        /**
         * 获取订单支付状态
         */
        fun getOrderPaymentStatus(orderID: Int?)
    }

    /**
     * Every method returns an undecoded ResponseBody, so parsing and the meaning of success are
     * left to the presenter.
     */
    interface Model : IModel {
        /**
         * 设定订单
         */
        fun settingOrderBooking(userID: Int?,
                                communityUserID: Int?,
                                orderDetails: CmmOrderDetailsVirtual?): Observable<ResponseBody>


        /**
         * 获取WeChat付款预付款授权信息
         */
        fun getWeChatPayPrePayAuthorizationInfo(orderId: Int?): Observable<ResponseBody>

        /**
         * 获取订单支付状态
         */
        fun getOrderPaymentStatus(orderId: Int?): Observable<ResponseBody>


        /**
         * 移除购物车
         */
        fun removeShoppingCart(entities: List<CmmShoppingCartVirtual>): Observable<ResponseBody>
    }
}

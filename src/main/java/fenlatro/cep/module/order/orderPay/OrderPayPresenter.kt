/*
 * Runs the order payment flow. toPayOrder first checks whether the order already has a server ID.
 * If it does, it fetches the payment status and then either resumes WeChat payment or clears every
 * ID and books a fresh order. If it does not, it books the order directly. Booking decodes the
 * response, gives it to the view, and removes the bought items from the cart only after a
 * successful result that returned orders. Payment fetches the prepay authorization and hands it to
 * WXApiHelper, and failures are shown to the view as toasts.
 */
package fenlatro.cep.module.order.orderPay

import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.WeChatPayPrePayAuthorizationInfo
import fenlatro.cep.entity.enums.CommunityOrderPaymentStatus
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.module.wx.api.WXApiHelper
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.ext.dv

class OrderPayPresenter : BasePresenter<IOrderPayContact.View, IOrderPayContact.Model>(), IOrderPayContact.Presenter {

    /**
     * Each presenter creates its own model when it is constructed.
     */
    override var mModel: IOrderPayContact.Model? = OrderPayModel()

    /**
     * 去支付
     */
    override fun toPayOrder(userID: Int?, communityUserID: Int?, orderDetails: CmmOrderDetailsVirtual?, shoppingCartList: List<CmmShoppingCartVirtual>?) {
        /*如果有ID代表之前没支付成功*/
        if (orderDetails?.cmmOrder?.sysID != null) {
            // The status comes back as a plain String and is compared with the enum's value
            // strings below.
            mModel?.getOrderPaymentStatus(orderDetails.cmmOrder?.sysID)
                    ?.resultObject(String::class.java,
                            mView,
                            mModel,
                            onSuccess = {

                                when (it) {
                                    // Both Payment and NotPaid reuse the same order ID for WeChat
                                    // payment. Any other status falls through to the else branch.
                                    CommunityOrderPaymentStatus.Payment.value,
                                    CommunityOrderPaymentStatus.NotPaid.value ->//可以继续支付
                                        callWXPay(orderDetails?.cmmOrder?.sysID)
                                /*其他状态则清除ID并重新生成订单*/
                                else -> {
                                    // The caller's order object is changed in place: the order ID
                                    // and every product line ID are set to null, so the booking
                                    // request goes out without the old IDs.
                                    orderDetails?.cmmOrder?.sysID = null
                                    orderDetails?.cmmProductInOrder?.forEach {
                                        it.sysID = null
                                    }
                                    // The cart list is passed on so that a re-created order still
                                    // clears the cart on success.
                                    settingOrderBooking(userID, communityUserID, orderDetails, shoppingCartList)
                                }
                            }
                    }, onFail = {

                
                mView?.toast(it)
            })
        } else {
            /*生成订单*/
            settingOrderBooking(userID, communityUserID, orderDetails, shoppingCartList)
        }
    }

    /**
     * 设定订单
     */
    private fun settingOrderBooking(userID: Int?, communityUserID: Int?,
                                    orderDetails: CmmOrderDetailsVirtual?,
                                    shoppingCartList: List<CmmShoppingCartVirtual>?) {
        // The string passed as msg is the progress text for the booking request.
        mModel?.settingOrderBooking(userID, communityUserID, orderDetails)
                ?.result(mView, mModel, msg = "生成订单中",
                        onSuccess = {
                            val result = ParamsUtil.decode(it)
                            val message = JSONConvertor.ToObject<HttpResponseMessage<Boolean, List<CmmOrderDetailsVirtual>>>(
                                    object : JSONTypeToken<HttpResponseMessage<Boolean, List<CmmOrderDetailsVirtual>>>() {}.type, result)
                            mView?.settingOrderBookingResult(message)

                            if (message?.success == true && message.content == true) {
                                // Cart removal needs success == true, content == true and at least
                                // one returned order. For example, a null extraContent counts as
                                // 0, so the cart is kept.
                                if ((message.extraContent?.size ?: 0) > 0) {
                                    shoppingCartList?.let { removeShoppingCart(it as MutableList<CmmShoppingCartVirtual>) }
                                }
                            }
                        },
                        onFail = {
                            mView?.toast(it.dv("生成订单失败，请重试"))
                        })

    }

    /**
     * 获取订单支付状态
     */
    override fun getOrderPaymentStatus(orderID: Int?) {
        // The raw status string goes straight to the view, and the view interprets it.
        mModel?.getOrderPaymentStatus(orderID)
                ?.resultObject(String::class.java,
                        mView,
                        mModel,
                        onSuccess = {
                            mView?.getOrderPaymentStatusSuccess(it)
                        },
                        onFail = {

                            mView?.toast(it)
                        })
    }

    /**
     * 调用微信支付
     */
    override fun callWXPay(orderId: Int?) {
        // The authorization response is parsed into WeChatPayPrePayAuthorizationInfo and passed
        // with the presenter's context to the WeChat helper.
        mModel?.getWeChatPayPrePayAuthorizationInfo(orderId)
                ?.resultObject(WeChatPayPrePayAuthorizationInfo::class.java, mView, mModel, onSuccess = {
                    WXApiHelper.callWXPay(getContext(), it)
                }, onFail = {
                    mView?.toast(it)
                })
    }

    /**
     * 移除购物车
     */
    private fun removeShoppingCart(entities: MutableList<CmmShoppingCartVirtual>) {
        // Both handlers are empty, so the outcome of the cart removal never reaches the view or
        // the user.
        mModel?.removeShoppingCart(entities)
                ?.resultHttpResponseMessageObject(Boolean::class.javaObjectType,
                        mView,
                        mModel, onSuccess = {

                }, onFail = {

                })
    }

}

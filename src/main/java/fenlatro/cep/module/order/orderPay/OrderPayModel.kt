/*
 * Builds the request parameters for the four order-payment calls from getParamMap() and passes
 * them to the service inherited from BaseModel. Each response goes back unread as an Observable.
 */
package fenlatro.cep.module.order.orderPay

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.module.base.BaseModel

class OrderPayModel : BaseModel(), IOrderPayContact.Model {

    /**
     * The single order is wrapped in a list before the setting params are built. A null order
     * therefore sends an empty list and does not fail locally.
     */
    override fun settingOrderBooking(userID: Int?, communityUserID: Int?,
                                     orderDetails: CmmOrderDetailsVirtual?): Observable<ResponseBody>
            = service.settingOrderBooking(getParamMap().createSettingParams(
            mutableListOf<CmmOrderDetailsVirtual>().apply {
                orderDetails?.let { add(it) }
            }))

    /**
     * The WeChat config category is fixed, and the order ID is sent under the merchant order key.
     */
    override fun getWeChatPayPrePayAuthorizationInfo(orderId: Int?): Observable<ResponseBody>
            = service.getWeChatPayPrePayAuthorizationInfo(
            getParamMap().put("CategoryName", "CommunityWeChatConfig")
                    .put("MerchantOrderID", orderId).createSearcherParams())

    override fun getOrderPaymentStatus(orderId: Int?): Observable<ResponseBody>
            = service.getOrderPaymentStatus(getParamMap()
            .put("OrderID", orderId)
            .createSearcherParams())

    /**
     * The cart entries are passed to the remove-params builder unchanged.
     */
    override fun removeShoppingCart(entities: List<CmmShoppingCartVirtual>): Observable<ResponseBody>
            = service.removeShoppingCart(getParamMap().createRemoveParams(entities))
}

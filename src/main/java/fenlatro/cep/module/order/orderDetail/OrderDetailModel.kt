/*
 * Builds request parameters for each order detail call and passes them to the service inherited
 * from BaseModel. Each method returns the service's observable unchanged, so parsing is left to
 * the caller. The lookups chain key-value pairs onto paramMap before creating searcher parameters,
 * and cancellation uses cancel parameters built from entities.
 */
package fenlatro.cep.module.order.orderDetail

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmOrderVirtual
import fenlatro.cep.module.base.BaseModel

class OrderDetailModel : BaseModel(), IOrderDetailContact.Model {

    override fun getCommunityOrderDetail(orderID: Int?): Observable<ResponseBody>? {
        return service.getCommunityOrderDetail(paramMap.put("OrderID", orderID).createSearcherParams())
    }

    override fun getOrderPaymentAccountAllListWhere(orderID: Int?): Observable<ResponseBody>? {
        return service.getOrderPaymentAccountAllListWhere(paramMap.put("OrderID", orderID).createSearcherParams())
    }

    /**
     * 取消订单
     */
    override fun cancelOrder(settingEntities: List<CmmOrderVirtual>): Observable<ResponseBody>? {
        // The method accepts a list, and the presenter wraps its single order in a one-element
        // list.
        return service.cancelOrder(paramMap.createCancelParams(settingEntities))
    }

    /**
     * 获取预授权信息
     */
    override fun getWeChatPayPrePayAuthorizationInfo(orderID: Int?): Observable<ResponseBody>? {
        // Unlike the OrderID key used above, the order ID is sent here as MerchantOrderID,
        // together with the fixed CommunityWeChatConfig category.
        return service.getWeChatPayPrePayAuthorizationInfo(
                paramMap
                        .put("CategoryName", "CommunityWeChatConfig")
                        .put("MerchantOrderID", orderID)
                        .createSearcherParams())
    }
}

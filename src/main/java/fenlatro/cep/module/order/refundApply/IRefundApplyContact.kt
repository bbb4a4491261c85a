/*
 * Declares the three-part contract for an after-sales refund application: one pair of calls loads
 * refund reasons and the other submits the application. Model calls return raw ResponseBody
 * streams, while View callbacks receive typed lists.
 */
package fenlatro.cep.module.order.refundApply

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

/**功能描述:申请售后相关接口
 */
interface IRefundApplyContact {
    /**
     * Callbacks take typed lists, so the ResponseBody from each Model call must be converted
     * before the matching callback runs.
     */
    interface View : IView<Presenter>{
        /**
         * 获取到退款原因列表时的回调函数
         */
        fun getCommunityRefundReasonSuccess(result:List<StdPickListVirtual>)

        /**
         * 提交售后申请时的回调函数
         */
        fun settingOrderApplyRefundSuccess(settingEntities:List<CmmProductInOrderVirtual>)
    }

    /**
     * The submit method takes a MutableList, and Model accepts a read-only List, so the same list
     * can be passed straight through.
     */
    interface Presenter : IPresenter<View, Model>{
        /**
         * 获取退款原因列表
         */
        fun getCommunityRefundReason()

        /**
         * 提交售后申请
         */
        fun settingOrderApplyRefund(settingEntities:MutableList<CmmProductInOrderVirtual>)
    }

    /**
     * Reasons are fetched by PickListCategory rather than by a dedicated endpoint.
     */
    interface Model : IModel{
        /**
         * 获取退款原因列表
         */
        fun getPickListAllListWhere(category: PickListCategory): Observable<ResponseBody>

        /**
         * 提交售后申请
         */
        fun settingOrderApplyRefund(settingEntities:List<CmmProductInOrderVirtual>): Observable<ResponseBody>
    }
}

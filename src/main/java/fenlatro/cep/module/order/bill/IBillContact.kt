/*
 * Declares the MVP contract for the bill screen: the activity implements View, the presenter
 * implements Presenter and the model implements Model. A view action calls a Presenter method, the
 * presenter gets an Observable of the raw response from the matching Model method and reports back
 * through the View methods; the summary callback takes a non-null object, while the page callback
 * accepts null.
 */
package fenlatro.cep.module.order.bill

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.CmmUserBillSummary
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IBillContact {
    interface View : IView<Presenter> {
        /**
         * 账单汇总
         */
        fun getCmmUserBillSummarySuccess(bill: CmmUserBillSummary)

        /**
         * 账单详细 分页表
         */
        fun getCmmUserBillDetailPageListWhereResult(pageInfo: PagingInfo<List<CmmProductInOrderVirtual>>?)
    }

    interface Presenter : IPresenter<View, Model> {
        /**
         * 账单汇总
         */
        fun getCmmUserBillSummary(userId: Int?)

        /**
         * 账单详细 分页表
         */
        fun getCmmUserBillDetailPageListWhere(userId: Int?, pageIndex: Int, pageSize: Int)
    }

    interface Model : IModel {
        /**
         * 账单汇总
         */
        fun getCmmUserBillSummary(userId: Int?): Observable<ResponseBody>

        /**
         * 账单详细 分页表
         */
        fun getCmmUserBillDetailPageListWhere(userId: Int?, pageIndex: Int, pageSize: Int): Observable<ResponseBody>
    }
}

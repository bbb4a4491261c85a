/*
 * Runs the two bill requests from the model and parses the responses, the summary as one
 * CmmUserBillSummary and the detail list as a page of CmmProductInOrderVirtual items. Results go
 * to the view's callbacks; a summary failure is shown as a toast.
 */
package fenlatro.cep.module.order.bill

import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.CmmUserBillSummary
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.resultPageInfo

class BillPresenter : BasePresenter<IBillContact.View, IBillContact.Model>(), IBillContact.Presenter {

    override var mModel: IBillContact.Model? = BillModel()

    override fun getCmmUserBillSummary(userId: Int?) {
        mModel?.getCmmUserBillSummary(userId)?.resultObject(
            CmmUserBillSummary::class.java, mView, mModel,
            {
                mView?.getCmmUserBillSummarySuccess(it)
            },
            {
                mView?.toast(it)
            }
        )
    }

    override fun getCmmUserBillDetailPageListWhere(userId: Int?, pageIndex: Int, pageSize: Int) {
        mModel?.getCmmUserBillDetailPageListWhere(userId, pageIndex, pageSize)?.resultPageInfo(
            CmmProductInOrderVirtual::class.java, pageIndex, pageSize, mView, mModel,
            {
                mView?.getCmmUserBillDetailPageListWhereResult(it)
            },
            {
                // Null goes through the same activity callback as a loaded page, so
                // addDataPageInfo also receives failed loads.
                mView?.getCmmUserBillDetailPageListWhereResult(null)
            }
        )
    }
}

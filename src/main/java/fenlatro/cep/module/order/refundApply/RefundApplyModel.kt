/*
 * Supplies the two network calls behind refund applications: submitting refund products and
 * fetching pick-list entries for a category. Each builds its request parameters through the
 * inherited paramMap and returns the inherited service's raw ResponseBody observable for the
 * caller to parse.
 */
package fenlatro.cep.module.order.refundApply

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.cep.module.base.BaseModel

class RefundApplyModel : BaseModel(), IRefundApplyContact.Model {

    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun settingOrderApplyRefund(settingEntities: List<CmmProductInOrderVirtual>): Observable<ResponseBody> {
        return service.settingOrderApplyRefund(paramMap.createSettingParams(settingEntities))
    }

    override fun getPickListAllListWhere(category: PickListCategory): Observable<ResponseBody> {
        // The category's value is stored under "CategoryName" before the search parameters are
        // built from paramMap.
        return service.getPickListAllListWhere(
                paramMap.put("CategoryName", category?.value)
                        .createSearcherParams())
    }


}

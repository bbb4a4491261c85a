/*
 * Turns bill requests into service calls, putting the user ID under "CmmUserID" in the shared
 * paramMap and returning the raw response body as an Observable.
 */
package fenlatro.cep.module.order.bill

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel

class BillModel : BaseModel(), IBillContact.Model {

    override fun getCmmUserBillSummary(userId: Int?): Observable<ResponseBody> {
        return service.getCmmUserBillSummary(
            paramMap.put("CmmUserID", userId).createSearcherParams()
        )
    }

    override fun getCmmUserBillDetailPageListWhere(userId: Int?, pageIndex: Int, pageSize: Int): Observable<ResponseBody> {
        // Unlike the summary call, the page index and size are passed into createSearcherParams.
        return service.getCmmUserBillDetailPageListWhere(
            paramMap
                .put("CmmUserID", userId)
                .createSearcherParams(pageIndex, pageSize)
        )
    }
}

/*
 * Builds the filter-conditions request: the type value is turned into a string and encrypted by
 * ParamsUtil under FilterContentType.
 */
package fenlatro.cep.module.order.orderList

import io.reactivex.Observable
import java.util.LinkedHashMap
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.utils.ParamsUtil

class OrderModel : BaseModel(), IOrderContact.Model {
    override fun getContentFilterConditions(filterContentTypeValue: Int?): Observable<ResponseBody> {
        val param = LinkedHashMap<String, Any>()
        // A null type sends an empty parameter map.
        filterContentTypeValue?.let {
            param["FilterContentType"] = ParamsUtil.encrypt("$it")
        }
        return service.getCommunityContentFilterConditions(param)
    }
}

/*
 * Builds the user screen's two requests as Observables of raw ResponseBody: the pick list filtered
 * by CategoryName and the shopping cart filtered by CmmUserID. Each puts one filter into paramMap
 * and converts it with createSearcherParams.
 */
package fenlatro.cep.module.main.fgm.user

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.RequestHelper

class UserModel : BaseModel(), IUserContact.Model {
    override fun getPickListAllListWhere(category: PickListCategory?): Observable<ResponseBody> {
        return RequestHelper.getService().getPickListAllListWhere(paramMap
                .put("CategoryName", category?.value)
                .createSearcherParams())
    }

    override fun getShoppingCartAllListWhere(userID: Int?): Observable<ResponseBody> {
        return service.getShoppingCartAllListWhere(paramMap
                .put("CmmUserID", userID)
                .createSearcherParams())
    }
}

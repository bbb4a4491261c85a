/*
 * Builds the search parameters for one news article under the key CmmNewID and returns the
 * service's raw response observable.
 */
package fenlatro.cep.module.cmmNews.cmmNewsDetail

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel

class CmmNewsDetailModel:BaseModel(),ICmmNewsDetailContact.Model {
    override fun getCmmNewsDetail(cmmNewsID: Int?): Observable<ResponseBody>? {
        val param = getParamMap()
            .put("CmmNewID", cmmNewsID)
        return service.getCmmNewsDetail(param.createSearcherParams())
    }
}

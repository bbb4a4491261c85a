/*
 * Builds the request parameters for the filter conditions call and returns the service's raw
 * response stream.
 */
package fenlatro.cep.module.search.searchFilter

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.utils.ParamsUtil

class SearchHelperModel : BaseModel() , ISearchFilterContact.Model {
    override fun getContentFilterConditions(filterContentTypeValue: Int?):
            Observable<ResponseBody> {
        val hashMap: MutableMap<String, Any> = mutableMapOf()
        // A null type adds no parameter; otherwise its decimal string passes through
        // ParamsUtil.encrypt under FilterContentType.
        filterContentTypeValue?.let { FilterContentTypeValue ->
            hashMap["FilterContentType"] =
                ParamsUtil.encrypt(FilterContentTypeValue.toString())
        }
        return service.getCommunityContentFilterConditions(hashMap)
    }
}

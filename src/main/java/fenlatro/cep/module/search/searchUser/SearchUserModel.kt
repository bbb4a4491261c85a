/*
 * Supplies the network call behind the search: it puts the term into the inherited parameter map
 * under the key "Search" and sends the built parameters through the service.
 */
package fenlatro.cep.module.search.searchUser

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel

class SearchUserModel : BaseModel(), ISearchUserContact.Model {

    override fun getCmmUserToChatAllListWhere(search: String?): Observable<ResponseBody>? {
        return service.getCmmUserToChatAllListWhere(paramMap.put("Search", search).createSearcherParams())
    }
}

/*
 * Builds the two news requests for the news list screen. The first is a category query keyed by
 * community. The second is a paged news query, which adds the category and a search value and
 * passes the page index and size to `createSearcherParams`.
 */
package fenlatro.cep.module.cmmNews

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel

class CmmNewsModel : BaseModel(), ICmmNewsContact.Model
{
    override fun addDisposable(disposable: Disposable)
    {
        super.addDisposable(disposable)
    }

    override fun onDetach()
    {
        super.onDetach()
    }

    override fun getCommunityNewsCategoryAllListWhere(communityId: Int?): Observable<ResponseBody>
    {
        return service.getCommunityNewsCategoryAllListWhere(paramMap.put("CommunityID", communityId).createSearcherParams())
    }

    override fun getCmmNewsPageListWhere(communityId: Int?, categoryId: Int?, searchId: Int?, pageIndex: Int, pageSize: Int): Observable<ResponseBody>
    {
        // The value in `searchId` is sent under "Search". Paging goes through
        // `createSearcherParams` rather than into `paramMap`.
        return service.getCmmNewsPageListWhere(paramMap.put("CommunityID", communityId)
                .put("CategoryID", categoryId)
                .put("Search", searchId)
                .createSearcherParams(pageIndex, pageSize))
    }
}

/*
 * Fetches news categories and paged news for a community: each method gets a raw response
 * observable from CmmNewsModel, lets a parsing extension decode it with the view and model, and
 * passes the result to a view callback.
 */
package fenlatro.cep.module.cmmNews

import fenlatro.cep.entity.CmmNewsCategoryVirtual
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultPageInfo

class CmmNewsPresenter :BasePresenter<ICmmNewsContact.View,ICmmNewsContact.Model>(),
    ICmmNewsContact.Presenter {
    override var mModel: ICmmNewsContact.Model?=CmmNewsModel()
    override fun getCommunityCategoryNews(communityId: Int?) {
        val call =
            mModel?.getCommunityNewsCategoryAllListWhere(communityId)
        // A failed category load reaches the view as null, not as a message.
        call?.resultArray(CmmNewsCategoryVirtual::class.java,mView,mModel,{
            mView?.getCommunityCategoryNewsResult(it.toMutableList())
        },{
            mView?.getCommunityCategoryNewsResult(null)
        })
    }

    override fun getCmmNewsPageListWhere(CommunityID: Int?, CategoryID: Int?, pageIndex: Int, pageSize: Int) {
        // The page request starts only after the server time arrives, and that time goes to the
        // view with each page.
        getServerTime {serverTime->
            val call =
                mModel?.getCmmNewsPageListWhere(CommunityID,CategoryID, pageIndex = pageIndex,
                    pageSize = pageSize)
            call?.resultPageInfo(CmmNewsVirtual::class.java, pageIndex = pageIndex, pageSize = pageSize,iBaseView = mView, iModel = mModel, onSuccess = {
                mView?.getCmmNewsPageListResult(it,serverTime)
            }, onFail = {
                mView?.toast(it)
            })
        }
    }

}

/*
 * Forwards a page request for group users to the model and subscribes through resultPageInfo. That
 * call reads the response as a page of CmmUsersInGroupVirtual for the given index and size.
 * Success passes the page to the view, and failure passes null, so the view receives a callback
 * either way.
 */
package fenlatro.cep.module.campaignDetail.group

import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.webService.httpExt.resultPageInfo
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class GroupPresenter : BasePresenterKt<IGroupContact.View, IGroupContact.Model>(),
    IGroupContact.Presenter {

    /**
     * Created eagerly; if it is set to null, requests silently do nothing and the view never gets
     * a result.
     */
    override var mModel: IGroupContact.Model? = GroupModel()


    override fun getCommunityUsersInCampaignGroupPageListWhere(
        pageIndex: Int,
        pageSize: Int,
        groupID: Int?
    ) {
        // The page index and size go both into the request and into resultPageInfo. mView is
        // reached with ?. in both callbacks, so a view that has been detached gets nothing.
        mModel?.getCommunityUsersInCampaignGroupPageListWhere(
            pageIndex,
            pageSize,
            groupID
        )?.resultPageInfo(
            CmmUsersInGroupVirtual::class.java, pageIndex, pageSize
            , mView, mModel, { mView?.getCommunityUsersInCampaignGroupPageListResult(it) }
            , { mView?.getCommunityUsersInCampaignGroupPageListResult(null) }
        )
    }


}

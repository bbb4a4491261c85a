/*
 * Loads the public live-audience data in two chained requests. The campaign's live-user summary is
 * fetched first, then one page of users in the schedule's group. Both results go to the view
 * together in one getOnlineInfoOfPublicResult call, with the summary carried through the private
 * helper.
 */
package fenlatro.cep.module.live.fgm.onlineInfoOfPublic

import fenlatro.cep.entity.CmmUsersInGroupEntity
import fenlatro.cep.entity.PublicCampaignLiveUsersSummary
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.resultPageInfo
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class OnlineInfoOfPublicPresenter : BasePresenterKt<IOnlineInfoOfPublicContact.View, IOnlineInfoOfPublicContact.Model>(), IOnlineInfoOfPublicContact.Presenter {
    override var mModel: IOnlineInfoOfPublicContact.Model? = OnlineInfoOfPublicModel()

    override fun getOnlineInfoOfPublic(campaignID: Int?, scheduleID: Int?, pageIndex: Int, pageSize: Int) {
        mModel?.getCommunityPublicCampaignLiveUsersSummary(campaignID, scheduleID)?.resultObject(PublicCampaignLiveUsersSummary::class.java, mView, mModel!!, {
            getCommunityLiveUsersInCampaignGroupPageListWhere(it,scheduleID,pageIndex,pageSize)
        },{
            // On the second callback the page is still requested, so a missing summary reaches the
            // view as null instead of stopping the page load.
            getCommunityLiveUsersInCampaignGroupPageListWhere(null,scheduleID,pageIndex,pageSize)
        })
    }

    private fun getCommunityLiveUsersInCampaignGroupPageListWhere(summary:PublicCampaignLiveUsersSummary?,scheduleID: Int?, pageIndex: Int, pageSize: Int){
        mModel?.getCommunityLiveUsersInCampaignGroupPageListWhere(scheduleID,pageIndex,pageSize)?.resultPageInfo(CmmUsersInGroupEntity::class.java,pageIndex,pageSize,mView, mModel!!,{
            mView?.getOnlineInfoOfPublicResult(summary, it)
        },{
            // The second callback here still notifies the view, passing null for the page.
            mView?.getOnlineInfoOfPublicResult(summary, null)
        })
    }
}

/*
 * Fetches the campaign's groups through SignInfoModel and hands the parsed list to the view.
 */
package fenlatro.cep.module.live.fgm.signInfo

import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class SignInfoPresenter : BasePresenterKt<ISignInfoContact.View, ISignInfoContact.Model>(), ISignInfoContact.Presenter {
    override var mModel: ISignInfoContact.Model? = SignInfoModel()


    override fun getCommunityLiveGroupsAllListWhere(campaignID: Int?, scheduleID: Int?) {
        val observable = mModel?.getCommunityLiveGroupsAllListWhere(campaignID, scheduleID)
        // resultArray is given CmmGroupsInCampaignVirtual as the item type; success passes the
        // list to the view, and failure passes null so the view still refreshes.
        observable?.resultArray(
                CmmGroupsInCampaignVirtual::class.java,
                mView,
                mModel,
                {
                    mView?.getCommunityLiveGroupsAllListResult(it)
                },
                {
                    mView?.getCommunityLiveGroupsAllListResult(null)
                }
        )
    }
}

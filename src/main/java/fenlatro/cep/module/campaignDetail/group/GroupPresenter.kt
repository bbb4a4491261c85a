package fenlatro.cep.module.campaignDetail.group

import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.webService.httpExt.resultPageInfo
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class GroupPresenter : BasePresenterKt<IGroupContact.View, IGroupContact.Model>(),
    IGroupContact.Presenter {

    /**
     * Created eagerly; if setMModel passes null, requests silently do nothing and the view never
     * gets a result.
     */
    private var mModel: IGroupContact.Model? = GroupModel()
    override fun getMModel(): IGroupContact.Model? {
        return mModel
    }

    override fun setMModel(mModel: IGroupContact.Model?) {
        this.mModel = mModel
    }


    override fun getCommunityUsersInCampaignGroupPageListWhere(
        pageIndex: Int,
        pageSize: Int,
        groupID: Int?
    ) {
        // Success hands the parsed page to the view; failure hands null, so the view is called
        // either way.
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

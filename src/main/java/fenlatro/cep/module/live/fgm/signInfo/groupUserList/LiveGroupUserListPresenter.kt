/*
 * Maps a list type to three sign-in flags and requests the page through the model. It then parses
 * the response into CmmUsersInGroupVirtual pages for the view.
 */
package fenlatro.cep.module.live.fgm.signInfo.groupUserList

import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.webService.httpExt.resultPageInfo
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class LiveGroupUserListPresenter:BasePresenterKt<ILiveGroupUserListContact.View, ILiveGroupUserListContact.Model>(),ILiveGroupUserListContact.Presenter{
    override var mModel: ILiveGroupUserListContact.Model? = LiveGroupUserListModel()

    override fun getCommunityLiveUsersInCampaignGroupPageListWhere(listType:Int,groupID:Int?,scheduleID:Int?,pageIndex: Int, pageSize: Int) {
       val isSignIn:Boolean?
       val isUnSignIn:Boolean?
       val isOnline:Boolean?
       when(listType){
           LiveGroupUserListFgm.LIST_TYPE_IS_SIGN_IN ->{
               isSignIn=true
               isUnSignIn=false
               isOnline=null

           }
           LiveGroupUserListFgm.LIST_TYPE_IS_UN_SIGN_IN ->{
               isSignIn=false
               isUnSignIn=true
               isOnline=null
           }
           LiveGroupUserListFgm.LIST_TYPE_IS_ONLINE ->{
               isSignIn=true
               isUnSignIn=true
               isOnline=true
           }
           else->{
               isSignIn=null
               isUnSignIn=null
               isOnline=null
           }
       }
        // resultPageInfo also receives pageIndex and pageSize. The success lambda forwards the
        // parsed page, and the failure lambda sends null so the view still gets a result call. If
        // mModel is null, no request is made and the view gets no callback.
        mModel?.getCommunityLiveUsersInCampaignGroupPageListWhere(groupID,scheduleID,isSignIn,isUnSignIn,isOnline,pageIndex, pageSize)?.resultPageInfo(
                CmmUsersInGroupVirtual::class.java, pageIndex, pageSize,
                mView, mModel, { pageEntity -> mView?.getCommunityLiveUsersInCampaignGroupPageListResult(pageEntity) }, { mView?.getCommunityLiveUsersInCampaignGroupPageListResult(null) })
    }

}

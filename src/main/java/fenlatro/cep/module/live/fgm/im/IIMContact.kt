/*
 * Defines the contract for the chat tab. The View asks the Presenter to load, send, pin and
 * moderate messages, the Presenter issues these through the Model, and results come back through
 * the View's callbacks. Message lists are paged by ID, with maxID for newer messages and minID for
 * older ones, matching the live screen's own calls. Moderation and pin requests carry a list
 * position that returns with their success callback, so the View can update the matching row.
 */
package fenlatro.cep.module.live.fgm.im

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.enums.SignInSettingActionType
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

/**
 * 展示IM通信内容列表
 */
interface IIMContact {

    /**
     * Several actions take a position or flag that reappears unchanged in the matching View
     * callback.
     */
    interface Presenter : IPresenter<View, Model> {

        fun getCommunityLiveIMInCampaignListNews(scheduleID: Int?, maxID: Int?)
        fun getCommunityLiveIMInCampaignListHistory(scheduleID: Int?, minID: Int?)
        /**
         * showDialog comes back with the result, so the View can decide how to present the list.
         */
        fun getCommunityLiveIMInCampaignListTop(showDialog: Boolean, scheduleID: Int?)
        fun settingCommunityLiveIMInCampaign(scheduleID: Int?, contentInCampaignID: Int?, content:String?, messageType: Int? = 1)
        /**
         * The action type defaults to Banned. The position is returned with
         * settingCommunitySignInInCampaignBannedSuccess.
         */
        fun settingCommunitySignInInCampaignBanned(position: Int, campaignID: Int?, contentInCampaignID: Int?, scheduleID: Int?, signInUser: Int?, isBannedChat: Boolean?, signInSettingActionType:SignInSettingActionType = SignInSettingActionType.Banned)
        /**
         * showResponseTips travels to settingCommunityCampaignIMTopSuccess together with the
         * position.
         */
        fun settingCommunityCampaignIMTop(position: Int?, entityID: Int?, isTop: Boolean?, showResponseTips: Boolean)
        /**
         * Applies to the whole schedule rather than to one user.
         */
        fun settingCommunityCampaignBannedAllChat(scheduleID: Int?, allowChat: Boolean?)

    }

    /**
     * Every call returns the raw body, and each setting call takes a whole entity.
     */
    interface Model : IModel {

        fun getCommunityLiveIMInCampaignListWhere(scheduleID: Int?, maxID: Int?, minID: Int?, isTop: Boolean?): Observable<ResponseBody>
        fun settingCommunityLiveIMInCampaign(settingEntity: CmmLiveIMInCampaignVirtual): Observable<ResponseBody>
        fun settingCommunityCampaignBannedAllChat(settingEntity: CmmContentScheduleSettingsInCampaignVirtual?): Observable<ResponseBody>
        fun settingCommunityCampaignIMTop(settingEntity: CmmLiveIMInCampaignVirtual?): Observable<ResponseBody>
        fun settingCommunitySignInInCampaign(settingEntity: CmmSignInInCampaignVirtual?): Observable<ResponseBody>
    }

    /**
     * Success callbacks receive the saved entity, while list callbacks can receive null.
     */
    interface View : IView<Presenter> {

        fun getCommunityLiveIMInCampaignListHistoryResult(result: MutableList<CmmLiveIMInCampaignVirtual>?)
        fun getCommunityLiveIMInCampaignListNewsResult(result: MutableList<CmmLiveIMInCampaignVirtual>?)
        fun getCommunityLiveIMInCampaignListTopResult(showDialog: Boolean, result: MutableList<CmmLiveIMInCampaignVirtual>?)
        fun settingCommunityLiveIMInCampaignSuccess(entity: CmmLiveIMInCampaignVirtual)
        fun settingCommunityCampaignIMTopSuccess(position: Int?, entity: CmmLiveIMInCampaignVirtual, showResponseTips: Boolean)
        fun settingCommunitySignInInCampaignBannedSuccess(position: Int, entity: CmmSignInInCampaignVirtual)
        fun settingCommunityCampaignBannedAllChatSuccess(entity: CmmContentScheduleSettingsInCampaignVirtual)
    }

}

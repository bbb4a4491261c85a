/*
 * Declares the contract for setting a campaign sign-in. The presenter takes the identifiers and
 * flags, the model sends one CmmSignInInCampaignVirtual and returns the raw response body, and the
 * view is told of success with an entity of that type.
 */
package fenlatro.cep.module.live.fgm.scheduleInfo

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.enums.SignInSettingActionType
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IScheduleInfoContact {
    interface View : IView<Presenter> {
        /**
         * ScheduleInfoPresenter passes the entity it sent here, not one parsed from the reply.
         */
        fun settingCommunitySignInInCampaignSignInSuccess(entity: CmmSignInInCampaignVirtual)
    }

    interface Presenter : IPresenter<View, Model> {
        /**
         * Callers that omit the last three arguments get a live sign-in with live action and the
         * SignIn type; Kotlin applies these defaults to overrides too.
         */
        fun settingCommunitySignInInCampaignSignIn(sysID: Int?,
                                                   campaignID: Int?,
                                                   contentInCampaignID: Int?,
                                                   contentScheduleSettingsInCampaignID: Int?,
                                                   isTrainer: Boolean?,
                                                   isLiveSignIn: Boolean? = true,
                                                   isLiveAction: Boolean? = true,
                                                   signInSettingActionType: SignInSettingActionType = SignInSettingActionType.SignIn)
    }

    interface Model : IModel {
        fun settingCommunitySignInInCampaign(settingEntity: CmmSignInInCampaignVirtual?): Observable<ResponseBody>
    }
}

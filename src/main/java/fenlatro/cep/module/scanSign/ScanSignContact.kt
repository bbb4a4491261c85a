/*
 * Defines the MVP contract for signing into a campaign by scan. The presenter takes plain ids and
 * flags, and the model wraps each server call as an Observable of the raw response body. The view
 * gets the campaign details and the sign-in success back through callbacks. The presenter's
 * sign-in call bundles its arguments into one CmmSignInInCampaignVirtual before handing it to the
 * model.
 */
package fenlatro.cep.module.scanSign

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.enums.SignInSettingActionType
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ScanSignContact {
    interface View : IView<Presenter> {

        // 获取活动内容详情 Result
        fun getCommunityLiveCampaignDetailsResult(detail: CmmCampaignDetailsVirtual?)

        //签到成功
        fun settingCommunitySignInInCampaignSignInSuccess(entity: CmmSignInInCampaignVirtual)
    }

    /**
     * With the defaults, a caller that passes only the ids and isTrainer records a live SignIn
     * action.
     */
    interface Presenter : IPresenter<View, Model> {
        /**
         * 获取活动内容详情
         */
        fun getCommunityLiveCampaignDetails(cmmUserID: Int?, campaignID: Int?, scheduleID: Int?)


        //创建或移除一条专题签到记录的某一签到项
        fun settingCommunitySignInInCampaignSignIn(sysID: Int?, campaignID: Int?, contentInCampaignID: Int?, contentScheduleSettingsInCampaignID: Int?, isTrainer: Boolean?, isLiveSignIn: Boolean? = true,
                                                   isLiveAction: Boolean? = true, signInSettingActionType: SignInSettingActionType = SignInSettingActionType.SignIn)
    }

    interface Model : IModel {
        //获取活动内容详情
        fun getCommunityLiveCampaignDetails(cmmUserID: Int?, campaignID: Int?, scheduleID: Int?): Observable<ResponseBody>?

        //创建或移除一条专题签到记录的某一签到项
        fun settingCommunitySignInInCampaign(settingEntity: CmmSignInInCampaignVirtual?): Observable<ResponseBody>?

    }
}

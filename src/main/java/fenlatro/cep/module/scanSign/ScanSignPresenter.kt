/*
 * Runs the scan sign-in screen's two requests against ScanSignModel and reports back to the view.
 * resultObject parses the details into CmmCampaignDetailsVirtual, and a failure reaches the view
 * through the same callback with null. Sign-in first asks for the server time and stamps it on a
 * new CmmSignInInCampaignVirtual before sending it. The reply is then decoded as
 * HttpResponseMessage<Boolean>, and a toast shows the outcome.
 */
package fenlatro.cep.module.scanSign

import java.lang.reflect.Type
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.enums.SignInSettingActionType
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.ParameterizedTypeImpl
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.toast
import fenlatro.cep.webService.utils.ParamsUtil


class ScanSignPresenter : BasePresenter<ScanSignContact.View, ScanSignContact.Model>(), ScanSignContact.Presenter {


    override var mModel: ScanSignContact.Model? = ScanSignModel()

    override fun getCommunityLiveCampaignDetails(
            cmmUserID: Int?, campaignID: Int?, scheduleID: Int?) {
        mModel?.getCommunityLiveCampaignDetails(cmmUserID, campaignID, scheduleID)?.resultObject<CmmCampaignDetailsVirtual>(CmmCampaignDetailsVirtual::class.java, mView, mModel, {
            mView?.getCommunityLiveCampaignDetailsResult(it)
        }, {
            // Null tells the view that the details could not be loaded, so the view has a single
            // result callback to handle.
            mView?.getCommunityLiveCampaignDetailsResult(null)
        })
    }


    override fun settingCommunitySignInInCampaignSignIn(sysID: Int?, campaignID: Int?,
                                                        contentInCampaignID: Int?,
                                                        contentScheduleSettingsInCampaignID: Int?,
                                                        isTrainer: Boolean?,
                                                        isLiveSignIn: Boolean?,
                                                        isLiveAction: Boolean?,
                                                        signInSettingActionType: SignInSettingActionType) {
        // The sign-in time comes from the server's clock through the inherited getServerTime, so
        // the entity is built and sent only inside its callback.
        getServerTime { serverTime ->
            val virtual = CmmSignInInCampaignVirtual().apply {
                this.sysID = sysID
                this.campaignID = campaignID
                this.contentInCampaignID = contentInCampaignID
                this.contentScheduleSettingsInCampaignID = contentScheduleSettingsInCampaignID
                this.isTrainer = isTrainer
                this.signInTime = serverTime
                this.isLiveSignIn = isLiveSignIn
                this.isLiveAction = isLiveAction
                // The enum is sent as its value, not as the enum itself.
                this.signInSettingActionType = signInSettingActionType.value
            }

            mModel?.settingCommunitySignInInCampaign(virtual)?.result(mView, mModel, {
                // 解析为 HttpResponseMessage<Boolean>
                val entity: HttpResponseMessage<Boolean>? = JSONConvertor.ToObject(
                        ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(Boolean::class.javaObjectType)),
                        ParamsUtil.decode(it))
                // Both flags must be true, so success with a false or missing content counts as a
                // failed sign-in. The view is told only in the success case and receives the
                // entity that was sent.
                if (entity?.success == true && entity.content == true) {
                    mView?.settingCommunitySignInInCampaignSignInSuccess(virtual)
                    toast("签到成功！")
                } else {
                    // A null or empty server message falls back to a generic retry prompt.
                    val mes = if (entity?.message.isNullOrEmpty()) {
                        "签到失败,请重试"
                    } else {
                        entity?.message ?: ""
                    }
                    toast(mes)
                }
            }, {
                // Request failures reported by result are shown as a toast, and the view gets no
                // callback.
                toast(it)
            })
        }
    }

}

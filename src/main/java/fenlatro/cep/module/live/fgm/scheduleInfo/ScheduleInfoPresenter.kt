/*
 * Builds a sign-in record stamped with the time that getServerTime supplies, sends it through the
 * model and reacts to the reply. The entity is only filled and sent inside the getServerTime
 * callback, so no request goes out before that time arrives. The reply body is decoded and parsed
 * as a message with boolean content. The view hears of success only when both the success flag and
 * the content are true; every other outcome, including a null message, ends in a toast.
 */
package fenlatro.cep.module.live.fgm.scheduleInfo

import java.lang.reflect.Type
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.enums.SignInSettingActionType
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.ParameterizedTypeImpl
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.toast
import fenlatro.cep.webService.utils.ParamsUtil

class ScheduleInfoPresenter : BasePresenter<IScheduleInfoContact.View, IScheduleInfoContact.Model>(), IScheduleInfoContact.Presenter {
    override var mModel: IScheduleInfoContact.Model? = ScheduleInfoModel()

    override fun settingCommunitySignInInCampaignSignIn(sysID: Int?,
                                                         campaignID: Int?,
                                                         contentInCampaignID: Int?,
                                                         contentScheduleSettingsInCampaignID: Int?,
                                                         isTrainer: Boolean?,
                                                         isLiveSignIn: Boolean?,
                                                         isLiveAction: Boolean?,
                                                         signInSettingActionType: SignInSettingActionType) {
        getServerTime {
            val virtual = CmmSignInInCampaignVirtual().apply {
                this.sysID = sysID
                this.campaignID = campaignID
                this.contentInCampaignID = contentInCampaignID
                this.contentScheduleSettingsInCampaignID = contentScheduleSettingsInCampaignID
                this.isTrainer = isTrainer
                // The value getServerTime hands to this callback becomes the sign-in time.
                this.signInTime = it
                this.isLiveSignIn = isLiveSignIn
                this.isLiveAction = isLiveAction
                // The entity stores the enum's value property, not the enum itself.
                this.signInSettingActionType = signInSettingActionType.value
            }
            // Boolean::class.javaObjectType below gives the boxed java.lang.Boolean, since a
            // generic type argument cannot be the primitive boolean that Boolean::class.java would
            // give.
            mModel?.settingCommunitySignInInCampaign(virtual)?.result(mView, mModel!!,
                    {
                        // The raw response is decoded first, then parsed as HttpResponseMessage<Boolean>
                        val msg = JSONConvertor.ToObject<HttpResponseMessage<Boolean>>(
                                ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(Boolean::class.javaObjectType)),
                                ParamsUtil.decode(it))
                        // A null msg, a false flag, or false or null content all fall to the else
                        // branch.
                        if (msg?.success == true && msg?.content == true) {
                            mView?.settingCommunitySignInInCampaignSignInSuccess(virtual)
                            toast("签到成功！")
                        } else {
                            // Shows the server's message when it is non-empty, otherwise a fixed
                            // retry prompt.
                            toast("${msg?.message.let {
                                if (it.isNullOrEmpty()) {
                                    "签到失败,请重试"
                                } else {
                                    msg?.message.orEmpty()
                                }
                            }}")
                        }
                    },
                    {
                        // The second callback's argument is shown as a toast unchanged.
                        toast(it)
                    })
        }
    }
}

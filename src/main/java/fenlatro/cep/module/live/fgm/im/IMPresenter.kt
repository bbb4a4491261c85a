/*
 * Turns live campaign chat actions from the view into model requests and hands each outcome back
 * to the view. The three list loaders share one model query and differ only in which arguments
 * they fill. On success they pass a mutable list to the matching view callback, and on failure
 * they pass null and show a toast. The four setting methods build an entity, send it, decode the
 * body with ParamsUtil.decode and parse it as HttpResponseMessage<Boolean>. They treat the call as
 * successful only when both success and content are true. Every method does nothing when mModel is
 * null.
 */
package fenlatro.cep.module.live.fgm.im

import java.lang.reflect.Type
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.enums.SignInSettingActionType
import fenlatro.cep.webService.ParameterizedTypeImpl
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.toast
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class IMPresenter : BasePresenterKt<IIMContact.View, IIMContact.Model>(), IIMContact.Presenter {

    /**
     * Created eagerly, but the nullable type makes every method below short-circuit through ?.
     * instead of failing.
     */
    override var mModel: IIMContact.Model? = IMModel()

    override fun getCommunityLiveIMInCampaignListHistory(scheduleID: Int?, minID: Int?) {
        // History and News differ only in which argument slot carries the bound, so keep the
        // positions as they are. If mModel is null, no request is made and the view is never
        // called back.
        mModel?.getCommunityLiveIMInCampaignListWhere(scheduleID, null, minID, null)?.let {
            // resultArray parses the body as an array of CmmLiveIMInCampaignVirtual, and
            // toMutableList gives the view a list it can change. The view callback runs on both
            // paths, receiving null on failure.
            it.resultArray(CmmLiveIMInCampaignVirtual::class.java, mView, mModel, {
                mView?.getCommunityLiveIMInCampaignListHistoryResult(it.toMutableList())
            }, {
                mView?.getCommunityLiveIMInCampaignListHistoryResult(null)
                toast(it)
            })
        }
    }

    override fun getCommunityLiveIMInCampaignListNews(scheduleID: Int?, maxID: Int?) {
        // Here maxID fills the second slot and minID stays null, the reverse of History.
        mModel?.getCommunityLiveIMInCampaignListWhere(scheduleID, maxID, null, null)?.let {
            it.resultArray(CmmLiveIMInCampaignVirtual::class.java, mView, mModel, {
                mView?.getCommunityLiveIMInCampaignListNewsResult(it.toMutableList())
            }, {
                mView?.getCommunityLiveIMInCampaignListNewsResult(null)
                toast(it)
            })
        }
    }

    /**
     * Both bounds are null and the fourth slot is true. showDialog is never sent to the model and
     * is only echoed back to the view on success and failure alike.
     */
    override fun getCommunityLiveIMInCampaignListTop(showDialog: Boolean, scheduleID: Int?) {
        mModel?.getCommunityLiveIMInCampaignListWhere(scheduleID, null, null, true)?.let {
            it.resultArray(CmmLiveIMInCampaignVirtual::class.java, mView, mModel, {
                mView?.getCommunityLiveIMInCampaignListTopResult(showDialog, it.toMutableList())
            }, {
                mView?.getCommunityLiveIMInCampaignListTopResult(showDialog, null)
                toast(it)
            })
        }
    }

    override fun settingCommunityLiveIMInCampaign(id: Int?, contentId: Int?, text: String?, type: Int?) {
        // The same instance that is sent is later handed to the success callback, so the view gets
        // exactly what was requested, not a server copy.
        val settingEntity = CmmLiveIMInCampaignVirtual().apply {
            contentScheduleSettingsInCampaignID = id
            contentInCampaignID = contentId
            message = text
            messageType = type
        }
        mModel?.settingCommunityLiveIMInCampaign(settingEntity)?.let {
            it.result(mView, mModel, {
                // ParameterizedTypeImpl supplies the generic type lost to erasure. javaObjectType
                // gives java.lang.Boolean, so a null content parses as null rather than failing.
                // With success true but content false or null, the call still counts as a failure.
                val response = JSONConvertor.ToObject<HttpResponseMessage<Boolean>>(ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(Boolean::class.javaObjectType)), ParamsUtil.decode(it))
                if (response?.success == true && response.content == true) {
                    mView?.settingCommunityLiveIMInCampaignSuccess(settingEntity)
                } else {
                    // The fallback text applies only when message is null. An empty message toasts
                    // an empty string, unlike the other setters, which also use the fallback for
                    // empty.
                    toast(response?.message ?: "发送失败,请重试")
                }
            }, {
                toast(it)
            })
        }
    }

    override fun settingCommunityCampaignBannedAllChat(scheduleID: Int?, allowChat: Boolean?) {
        val settingEntity = CmmContentScheduleSettingsInCampaignVirtual().apply {
            sysID = scheduleID
            this.allowChat = allowChat
        }
        mModel?.settingCommunityCampaignBannedAllChat(settingEntity)?.let {
            it.result(mView, mModel, {
                val response = JSONConvertor.ToObject<HttpResponseMessage<Boolean>>(ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(Boolean::class.javaObjectType)), ParamsUtil.decode(it))
                if (response?.success == true && response.content == true) {
                    mView?.settingCommunityCampaignBannedAllChatSuccess(settingEntity)
                } else {
                    // isNullOrEmpty picks the fallback. The trailing ?: "" only satisfies the
                    // non-null parameter type, because message is known non-empty on that branch.
                    toast(if (response?.message.isNullOrEmpty()) "操作失败,请重试" else response?.message ?: "")
                }
            }, {
                toast(it)
            })
        }
    }

    /**
     * showResponseTips silences both the parse-failure and the request-failure toasts. On success
     * it is forwarded to the view unchanged.
     */
    override fun settingCommunityCampaignIMTop(position: Int?, id: Int?, isTop: Boolean?, showResponseTips: Boolean) {
        val settingEntity = CmmLiveIMInCampaignVirtual().apply {
            sysID = id
            this.isTop = isTop
        }
        mModel?.settingCommunityCampaignIMTop(settingEntity)?.let {
            it.result(mView, mModel, {
                val response = JSONConvertor.ToObject<HttpResponseMessage<Boolean>>(ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(Boolean::class.javaObjectType)), ParamsUtil.decode(it))
                if (response?.success == true && response.content == true) {
                    // position is never sent to the model and is only passed back so the view
                    // receives it along with the entity.
                    mView?.settingCommunityCampaignIMTopSuccess(position, settingEntity, showResponseTips)
                } else if (showResponseTips) {
                    toast(if (response?.message.isNullOrEmpty()) "操作失败,请重试" else response?.message ?: "")
                }
            }, {
                // The request-failure toast obeys the same flag, so a silent call shows nothing on
                // any failure path.
                if (showResponseTips) {
                    toast(it)
                }
            })
        }
    }

    override fun settingCommunitySignInInCampaignBanned(position: Int, id: Int?, contentId: Int?,
                                                        scheduleId: Int?, signInUser: Int?,
                                                        isBannedChat: Boolean?,
                                                        signInSettingActionType: SignInSettingActionType) {
        // The id argument is stored in campaignID, and the enum is sent as its value field rather
        // than the enum itself.
        val settingEntity = CmmSignInInCampaignVirtual().apply {
            campaignID = id
            contentInCampaignID = contentId
            contentScheduleSettingsInCampaignID = scheduleId
            this.signInUser = signInUser
            this.isBannedChat = isBannedChat
            this.signInSettingActionType = signInSettingActionType.value
        }
        mModel?.settingCommunitySignInInCampaign(settingEntity)?.let {
            it.result(mView, mModel, {
                val response = JSONConvertor.ToObject<HttpResponseMessage<Boolean>>(ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(Boolean::class.javaObjectType)), ParamsUtil.decode(it))
                if (response?.success == true && response.content == true) {
                    // As in the other setters, position travels only to the view callback, and the
                    // entity returned is the one that was sent.
                    mView?.settingCommunitySignInInCampaignBannedSuccess(position, settingEntity)
                } else {
                    toast(if (response?.message.isNullOrEmpty()) "操作失败,请重试" else response?.message ?: "")
                }
            }, {
                toast(it)
            })
        }
    }
}

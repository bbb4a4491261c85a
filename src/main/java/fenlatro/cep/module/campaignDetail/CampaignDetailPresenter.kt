/*
 * Drives the campaign detail screen by calling Model requests, parsing each ResponseBody through
 * the httpExt extensions, and reporting outcomes to mView as callbacks, dialogs or toasts. Detail
 * loading runs in two steps, fetching server time first, so the view always receives a reference
 * Date with the details. Enrollment branches on settingRegister between the enroll and cancel
 * requests, which have different response shapes.
 */
package fenlatro.cep.module.campaignDetail

import java.lang.reflect.Type
import java.util.Date
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.EnrollUsersInCampaignExtraContent
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.webService.ParameterizedTypeImpl
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.toast
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.ext.dv

class CampaignDetailPresenter : BasePresenter<ICampaignDetailContact.View, ICampaignDetailContact.Model>(), ICampaignDetailContact.Presenter {

    override var mModel: ICampaignDetailContact.Model? = CampaignDetailModel()

    override fun getServerDate(result: (Date) -> Unit) {
        this.getServerTime {
            result(it)
        }
    }

    override fun getCommunityCampaignDetails(campaignID: Int?, cmmUserID: Int?, isOwner: Boolean?) {
        // Server time is fetched first. If str2Date returns null or the request fails, the device
        // clock Date() is used instead, so the detail load goes ahead either way.
        mModel?.getServerTime()?.result(mView, mModel, {
            val serverTime = CommonHelper.str2Date(it) ?: Date()
            getCommunityCampaignDetails(campaignID, cmmUserID, isOwner, serverTime)
        }, {
            getCommunityCampaignDetails(campaignID, cmmUserID, isOwner, Date())
        })
    }

    private fun getCommunityCampaignDetails(campaignID: Int?, cmmUserID: Int?, isOwner: Boolean?, serverTime: Date) {
        mModel?.getCommunityCampaignDetails(campaignID, cmmUserID, isOwner)?.resultObject(CmmCampaignDetailsVirtual::class.java, mView, mModel, {
            mView?.getCommunityCampaignDetailsResult(it, serverTime)
        }, {
            // The view is called back on failure too, with null details, so it hears back on both
            // paths.
            toast(it)
            mView?.getCommunityCampaignDetailsResult(null, serverTime)
        }, "请稍后")
    }

    override fun settingCommunityEnrollUsersInCampaign(settingRegister: Boolean,
                                                       campaignID: Int?,
                                                       register: Int?,
                                                       isJoinOnline: Boolean
    ) {
        when (settingRegister) {
            true -> {
                mModel?.settingCommunityEnrollUsersInCampaign(campaignID, register, isJoinOnline)?.result(mView, mModel, { res ->
                    val extraRes = ParamsUtil.decode(res)
                    val type = ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(Boolean::class.javaObjectType, EnrollUsersInCampaignExtraContent::class.java))
                    @Suppress("UNCHECKED_CAST")
                    (JSONConvertor.ToObject(type, extraRes) as HttpResponseMessage<Boolean, EnrollUsersInCampaignExtraContent>?).let {
                        // Success needs both the success flag and content to be true. Anything
                        // else, including a null parse result, goes to the fail callback with
                        // whatever extraContent was parsed.
                        if (it?.success == true && it.content == true) {
                            mView?.msgDialog("报名成功")
                            mView?.settingCommunityEnrollUsersInCampaignSuccess(settingRegister, isJoinOnline)
                        } else {
                            mView?.settingCommunityEnrollUsersInCampaignFail(settingRegister, it?.extraContent, isJoinOnline)
                        }
                    }
                }, { err -> toast(err) }, "报名中")
            }
            else -> mModel?.cancelCommunityEnrollUsersInCampaign(campaignID, register, isJoinOnline)?.resultObject(Boolean::class.javaObjectType, mView, mModel, { res ->
                if (res) {
                    mView?.msgDialog("取消报名成功")
                    mView?.settingCommunityEnrollUsersInCampaignSuccess(settingRegister, isJoinOnline)
                } else mView?.msgDialog("取消报名失败，请重试")
            }, { err -> toast(err) }, "正在取消报名")

        }
    }

    override fun settingShoppingCart(campaignID: Int?, price: String?, isJoinOnline: Boolean?, communityUserID: Int?) {
        mModel?.settingShoppingCart(campaignID, price, isJoinOnline, communityUserID)?.resultHttpResponseMessageObject(Boolean::class.javaObjectType, mView, mModel, {
            // Both success and content must be true. Otherwise a dialog shows the response
            // message, with a fallback string applied.
            if (it.success == true && it.content == true)
                mView?.settingShoppingCartSuccess(campaignID, price, isJoinOnline, communityUserID)
            else mView?.msgDialog(it.message.dv("加入购物车失败，请重试"))
        }, {
            mView?.toast(it)
        })
    }
}

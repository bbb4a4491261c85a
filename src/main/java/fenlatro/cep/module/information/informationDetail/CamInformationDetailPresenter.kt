/*
 * Fetches attachments through the model and hands either the parsed list or an error message back
 * to the view.
 */
package fenlatro.cep.module.information.informationDetail

import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageArray
import fenlatro.mvp.applibrary.ext.dv

class CamInformationDetailPresenter : BasePresenter<ICamInformationDetailContact.View, ICamInformationDetailContact.Model>(), ICamInformationDetailContact.Presenter {
    override var mModel: ICamInformationDetailContact.Model? = CamInformationDetailModel()

    override fun getAttachmentsInCampaignAllListWhere(
        campaignId: Int?,
        contentInCampaignId: Int?,
        informationInCampaignId: Int?
    ) {
        // The entity class tells resultHttpResponseMessageArray what to parse the array into; if
        // mModel is null, no request is made and no callback fires.
        mModel?.getAttachmentsInCampaignAllListWhere(campaignId, contentInCampaignId, informationInCampaignId)?.resultHttpResponseMessageArray(
            CmmAttachmentsInCampaignVirtual::class.java, mView, mModel,
            onSuccess = { attachments ->
                if (attachments.success == true) {
                    // Only success equal to true reaches the view; a null content is passed on as
                    // null, which the view handles like an empty list.
                    mView?.getAttachmentsInCampaignAllListResult(attachments.content?.toMutableList())
                } else {
                    mView?.toast(attachments.message.dv("获取附件失败"))
                }
            },
            onFail = { mView?.toast(it) }
        )
    }
}

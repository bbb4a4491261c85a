/*
 * Ties the three MVP roles of the information detail screen together. The Model returns the raw
 * ResponseBody stream, and the Presenter starts the request and returns nothing. The View receives
 * the attachment list, possibly null, through a callback.
 */
package fenlatro.cep.module.information.informationDetail

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ICamInformationDetailContact {
    interface Model : IModel {
        fun getAttachmentsInCampaignAllListWhere(campaignId:Int?, contentInCampaignId:Int?, informationInCampaignId:Int?): Observable<ResponseBody>
    }

    interface Presenter : IPresenter<View, Model> {
        fun getAttachmentsInCampaignAllListWhere(campaignId:Int?, contentInCampaignId:Int?, informationInCampaignId:Int?)
    }

    interface View : IView<Presenter> {
        fun getAttachmentsInCampaignAllListResult(attachments: MutableList<CmmAttachmentsInCampaignVirtual>?)
    }
}

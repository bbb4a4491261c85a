/*
 * Sends refund applications and fetches refund reasons for the view, both as model requests whose
 * results come back through the shared result helpers. Each call runs only when mModel is
 * non-null, and outcomes reach the view only through mView, so a detached view gets no callback.
 */
package fenlatro.cep.module.order.refundApply

import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.mvp.applibrary.ext.dv

class RefundApplyPresenter : BasePresenter<IRefundApplyContact.View, IRefundApplyContact.Model>(),IRefundApplyContact.Presenter {
    override var mModel: IRefundApplyContact.Model? = RefundApplyModel()

    override fun settingOrderApplyRefund(settingEntities: MutableList<CmmProductInOrderVirtual>) {
        mModel?.settingOrderApplyRefund(settingEntities)?.apply {
            resultHttpResponseMessageObject(Boolean::class.javaObjectType, mView, mModel, onSuccess = {
                if(it.success == true && it.content == true){
                    mView?.settingOrderApplyRefundSuccess(settingEntities)
                }else{
                    mView?.toast(it.message.dv("抱歉，提交失败，请重试"))
                }
            }, onFail = { mView?.toast(it) })
        }
    }

    override fun getCommunityRefundReason() {
        mModel?.getPickListAllListWhere(PickListCategory.CommunityRefundReason)?.apply {
            resultArray(StdPickListVirtual::class.java, mView, mModel
                    , onSuccess = {
                        mView?.getCommunityRefundReasonSuccess(it)
                    }
                    , onFail = { mView?.toast(it) })
        }
    }
}

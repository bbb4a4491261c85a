/*
 * Loads one news item for the detail screen. It first gets the server time, then asks the model
 * for the item and decodes the response as CmmNewsVirtual. The content and the time go to the view
 * together; a failed or unsuccessful response becomes a toast.
 */
package fenlatro.cep.module.cmmNews.cmmNewsDetail

import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.mvp.applibrary.ext.dv

class CmmNewsDetailPresenter : BasePresenter<ICmmNewsDetailContact.View, ICmmNewsDetailContact.Model>(),
        ICmmNewsDetailContact.Presenter {

    override var mModel: ICmmNewsDetailContact.Model? = CmmNewsDetailModel()

    override fun getCmmNewsDetail(cmmNewsId: Int?) {
        // The detail request starts only inside the getServerTime callback, so the view gets the
        // item and the time together.
        getServerTime { serverTime ->
            val getCmmNewsDetailResult = mModel?.getCmmNewsDetail(cmmNewsId)
            getCmmNewsDetailResult?.resultHttpResponseMessageObject(CmmNewsVirtual::class.java, mView, mModel, { message ->
                if (message.success == true)
                    mView?.getCmmNewsDetailResult(message.content, serverTime)
                else
                    mView?.toast(message.message.dv("获取数据失败，请重试"))
            }, { msg ->
                mView?.toast(msg)
            })
        }
    }
}

package fenlatro.cep.module.base

import java.util.Date
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.webService.RequestHelper
import fenlatro.cep.webService.httpExt.result
import fenlatro.mvp.applibrary.mvp.BasePresenterKt
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.ITopView

abstract class BasePresenter<V : ITopView, M : IModel> : BasePresenterKt<V, M>() {

    // Falls back to the local time when the server time can't be parsed or fetched
    fun getServerTime(result: (Date) -> Unit) {
        // Both the success and error callbacks report a time, so callers get a Date on either
        // path.
        RequestHelper.getService().getServerTime().result(this.mView, this.mModel, {
            result(CommonHelper.str2Date(it) ?: Date())
        }, {
            result(Date())
        })
    }
}

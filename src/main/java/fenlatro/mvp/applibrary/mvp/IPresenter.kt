/*
 * A presenter keeps its view through getMView/setMView and its model in mModel. attachView stores
 * the view; detachView drops it and clears the model's subscriptions. getContext uses the attached
 * view's context, otherwise LibApplication.context.
 */
package fenlatro.mvp.applibrary.mvp

import android.content.Context
import fenlatro.mvp.applibrary.base.LibApplication

/**
 * MVP的Presenter：持有View和Model
 */
interface IPresenter<V : ITopView, M : IModel> : ITopPresenter {

    var mModel: M?

    fun getMView(): V?

    fun setMView(mView: V?)

    fun attachView(view: V) {
        setMView(view)
    }

    fun checkViewAttached() {
        if (getMView() == null) throw IllegalStateException("View not attached: call attachView first")
    }

    fun detachView() {
        setMView(null)
        mModel?.onDetach()
    }

    fun getContext(): Context = getMView()?.ctx ?: LibApplication.context
}

/*
 * Gives IPresenter implementations a field-backed view: getMView and setMView read and write
 * mView, while the attach, check, detach and context overrides pass straight to the interface
 * defaults.
 */
package fenlatro.mvp.applibrary.mvp

import android.content.Context

abstract class BasePresenterKt<V : ITopView, M : IModel> : IPresenter<V, M> {

    @JvmField
    protected var mView: V? = null

    override fun attachView(view: V) {
        super.attachView(view)
    }

    override fun checkViewAttached() {
        super.checkViewAttached()
    }

    override fun detachView() {
        super.detachView()
    }

    override fun getContext(): Context {
        return super.getContext()
    }

    override fun getMView(): V? {
        return mView
    }

    override fun setMView(mView: V?) {
        this.mView = mView
    }
}

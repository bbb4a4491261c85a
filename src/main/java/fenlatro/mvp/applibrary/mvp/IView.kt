/*
 * A view that owns its presenter, made by createPresenter, and an optional pull-to-refresh layout.
 * Without that layout, isRefreshing is false and finishRefresh does nothing.
 */
package fenlatro.mvp.applibrary.mvp

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * MVP的View：持有Presenter，并可绑定一个下拉刷新控件
 */
interface IView<P : ITopPresenter> : ITopView {

    var mPresenter: P?

    fun createPresenter(): P

    fun getRefreshView(): SmartRefreshLayout?

    val isRefreshing: Boolean
        get() = getRefreshView()?.isRefreshing ?: false

    fun finishRefresh(success: Boolean = true) {
        getRefreshView()?.finishRefresh(success)
    }

    /**
     * attach hands this view over only when the presenter is an IPresenter; the cast does not
     * check the view type against V.
     */
    @Suppress("UNCHECKED_CAST")
    fun attach() {
        (mPresenter as? IPresenter<ITopView, *>)?.attachView(this)
    }

    fun detach() {
        (mPresenter as? IPresenter<*, *>)?.detachView()
    }
}

/*
 * Contract for a view that switches between success, empty, error and loading layouts. It reports
 * each change through a state callback and takes its data from a state bean.
 */
package fenlatro.mvp.applibrary.state

import android.view.View

/**
 * Success is 0 here, unlike a bean's ok code of 1, so the two codes are not interchangeable.
 */
const val STATE_SUCCESS = 0

const val STATE_EMPTY = 1

const val STATE_ERROR = 2

const val STATE_LOADING = 3

interface IStateView {

    var bindView: View

    @ViewState
    var curState:Int

    /**
     * 状态变化回调
     */
    @ViewState
    var onStateChanged: (state:Int) -> Unit

    /**
     * 显示空布局
     */
    fun showEmpty(msg: String? = null)

    var emptyMsg: String?
    /**
     * 显示错误布局
     */
    fun showError(msg: String? = null)

    var errorMsg: String?

    fun showSuccess()

    /**
     * 显示加载布局
     */
    fun showLoading()

    var onRetry: () -> Unit

    /**
     * Maps a bean to one of the four state constants.
     */
    fun <T,DATA : IListBean<out T>> getState(bean: IStateBean<out T,out DATA>): Int

    fun <T,DATA : IListBean<out T>> setData(bean: IStateBean<out T,out DATA>)

}

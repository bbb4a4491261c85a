/*
 * Single-method callback, usable as a lambda, invoked once the body layout has been inflated and
 * attached.
 */
package fenlatro.mvp.applibrary.view.circledialog.view.listener

import fenlatro.mvp.applibrary.view.circledialog.CircleViewHolder

/**
 * 自定义内容布局创建后回调，用于查找并设置其中的控件
 */
fun interface OnCreateBodyViewListener {
    fun onCreateBodyView(holder: CircleViewHolder)
}

/*
 * A model holds an optional pool of Rx subscriptions. Requests are added to it, and onDetach
 * disposes them all while leaving the pool reusable. With no pool, both calls do nothing.
 */
package fenlatro.mvp.applibrary.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * MVP的Model：请求的订阅放入订阅池，解绑时一起取消
 */
interface IModel {

    val mDisposablePool: CompositeDisposable?

    fun addDisposable(disposable: Disposable) {
        mDisposablePool?.add(disposable)
    }

    fun onDetach() {
        mDisposablePool?.clear()
    }
}

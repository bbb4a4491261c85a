/*
 * Base model that holds a lazily created CompositeDisposable for collecting subscriptions.
 */
package fenlatro.mvp.applibrary.mvp

import io.reactivex.disposables.CompositeDisposable

open class BaseModelKt
{
    /**
     * 订阅池
     */
    val mDisposablePool by lazy {
        CompositeDisposable()
    }
}

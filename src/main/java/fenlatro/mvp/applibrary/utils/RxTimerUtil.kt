package fenlatro.mvp.applibrary.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object RxTimerUtil {

    /**
     * postDelay and interval keep separate subscriptions; cancel() stops both.
     */
    private var mDisPosable: Disposable? = null
    private var mIntervalDisposable: Disposable? = null

    fun postDelay(milliseconds: Long, task: ((Long) -> Unit)? = null) {
        // timer emits one value, 0, on the main thread after the delay, then completes.
        mDisPosable = Observable.timer(milliseconds, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                task?.invoke(it)
            }
    }

    fun interval(milliseconds: Long, task: ((Long) -> Unit)? = null) {
        // Emits 0, 1, 2 and so on, the first after one full period, until cancel() is called.
        // A running interval is stopped first; a pending postDelay still runs.
        mIntervalDisposable?.dispose()
        mIntervalDisposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                task?.invoke(it)
            }
    }

    fun cancel() {
        // A null isDisposed counts as already disposed.
        if (mDisPosable != null && !(mDisPosable?.isDisposed?: true)) {
            mDisPosable?.dispose()
        }
        mIntervalDisposable?.dispose()
    }

}

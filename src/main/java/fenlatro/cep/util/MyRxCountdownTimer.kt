/*
 * Counts down once per second on the main thread with an RxJava interval. It reports the remaining
 * seconds to a CallBack and calls onFinish when the tick index reaches sec. start does nothing
 * while a subscription is still active, and cancel disposes it so that start can run again.
 */
package fenlatro.cep.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class MyRxCountdownTimer(private var sec: Int? = 0, private var callBack: CallBack? = null) {

    private var mDisPosable: Disposable? = null

    interface CallBack {
        fun onCountDown(sec: Int)
        fun onFinish()
    }

    fun setSec(sec: Int) {
        this.sec = sec
    }

    fun setCallBack(callBack: CallBack?) {
        this.callBack = callBack
    }

    /**
     * 开始作业
     */
    fun start() {
        mDisPosable?.run {
            if (!this.isDisposed) return
        }
        this.mDisPosable = Observable.interval(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(l: Long) {
                    // The tick index l starts at 0 after one second. With sec 3 the callback gets
                    // 3, 2 and 1, then onFinish on the fourth tick. A null sec never finishes and
                    // counts 0, -1, -2 onward.
                    if (sec == null || sec != l.toInt()) {
                        callBack?.onCountDown((sec ?: 0) - l.toInt())
                    } else {
                        callBack?.onFinish()
                        cancel()
                    }

                }
            })
    }

    /**
     * 取消作业
     */
    fun cancel() {
        mDisPosable?.let {
            if (it.isDisposed) return

            it.dispose()
            mDisPosable = null
        }
    }
}

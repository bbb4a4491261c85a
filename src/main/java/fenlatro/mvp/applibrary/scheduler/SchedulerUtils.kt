/*
 * Holds an Rx transformer, applied with compose, that subscribes upstream on the io scheduler and
 * delivers results on the Android main thread.
 */
package fenlatro.mvp.applibrary.scheduler

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerUtils {

    /**
     * 在io线程订阅，在主线程接收结果
     */
    fun <T> ioToMain(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}

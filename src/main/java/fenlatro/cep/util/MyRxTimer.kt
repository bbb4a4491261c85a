package fenlatro.cep.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import fenlatro.cep.entity.extra.TimerTaskEntity
import fenlatro.mvp.applibrary.ext.logd

/**
 * Drives all tagged tasks from one shared one-second tick on the main thread. Each unpaused task
 * runs every sec ticks.
 */
class MyRxTimer {

    private var mDisPosable: Disposable? = null
    private var tasks: MutableList<TimerTaskEntity> = mutableListOf()

    /**
     * 添加任务
     *
     * @param tag 任务的tag
     * @param sec 任务执行时间间隔(秒)
     * @param task 任务
     */
    fun addTask(
        tag: Int,
        sec: Int,
        task: ((Int?) -> Unit)?
    ) {
        addTask(TimerTaskEntity(tag, sec, task))
    }

    /**
     * 添加任务
     *
     * @param task 任务
     */
    fun addTask(task: TimerTaskEntity) {
        // Tags are unique, so a task whose tag is already present is not added again. A task
        // flagged for removal but not yet dropped by a tick is kept instead.
        task.cancel = false
        if (!hasTask(task)) {
            tasks.add(task)
        }
    }

    /**
     * 设置定时器暂停
     *
     * @param task 对应任务
     * @param doOnceNow 是否立即执行一次后暂停
     */
    fun setTaskPause(task: TimerTaskEntity?, doOnceNow: Boolean = false): Boolean =
        setTaskPause(task?.tag, doOnceNow)

    /**
     * 设置定时器继续
     *
     * @param task 对应任务
     * @param doOnceNow 是否立即执行一次后继续
     */
    fun setTaskContinue(task: TimerTaskEntity?, doOnceNow: Boolean = false): Boolean =
        setTaskContinue(task?.tag, doOnceNow)

    /**
     * 设置所有定时器暂停
     *
     * @param doOnceNow 是否立即执行一次后暂停
     */
    fun setTaskPause(doOnceNow: Boolean = false) {
        // With doOnceNow, each task runs at once with its accumulated count, and its count
        // restarts at 0.
        tasks.forEach {
            it.pause = true
            if (doOnceNow) {
                logd("task tag: ${it.tag} doWork")
                it.task?.invoke(it.SEC_COUNT)
                it.SEC_COUNT = 0
            }
        }
    }

    /**
     * 设置定时器暂停
     *
     * @param tag 对应任务TAG
     * @param doOnceNow 是否立即执行一次后暂停
     */
    fun setTaskPause(tag: Int?, doOnceNow: Boolean = false): Boolean =
        setTaskControl(tag, true, doOnceNow)

    /**
     * 设置定时器继续
     *
     * @param tag 对应任务TAG
     * @param doOnceNow 是否立即执行一次后继续
     */
    fun setTaskContinue(tag: Int?, doOnceNow: Boolean = false): Boolean =
        setTaskControl(tag, false, doOnceNow)


    /**
     * 设置定时器暂停or继续
     *
     * @param task 对应任务
     * @param pause 是否不执行(true:不执行；false:执行)
     * @param doOnceNow 是否立即执行一次后暂停
     */
    fun setTaskControl(
        task: TimerTaskEntity?,
        pause: Boolean,
        doOnceNow: Boolean
    ): Boolean = setTaskControl(task?.tag, pause, doOnceNow)

    /**
     * 设置定时器暂停or继续
     *
     * @param tag 对应任务TAG
     * @param pause 是否不执行(true:不执行；false:执行)
     * @param doOnceNow 是否立即执行一次后继续
     */
    fun setTaskControl(
        tag: Int?,
        pause: Boolean,
        doOnceNow: Boolean = false
    ): Boolean {
        tasks.forEach {
            // Only the first task with a matching tag is changed. A null tag matches nothing and
            // returns false.
            if (tag != null && tag == it.tag) {
                it.pause = pause
                if (doOnceNow) {
                    logd("task tag: ${it.tag} doWork")
                    it.task?.invoke(it.SEC_COUNT)
                    it.SEC_COUNT = 0
                }
                return true
            }
        }
        return false
    }

    /**
     * 移除任务
     *
     * @param task 对应任务
     */
    fun removeTask(task: TimerTaskEntity?): Boolean = removeTask(task?.tag)

    /**
     * 移除任务
     *
     * @param tag 对应任务TAG
     */
    fun removeTask(tag: Int?): Boolean {
        tasks.forEach {
            if (tag != null && tag == it.tag) {
                // Removal is deferred: the task is only flagged here, and the next tick drops it
                // through the iterator.
                it.cancel = true
                return true
            }
        }
        return false
    }

    fun getTask(tag: Int): TimerTaskEntity? {
        tasks.forEach {
            if (tag == it.tag) return it
        }
        return null
    }

    /**
     * 是否已添加了该任务
     */
    fun hasTask(task: TimerTaskEntity?): Boolean {
        task ?: return false
        return hasTask(task.tag)
    }

    /**
     * 是否已添加了该任务
     */
    fun hasTask(tag: Int): Boolean {
        tasks.forEach {
            if (tag == it.tag) return true
        }
        return false
    }

    /**
     * 开始作业
     */
    fun start() {
        // Calling start while the timer is running does nothing. Tasks added before or after start
        // are served alike.
        mDisPosable?.run {
            if (!this.isDisposed) return
        }
        this.mDisPosable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(l: Long) {

                    val iterator = tasks.iterator()

                    while (iterator.hasNext()) {
                        iterator.next().let {

                            if (it.cancel) {
                                this@MyRxTimer.logd("task tag: ${it.tag} is remove")
                                iterator.remove()
                                return@let
                            }

                            // Paused tasks return before the increment, so their count stays
                            // frozen while paused.
                            if (it.pause) {
                                this@MyRxTimer.logd("task tag: ${it.tag} is pause")
                                return@let
                            }

                            this@MyRxTimer.logd("task tag: ${it.tag} SEC_COUNT：${it.SEC_COUNT}")

                            // isDelay == false forces a run on the first unpaused tick. It is then
                            // cleared to null, so later runs follow sec only.
                            if (it.SEC_COUNT >= it.sec || it.isDelay == false) {
                                it.task?.invoke(it.SEC_COUNT)
                                this@MyRxTimer.logd("task tag: ${it.tag} doWork")
                                it.SEC_COUNT = 0
                                it.isDelay = null
                            }

                            // The count is also incremented right after a run, leaving it at 1.
                            // With sec = 3, the task then runs every third tick.
                            it.SEC_COUNT++
                        }
                    }

                }
            })
    }

    /**
     * 取消所有作业
     */
    fun cancelAll() {
        mDisPosable?.let {
            if (it.isDisposed) return

            it.dispose()
            // Tasks are cleared only when a running timer is disposed. If the timer was never
            // started, the list is kept.
            tasks.clear()
            mDisPosable = null
        }
    }



}

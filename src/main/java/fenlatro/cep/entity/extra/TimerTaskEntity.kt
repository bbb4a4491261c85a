/*
 * A tagged periodic task: an interval in seconds, a callback given a second count, and pause,
 * cancel and delay flags.
 */
package fenlatro.cep.entity.extra

class TimerTaskEntity(var tag: Int = 0, var sec: Int = 0, var task: ((secCount: Int) -> Unit)? = null) {
    var SEC_COUNT = 0

    /**
     * 是否暂停
     */
    var pause = false

    /**
     * 是否取消
     */
    var cancel = false

    var isDelay: Boolean? = false
}

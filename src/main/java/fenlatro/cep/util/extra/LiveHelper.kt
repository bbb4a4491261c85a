/*
 * Tells where a live session stands by checking a reference time against its optional start and
 * end. The reference is the server time when given and the device clock otherwise. Not started is
 * derived as neither finished nor started.
 */
package fenlatro.cep.util.extra

import fenlatro.cep.util.CommonHelper
import java.util.Date

object LiveHelper {

    /**
     * 是否已经结束
     */
    fun isFinished(end: Date?, serverTime: Date?): Boolean {
        return end?.run {
            val compareTime = serverTime ?: Date()
            CommonHelper.isTimeAfter(compareTime, this)
        } ?: false
    }

    /**
     * 是否未开始
     */
    fun isNotStart(start: Date?, end: Date?, serverTime: Date?): Boolean {
        return !isFinished(end, serverTime) && !isStarted(start, end, serverTime)
    }

    /**
     * 是否已经开始
     */
    fun isStarted(startTime: Date?, endTime: Date?, serverTime: Date?): Boolean {
        val compareTime = serverTime ?: Date()
        if (startTime != null && endTime != null) {
            return CommonHelper.isTimeAfter(compareTime, startTime) && !CommonHelper.isTimeAfter(compareTime, endTime)
        }
        if (startTime != null) {
            return CommonHelper.isTimeAfter(compareTime, startTime)
        }
        if (endTime != null) {
            return !CommonHelper.isTimeAfter(compareTime, endTime)
        }
        // With neither bound the session counts as started, so isNotStart is then always false.
        return true
    }

}

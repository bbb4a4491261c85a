/*
 * Writes to the Android log at a chosen level. Each public method passes its level to maxPrint,
 * which splits the message so each entry holds at most 2000 characters. typePrint then picks the
 * matching Log call.
 */
package fenlatro.mvp.applibrary.utils

import android.util.Log

object LogUtils {

    private const val MAX_LENGTH: Int = 2000

    private enum class Type { I, E, D, W, V }

    fun i(tag: String?, msg: String?) {
        maxPrint(Type.I, tag, msg)
    }

    fun e(tag: String?, msg: String?) {
        maxPrint(Type.E, tag, msg)
    }

    fun d(tag: String?, msg: String?) {
        maxPrint(Type.D, tag, msg)
    }

    fun w(tag: String?, msg: String?) {
        maxPrint(Type.W, tag, msg)
    }

    fun v(tag: String?, msg: String?) {
        maxPrint(Type.V, tag, msg)
    }

    private fun maxPrint(type: Type, tag: String?, msg: String?) {
        // A null message counts as length 0 and is logged as an empty string. Example: 4500
        // characters give tag[1] and tag[2] with 2000 each and tag[3] with the last 500. Each
        // chunk starts with a space and a newline.
        if ((msg?.length ?: 0) > MAX_LENGTH) {
            var stdMsg = msg ?: ""
            var count = MAX_LENGTH + 1
            var index = 0
            while (count > MAX_LENGTH) {
                typePrint(type, "$tag[${++index}]", " \n${stdMsg.substring(0, MAX_LENGTH)}")
                stdMsg = stdMsg.substring(MAX_LENGTH)
                count = stdMsg.length
            }
            if (count <= MAX_LENGTH) {
                typePrint(type, "$tag[${++index}]", " \n$stdMsg")
            }
        } else {
            typePrint(type, tag, msg ?: "")
        }
    }

    private fun typePrint(type: Type, tag: String?, msg: String) {
        when (type) {
            Type.I -> Log.i(tag, msg)
            Type.E -> Log.e(tag, msg)
            Type.W -> Log.w(tag, msg)
            Type.D -> Log.d(tag, msg)
            Type.V -> Log.v(tag, msg)
        }
    }

}

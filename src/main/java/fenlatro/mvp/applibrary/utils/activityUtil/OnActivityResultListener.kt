/*
 * Callback that receives the result code and optional data of a finished launch.
 */
package fenlatro.mvp.applibrary.utils.activityUtil

import android.content.Intent

fun interface OnActivityResultListener {
    fun onActivityResult(resultCode: Int, data: Intent?)
}

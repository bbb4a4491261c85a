/*
 * Shows short or long toasts from literal text or string resource IDs. The resource overloads
 * resolve the string and delegate to the text versions, and the centred variant uses the library
 * application context.
 */
package fenlatro.mvp.applibrary.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import fenlatro.mvp.applibrary.base.LibApplication

object ToastUtil {
    /**
     * Lets Java callers omit the duration, which defaults to a short toast.
     */
    @JvmOverloads
    fun showToast(context: Context, content: String,duration:Int = Toast.LENGTH_SHORT) {
        var mToast = Toast.makeText(context.applicationContext, "", duration)
        mToast.setText(content)
        mToast.show()
    }

    fun showToast(context: Context, resid: Int) {
        showToast(context, context.getString(resid))
    }

    fun showToastLong(context: Context, content: String) {
        showToast(context, content,Toast.LENGTH_LONG)
    }

    fun showToastLong(context: Context, resid: Int) {
        showToastLong(context, context.getString(resid))
    }

    /**
     * 屏幕居中的短提示，用应用的Context
     */
    fun showCenterToastShort(content: String) {
        val toast = Toast.makeText(LibApplication.context, content, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

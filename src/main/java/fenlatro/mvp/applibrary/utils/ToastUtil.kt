package fenlatro.mvp.applibrary.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmOverloads
    fun showToast(context: Context, content: String,duration:Int = Toast.LENGTH_SHORT) {
        // Built from the application context so the toast holds no reference to the calling
        // Activity. A new Toast is created on every call.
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
}

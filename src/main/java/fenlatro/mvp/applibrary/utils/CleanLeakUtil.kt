/*
 * Clears the input method manager's private references to views that belong to a given context,
 * reading and nulling its fields through reflection so it stops holding those views. A null
 * context is ignored.
 */
package fenlatro.mvp.applibrary.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object CleanLeakUtil {

    fun fixInputMethodManagerLeak(destContext: Context?) {
        if (destContext == null) {
            return
        }
        val imm = destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")

        for (param in arr) {
            try {
                val f = imm::class.java.getDeclaredField(param)
                if (!f.isAccessible) {
                    f.isAccessible = true
                }
                // Fields are checked in the array's order. A view from another context ends the
                // loop and leaves the later fields untouched. A missing or unreadable field is
                // only printed and skipped.
                val obj_get = f[imm]
                if (obj_get != null && obj_get is View) {
                    val v_get = obj_get
                    if (v_get.context === destContext) {
                        f[imm] = null
                    } else {
                        break
                    }
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }
    }

}

/*
 * Starts activities for a result and sends each result to the listener registered under its
 * request code. The listeners are kept in a sorted map shared by every instance.
 */
package fenlatro.mvp.applibrary.utils.activityUtil

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.TreeMap

class BestActivityResultFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    fun startActivity(intent: Intent?, listener: OnActivityResultListener) {
        val requestCode = requestCode
        // The listener is registered before the launch. If the launch throws, the entry is removed
        // and the error rethrown.
        LISTENER_MAP[requestCode] = listener
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: Throwable) {
            LISTENER_MAP.remove(requestCode)
            throw e
        }
    }

    private val requestCode: Int
        get() = if (!LISTENER_MAP.isEmpty()) {
            LISTENER_MAP.lastKey() + 1
        } else {
            1
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Removal means each listener fires at most once and its code is freed. Unknown codes are
        // ignored.
        val listener = LISTENER_MAP.remove(requestCode)
        if (listener != null) {
            listener!!.onActivityResult(resultCode, data)
        }
    }

    companion object {
        private val LISTENER_MAP = TreeMap<Int, OnActivityResultListener>()
    }
}

/*
 * Starts activities and delivers their results to a listener through a UI-less
 * BestActivityResultFragment. That fragment is attached to the host's fragment manager: the
 * support manager of an activity, or the child manager of a fragment. Each start call finds or
 * adds the fragment, then hands it the intent and the listener.
 */
package fenlatro.mvp.applibrary.utils.activityUtil

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * 以回调方式启动Activity并接收结果：结果由一个无界面的BestActivityResultFragment转交
 */
class BestActivityResult private constructor(
    private val fragmentManager: FragmentManager,
    private val contextProvider: () -> android.content.Context?
) {

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, { activity })

    constructor(fragment: Fragment) : this(fragment.childFragmentManager, { fragment.context })

    /**
     * One result fragment per FragmentManager, found again by its tag.
     */
    private val resultFragment: BestActivityResultFragment
        get() {
            // The fragment is found again by its tag, so repeated starts share one instance
            // instead of adding duplicates.
            val found = fragmentManager.findFragmentByTag(TAG) as? BestActivityResultFragment
            if (found != null) return found
            val fragment = BestActivityResultFragment()
            // commitNow attaches the fragment before startActivity is called on it on the next
            // line. A plain commit is asynchronous and would not have run yet.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow()
            return fragment
        }

    fun start(cls: Class<*>, listener: OnActivityResultListener) {
        // When a fragment host has no context, this overload silently does nothing and the
        // listener is never called.
        val context = contextProvider() ?: return
        start(Intent(context, cls), listener)
    }

    fun start(intent: Intent, listener: OnActivityResultListener) {
        resultFragment.startActivity(intent, listener)
    }

    companion object {
        private const val TAG = "BestActivityResultFragment"
    }
}

/*
 * Tracks open activities in a stack and finishes them one at a time, by class, or in bulk. The
 * most recently pushed activity counts as current. Callers must push each activity themselves.
 * Every pop both finishes the activity and removes it, and the bulk loops rely on that removal to
 * move on. Separate helpers start activities with optional extras, a cleared task or a request
 * code.
 */
package fenlatro.mvp.applibrary.utils.activityUtil

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import java.util.Stack

object ActivityUtil {
    private var TAG = "ActivityUtils"
    /**
     * Shared by all callers; the last element is the top.
     */
    private val activityStack = Stack<Activity>()

    /**
     * getCurrentActivity:获取当前Activity. <br/>
     *
     * @return activityStack.lastElement()
     */
    fun currentActivity(): Activity? {
        return if (activityStack.size == 0) null else activityStack.lastElement()
    }

    fun popCurrentActivity() {
        popActivity(currentActivity())
    }

    fun pushActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * popActivity:结束指定的Activity. <br/>
     */
    fun popActivity(activity: Activity?) {
        // The activity is finished before it is removed, and null is ignored. An activity that is
        // not in the stack is still finished.
        if (activity != null) {
            activity.finish()
            Log.e(TAG, "remove current activity:" + activity.javaClass.simpleName)
            activityStack.remove(activity)
        }
    }

    /**
     * Drops the entry without calling finish.
     */
    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            activityStack.remove(activity)
        }
    }

    fun popAllActivityExceptMain(cls: Class<*>) {
        var activity: Activity? = currentActivity()
        // Pops from the top until an activity of exactly class cls is on top. For example, stack
        // [Main, A, B] with cls Main finishes B, then A, and keeps Main. A class that is not in
        // the stack empties it.
        while (activity != null && activity.javaClass != cls) {
            popActivity(activity)
            activity = currentActivity()
        }
    }

    /**
     * popAllActivity:结束所有Activity. void
     */
    fun popAllActivity() {
        var activity: Activity? = currentActivity()
        while (activity != null) {
            popActivity(activity)
            activity = currentActivity()
        }
    }

    /**
     * popActivity:结束指定类名的Activity. void
     */
    fun popActivity(activityClass: Class<out Activity>) {
        // Only the top activity is checked, matched by class name. A matching activity lower in
        // the stack is left alone.
        val activity = currentActivity()
        if (activity != null && activity.javaClass.name == activityClass.name) {
            popActivity(activity)
        }
    }

    fun getSize(): Int {
        return activityStack.size
    }

    /**
     * @des: 打开activity
     */
    fun startActivtiy(context: Context, cls: Class<*>) {
        startActivtiy(context, cls, null, null)
    }

    /**
     * @Description 打开activity **/
    fun startActivtiy(context: Context, cls: Class<*>, bundle: Bundle?) {
        startActivtiy(context, cls, bundle, null)
    }

    fun startActivtiy(context: Context, cls: Class<*>, clearTask: Boolean?) {
        startActivtiy(context, cls, null, clearTask)
    }

    /**
     * @Description 打开activity **/
    fun startActivtiy(context: Context, cls: Class<*>, bundle: Bundle?, clearTask: Boolean?) {
        var intent = Intent(context, cls)
        if (bundle != null)
            intent.putExtras(bundle)
        // Null or false adds no flags. True clears the existing task and starts the target in a
        // new one, because CLEAR_TASK only takes effect together with NEW_TASK.
        if(clearTask == true){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * @Description 打开activity **/
    fun startActivtiyForResult(context: Context, cls: Class<*>, requestCode: Int) {
        var intent = Intent(context, cls)
        // Any context other than an Activity throws IllegalThreadStateException.
        if (context as? Activity != null)
            context.startActivityForResult(intent, requestCode)
        else
            throw IllegalThreadStateException()
    }

    /**
     * @Description 打开activity **/
    fun startActivtiyForResult(context: Context, cls: Class<*>, requestCode: Int, bundle: Bundle?) {
        // A null bundle falls back to the overload without extras.
        if (bundle == null) {
            startActivtiyForResult(context, cls, requestCode)
            return
        }
        val intent = Intent(context, cls)
        intent.putExtras(bundle)
        if (context as? Activity != null)
            context.startActivityForResult(intent, requestCode)
        else
            throw IllegalThreadStateException()
    }
}

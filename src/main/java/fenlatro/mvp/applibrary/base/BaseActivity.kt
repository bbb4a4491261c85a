/*
 * Provides a base screen that runs a fixed setup sequence in onCreate. That sequence calls the
 * subclass hooks for layout, views and data, records the screen in ActivityUtil's stack and starts
 * listening for connectivity broadcasts. The receiver passes each broadcast to the companion's
 * onNetWorkChanged, which updates bNetWorkConnected. onDestroy removes the receiver, and
 * bNetWorkConnectRegisted makes sure that happens at most once. Navigation goes through
 * startActivity and finish, which add slide transitions, and through thin wrappers over
 * ActivityUtil and BestActivityResult.
 */
package fenlatro.mvp.applibrary.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.properties.Delegates

import fenlatro.mvp.applibrary.R
import fenlatro.mvp.applibrary.ext.showToast
import fenlatro.mvp.applibrary.utils.ProgressDialogUtil
import fenlatro.mvp.applibrary.utils.StatusBarUtil
import fenlatro.mvp.applibrary.utils.activityUtil.ActivityUtil
import fenlatro.mvp.applibrary.utils.activityUtil.BestActivityResult
import fenlatro.mvp.applibrary.utils.activityUtil.OnActivityResultListener

/**
 * desc ：Activity基类
 */

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Created in every onCreate and held so that onDestroy can unregister the same instance.
     */
    private var connectionReceiver: BroadcastReceiver? = null
    /**
     * Starts as true, so isNetWorkConnected reports connected until the first connectivity
     * broadcast is handled.
     */
    private val bNetWorkConnectRegisted: AtomicBoolean = AtomicBoolean(false)
    private val bNetWorkConnected: AtomicBoolean = AtomicBoolean(true)
    /**
     * Set to this in onCreate; reading it before then throws IllegalStateException, because
     * Delegates.notNull has no value yet.
     */
    open var mContext: Context by Delegates.notNull()

    /**
     * Returning null skips setContentView, leaving the layout to a later hook.
     */
    abstract fun getContentView(): Int?

    abstract fun initView()

    /**
     * Called right after the layout is set; override it to use another color or to leave the
     * status bar alone.
     */
    protected open fun setStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * 初始化Toolbar
     * @param toolbar Toolbar控件
     * @param title  标题
     * @param homeButtonEnabled 设置左上角的图标是否可以点击(默认不可点击)
     * @param displayHomeAsUpEnabled 显示或隐藏左上角图标（默认隐藏）
     */
    open fun initToolbar(
        toolbar: Toolbar?,
        title: String? = null,
        homeButtonEnabled: Boolean = false,
        displayHomeAsUpEnabled: Boolean = false
    ) {
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setHomeButtonEnabled(homeButtonEnabled)
            setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled)
            // The action bar's own title is cleared so that only the tvTitle view inside the
            // toolbar shows text.
            setTitle(null)
        }
        var tvTitle: TextView? = null
        toolbar?.run {
            // Looks up a view id named "tvTitle" by name at runtime, so the title is shown only if
            // the toolbar layout holds a view with that id.
            val resId = this@BaseActivity.resources.getIdentifier("tvTitle", "id", packageName)
            tvTitle = toolbar.findViewById(resId)
        }
        // A null title clears the text rather than leaving an old one.
        tvTitle?.text = title ?: ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home arrow first closes a visible progress dialog; only a press with no
                // dialog showing finishes the screen. Reading progressDialog here creates it if it
                // was never used.
                if (progressDialog.isShowing()) {
                    progressDialog.dismissProgressDialog()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //输入法弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState)
        //强制为竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mContext = this
        // Order of hooks: layout, status bar, bindView, initView, onSetContentViewNext, stack
        // push, initData, start. Each hook can rely on the ones before it having run.
        getContentView()?.let { setContentView(it) }
        setStatusBar()
        bindView()
        initView()
        onSetContentViewNext(savedInstanceState)
        pushActivity(this)
        initData()
        start()
        connectionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onNetWorkChanged(this@BaseActivity, context, intent)
            }
        }
        //注册网络变化广播接收器（仅一次）
        if (connectionReceiver != null && !bNetWorkConnectRegisted.get()) {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(connectionReceiver, filter)
            bNetWorkConnectRegisted.set(true)
        }

    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // overridePendingTransition only affects the transition that was just requested, so it
        // must come directly after super.startActivity (and super.finish below).
        if (hasEnterTransitionAnim()) {
            overridePendingTransitionEnter()
        }
    }

    override fun finish() {
        super.finish()
        if (hasFinishTransitionAnim()) {
            overridePendingTransitionExit()
        }
    }

    open fun bindView() {

    }

    open fun start() {

    }

    companion object {
        protected fun onNetWorkChanged(baseActivity: BaseActivity, context: Context, intent: Intent) {
            var connected = false
            val activeNet = baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val allNetworkInfo = activeNet.allNetworkInfo // 获取所有网络连接的信息
            // connected ends true as soon as any network reports connected; an empty list leaves
            // it false and leads to the failure callback.
            for (ni in allNetworkInfo) {
                connected = ni.isConnected
                if (connected) {
                    break
                }
            }
            // Set before the callbacks so isNetWorkConnected already gives the new state inside
            // them.
            baseActivity.bNetWorkConnected.set(connected)
            // With no connection, onNetWorkConnectFailed shows the "unnet" toast.
            if (!connected) {
                baseActivity.onNetWorkConnectFailed(context, intent)
            } else {
                baseActivity.onNetWorkConnected(context, intent)
            }
        }
    }

    protected fun onNetWorkConnected(context: Context, intent: Intent) {

    }

    protected fun onNetWorkConnectFailed(context: Context, intent: Intent) {
        showToast(R.string.unnet)
    }

    val isNetWorkConnected: Boolean
        get() = bNetWorkConnected.get()

    open fun onSetContentViewNext(savedInstanceState: Bundle?) {

    }

    open fun initData() {

    }

    open fun hasFinishTransitionAnim(): Boolean = true

    open fun hasEnterTransitionAnim(): Boolean = true

    private fun overridePendingTransitionEnter() {
        //左转进入
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
    }

    private fun overridePendingTransitionExit() {
        //右转退出
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right)
    }

    /**
     * 点击空白，能够隐藏软键盘
     **/
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checks only when the finger lifts; the event is still passed on to super in every case.
        if (ev.action == MotionEvent.ACTION_UP) {
            val v = currentFocus
            if (HideKeyboard(v, ev)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // HideKeyboard returns true only for a non-null EditText, so v is set here.
                imm.hideSoftInputFromWindow(v!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun HideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // The comparisons are strict, so a tap exactly on an edge counts as outside. Example:
            // an EditText at left 100 and width 200 has right 300, so a tap at x=300 hides the
            // keyboard.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)// 判断point是否在当前view中
        }
        return false
    }

    override fun onDestroy() {
        removeActivity(this)
        // getAndSet returns the old value and clears the flag, so unregisterReceiver runs only
        // when a registration is active.
        if (bNetWorkConnectRegisted.getAndSet(false)) unregisterReceiver(connectionReceiver)
        super.onDestroy()
    }

    /**
     * 使"左边菜单栏"充满屏幕宽
     **/
    fun setDrawerLayoutLeftMenuFull(leftMenu: View) {
        // Uses the display's width in pixels as the new width of the menu.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val lp = leftMenu.layoutParams
        // Does nothing when the view has no layout params yet.
        if (lp != null) {
            lp.width = dm.widthPixels
            leftMenu.layoutParams = lp
        }
    }

    /**
     * These helpers forward their arguments unchanged to ActivityUtil.
     */
    fun currentActivity(): Activity? {
        return ActivityUtil.currentActivity()
    }

    fun popCurrentActivity() {
        ActivityUtil.popCurrentActivity()
    }

    fun pushActivity(activity: Activity) {
        ActivityUtil.pushActivity(activity)
    }

    fun popActivity(activity: Activity?) {
        ActivityUtil.popActivity(activity)
    }

    fun removeActivity(activity: Activity?) {
        ActivityUtil.removeActivity(activity)
    }

    fun popAllActivityExceptMain(cls: Class<*>) {
        ActivityUtil.popAllActivityExceptMain(cls)
    }

    fun popAllActivity() {
        ActivityUtil.popAllActivity()
    }

    fun popActivity(activityClass: Class<out Activity>) {
        ActivityUtil.popActivity(activityClass)
    }

    fun getSize(): Int {
        return ActivityUtil.getSize()
    }

    fun startAty(context: Context, cls: Class<*>) {
        ActivityUtil.startActivtiy(context, cls)
    }

    fun startAty(context: Context, cls: Class<*>, bundle: Bundle?) {
        ActivityUtil.startActivtiy(context, cls, bundle)
    }

    fun startAty(context: Context, cls: Class<*>, clearTask: Boolean?) {
        ActivityUtil.startActivtiy(context, cls, clearTask)
    }

    fun startAty(context: Context, cls: Class<*>, bundle: Bundle?, clearTask: Boolean?) {
        ActivityUtil.startActivtiy(context, cls, bundle, clearTask)
    }

    fun startAtyForResult(context: Context, cls: Class<*>, requestCode: Int) {
        ActivityUtil.startActivtiyForResult(context, cls, requestCode)
    }

    /**
     * Created on first access; it is open so subclasses can supply a different dialog.
     */
    open val progressDialog: ProgressDialogUtil by lazy {
        ProgressDialogUtil(this, R.style.dialog_transparent_style)
    }
    val bestActivityResult: BestActivityResult by lazy {
        BestActivityResult(this)
    }

    fun startAtyForResult(cls: Class<*>, listener: OnActivityResultListener) {
        bestActivityResult.start(cls, listener)
    }

    fun startAtyForResult(cls: Class<*>, bundle: Bundle?, listener: OnActivityResultListener) {
        // With a bundle, an explicit Intent carries the extras; with null, the start falls back to
        // the class-only overload.
        if (bundle != null) {
            val intent = Intent(this, cls)
            intent.putExtras(bundle)
            bestActivityResult.start(intent, listener)
        } else {
            bestActivityResult.start(cls, listener)
        }
    }
}

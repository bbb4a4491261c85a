/*
 * Base chat screen that polls for new IM messages while visible, loads history when the list asks,
 * and hosts an emotion and input panel fragment. The polling task is added and resumed in onStart,
 * paused in onStop, and all timer tasks are cancelled in onDestroy. Subclasses supply only
 * onPolling and onLoadHistoryRequest. The audio-record callbacks are empty hooks, except that a
 * successful recording hides the record view.
 */
package fenlatro.cep.module.base

import android.os.Bundle
import android.widget.RelativeLayout

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.activity_chat.*

import fenlatro.cep.R
import fenlatro.cep.entity.extra.TimerTaskEntity
import fenlatro.cep.util.MyRxTimer
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.audioRecord.audioRecord2.MyRecordAudioView
import fenlatro.cep.view.IMListView
import fenlatro.cep.view.emotion.EmotionMainFragment
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.mvp.ITopPresenter
import fenlatro.mvp.applibrary.mvp.ITopView

abstract class BaseChatActivity<V : ITopView, P : ITopPresenter> : BaseMvpTitleActivity<V, P>(), MyRecordAudioView.IRecordAudioListener {

    val TASK_TAG_GET_IM = 1
    val timer: MyRxTimer by lazy { MyRxTimer() }
    /**
     * Read from preferences on first access, then cached for the activity's lifetime.
     */
    val communityUserID: Int by lazy { PreferencesUtils.getCommunityUserID() }
    /**
     * 每隔10秒查询一次新的IM聊天记录
     */
    private val mTask: TimerTaskEntity by lazy { TimerTaskEntity(TASK_TAG_GET_IM, 10, { secCount -> onPolling(secCount) }) }

    /**
     * 默认为加载最新的数据，触发后将加载历史数据
     */
    abstract fun onLoadHistoryRequest()

    /**
     * 轮询数据
     */
    abstract fun onPolling(secCount: Int)

    /**
     * 表情部分控制器
     */
    val emotionMainFragment: EmotionMainFragment by lazy {
        val bundle = Bundle()
        bundle.putBoolean("bind_to_edittext", true)
        bundle.putBoolean("hide bar's editText and btn", false)
        EmotionMainFragment.newInstance(EmotionMainFragment::class.java, bundle)
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        // The IM list view doubles as the refresh layout for the base title activity.
        return imListView
    }

    override fun initView() {
        super.initView()
        // Pulling for older items on the list is routed to the subclass's onLoadHistoryRequest.
        imListView.setLoadHistoryRequest { onLoadHistoryRequest() }
        imListView.isNestedScrollingEnabled = true
        imListView.setEnableNestedScroll(true)
        initEmotionMainFragment()
    }

    override fun onStart() {
        super.onStart()
        /* 轮询新数据 */
        timer.addTask(mTask)
        // onStart runs on every return to the foreground, so addTask and start are called again
        // each time. Whether a repeated add creates a duplicate depends on MyRxTimer.
        // setTaskContinue then clears the pause set in onStop.
        timer.start()
        timer.setTaskContinue(mTask, true)
    }

    override fun onStop() {
        super.onStop()
        timer.setTaskPause(mTask)
    }

    override fun onDestroy() {
        // Tasks are cancelled before super.onDestroy, so polling stops ahead of the base teardown.
        timer.cancelAll()
        super.onDestroy()
    }

    private fun initEmotionMainFragment() {
        // The panel is bound to the chat content view and attached to the context before it is
        // placed into flEmotionviewMain.
        emotionMainFragment.bindToContentView(rlIMContentView)

        //把FragmentMain组装到mainFragment中
        emotionMainFragment.onAttach(mContext)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.flEmotionviewMain, emotionMainFragment)
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of not restoring this transaction.
        transaction.commitAllowingStateLoss()

        // The activity receives the panel's recording events through the IRecordAudioListener
        // overrides below.
        emotionMainFragment.setOnRecordAudioListener(this)
    }

    /**
     * 表情面板未拦截返回键时，交由父类处理
     */
    override fun onBackPressed() {
        if (!emotionMainFragment.isInterceptBackPress) {
            super.onBackPressed()
        }
    }

    override fun onRecordStart() {

    }

    override fun onRecordSuccess(path: String?, duration: Int) {
        // After a successful recording only the record view is hidden; the path and duration are
        // not used here.
        emotionMainFragment.setRecordViewVisible(false)

    }

    override fun onRecordCancel() {

    }

    override fun onFingerPress() {
    }

    override fun onRecordStop() {

    }

    override fun onSlideRight() {

    }

    override fun childView(): Int {
        return R.layout.activity_chat
    }
}

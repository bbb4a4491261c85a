/*
 * Hosts a live or replayed session. It reads campaign, schedule and playback attachment IDs from
 * the launch extras and asks the presenter for campaign details. From those details it picks
 * LivePlayBackPresenter, LiveFakePresenter or LivePresenter and attaches it. The chosen presenter
 * drives the IjkVideoView and the shared MyRxTimer: player and controller events are forwarded to
 * it, and its live-time results are passed on to the tab fragments. Tabs are built once, from the
 * schedule and the user's role. Full-screen mode adds a landscape chat overlay whose timer task
 * pulls newer messages; the task is paused on exit and re-added in onStart.
 */
package fenlatro.cep.module.live

import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import java.util.Date
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_live.*

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

import fenlatro.cep.R
import fenlatro.cep.adapter.BasePagerAdapter
import fenlatro.cep.adapter.LiveIMFullAdapter
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.CmmContentInCampaignVirtual
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.entity.enums.LiveTimeStatus
import fenlatro.cep.entity.enums.LiveWatchingMode
import fenlatro.cep.entity.extra.TimerTaskEntity
import fenlatro.cep.interface_.OnFragmentVisibleChange
import fenlatro.cep.module.base.BaseLiveFgm
import fenlatro.cep.module.live.fgm.im.IMFgm
import fenlatro.cep.module.live.fgm.onlineInfoOfPublic.OnlineInfoOfPublicFgm
import fenlatro.cep.module.live.fgm.scheduleInfo.ScheduleInfoFgm
import fenlatro.cep.module.live.fgm.signInfo.SignInfoFgm
import fenlatro.cep.module.live.presenter.BaseLivePresenter
import fenlatro.cep.module.live.presenter.LiveFakePresenter
import fenlatro.cep.module.live.presenter.LivePlayBackPresenter
import fenlatro.cep.module.live.presenter.LivePresenter
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.MyRxTimer
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.view.SwitchView
import fenlatro.cep.view.media.IjkAndroidMediaController
import fenlatro.cep.view.media.IjkMediaController
import fenlatro.cep.view.media.IjkVideoView
import fenlatro.mvp.applibrary.ext.logd
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.StatusBarUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.activityUtil.ActivityUtil

/**
 * Names the launch extra keys. startAty and initData use the same strings as literals, so a change
 * here must be made there too.
 */
const val PARAM_CAMPAIGN_ID = "CampaignID"
const val PARAM_SCHEDULE_ID = "ScheduleID"
const val PARAM_PLAY_BACK_ATTACHMENT_ID = "PlayBackAttachmentID"

class LiveActivity : BaseMvpTitleActivity<ILiveContact.View, ILiveContact.Presenter>(), ILiveContact.View {

    companion object {

        /**
         * Tags that identify tasks on the shared timer. Within this class, only the full-screen
         * chat task is scheduled.
         */
        @JvmStatic
        val TASK_TAG_GET_GROUPS = 1

        val TASK_TAG_GET_IM_MSG = 2

        val TASK_TAG_CHECK_LIVE_TIME = 3

        val TASK_TAG_UPLOAD_DURATION = 4

        val TASK_TAG_GET_IM_MSG_FULL = 5

        val TASK_TAG_GET_ONLINE_INFO_OF_PUBLIC = 6

        /**
         * 启动直播页
         * @param campaignID 课堂id
         * @param scheduleID 课程安排id
         * @param playBackAttachmentID 回放附件id
         */
        fun startAty(context: Context?,
                     campaignID: Int? = null,
                     scheduleID: Int? = null,
                     playBackAttachmentID: Int? = null) {
            // A null context makes this a no-op. Any null ID is left out of the bundle, and
            // initData then reads it as 0.
            context?.run {
                ActivityUtil.startActivtiy(this, LiveActivity::class.java,Bundle().apply {
                    campaignID?.let {
                        this.putInt("CampaignID",it)
                    }

                    scheduleID?.let {
                        this.putInt("ScheduleID",it)
                    }

                    playBackAttachmentID?.let {
                        this.putInt("PlayBackAttachmentID", it)
                    }
                })
            }
        }
    }

    /**
     * Tracks landscape orientation and is kept in step by onConfigurationChanged. The full-screen
     * button, the back key and onStart read it to decide which mode to leave or resume.
     */
    private var isFullScreen = false

    /**
     * Index of the page last told it became visible, or null before any page change. Only pages
     * that implement OnFragmentVisibleChange update it.
     */
    private var lastPageSelectPos : Int? = null

    /**
     * Placeholder presenter used only for the first details request.
     * getCommunityLiveCampaignDetailsResult replaces it with one chosen by watching mode.
     */
    override fun createPresenter(): ILiveContact.Presenter = BaseLivePresenter()

    /**
     * Reports false when there is no video view.
     */
    override fun isPlaying(): Boolean {
        return videoView?.run {
            this.isPlaying
        }?:false
    }

    /**
     * These three IDs are filled from the launch extras. Bundle.getInt yields 0 for a missing key,
     * so 0 means the ID is absent.
     */
    private var mCampaignID: Int? = null

    private var mScheduleID: Int? = null

    private var mPlayBackAttachmentID: Int? = null

    private val mPagerAdapter: BasePagerAdapter by lazy {
        BasePagerAdapter(supportFragmentManager)
    }

    /**
     * Set from each full details result. onStart treats a non-null value as the sign that details
     * have loaded.
     */
    var mDetail: CmmCampaignDetailsVirtual? = null

    var mCampaign: CmmCampaignVirtual? = null

    var mContentInCam: CmmContentInCampaignVirtual? = null

    var mSchedule: CmmContentScheduleSettingsInCampaignVirtual? = null

    /**
     * Starts at the device's current time.
     */
    var mServerTime: Date = Date()

    /**
     * Chosen together with the presenter in getCommunityLiveCampaignDetailsResult. The
     * isLive...Mode checks compare against it.
     */
    var liveWatchingMode = LiveWatchingMode.Live

    /**
     * Read from preferences on first use and then kept for the life of the activity.
     */
    private val mCmmUserID: Int by lazy {
        PreferencesUtils.getCommunityUserID()
    }

    /**
     * A single timer shared with the presenter through getRxTimer. onStop and onDestroy cancel all
     * of its tasks.
     */
    internal val timer: MyRxTimer by lazy {
        MyRxTimer()
    }

    /**
     * Backs the full-screen chat list. Its largest and smallest message IDs bound the new-message
     * and history requests.
     */
    internal val mFullIMMsgAdapter : LiveIMFullAdapter by lazy {
        LiveIMFullAdapter()
    }

    val ijkMediaController: IjkAndroidMediaController by lazy {
        IjkAndroidMediaController(this,false)
    }

    /**
     * 拉取全屏信息定时任务
     */
    private val mGetFullScreenIMMsgTask: TimerTaskEntity by lazy{
        // Each run asks for messages newer than the adapter's largest ID. setFullScreen and
        // onStart add and resume this task, and exitFullscreen pauses it.
        TimerTaskEntity(TASK_TAG_GET_IM_MSG_FULL, 15){
            mPresenter?.getCommunityLiveIMInCampaignListNews(mSchedule?.sysID,mFullIMMsgAdapter.getMaxID())
        }
    }

    override fun initView() {
        super.initView()

        setActivityTitle("直播")

        viewPager.adapter = mPagerAdapter
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.setupWithViewPager(viewPager)
        // Tells fragments when they become hidden or shown, because ViewPager keeps neighbouring
        // pages alive after they scroll away.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // First tells the previously shown page it is hidden, then tells the newly selected
            // page it is shown. Moving from page 0 to page 2 sends false to page 0, sends true to
            // page 2 and stores 2. If page 2 does not implement the interface, 0 stays stored and
            // receives false again on the next change.
            override fun onPageSelected(curPos: Int) {

                val pageCount = mPagerAdapter.count
                lastPageSelectPos?.run {
                    // Skips the hide call if the stored index is no longer within the adapter.
                    if (this< pageCount){
                        val item = mPagerAdapter.getItem(this)
                        if (item is OnFragmentVisibleChange){
                            item.onFragmentVisibleChange(false)
                        }
                    }
                }

                // Only the entry at curPos can match, so the loop stops as soon as that page is
                // notified.
                for (i in 0 until pageCount){
                    val item = mPagerAdapter.getItem(i)
                    if (item is OnFragmentVisibleChange){
                        if (curPos == i){
                            item.onFragmentVisibleChange(true)
                            lastPageSelectPos = i
                            break
                        }

                    }
                }
            }

        })
        initPlayView()
    }

    override fun initData() {
        super.initData()
        // Runs only when extras exist; otherwise all three IDs stay null.
        intent.extras?.also {bundle ->
            mCampaignID = bundle.getInt("CampaignID")
            mScheduleID = bundle.getInt("ScheduleID")
            mPlayBackAttachmentID  = bundle.getInt("PlayBackAttachmentID")
            logd("mCmmUserID:${mCmmUserID},mCampaignID:${mCampaignID},mScheduleID:${mScheduleID}")
        }
    }

    override fun childView(): Int = R.layout.activity_live

    /**
     * The loading indicator is dismissed at the end of a full details result.
     */
    override fun start() {
        super.start()
        showLoading("加载中")
        getCommunityLiveCampaignDetails()
    }

    /**
     * A null campaign ID is sent as 0. A schedule ID of 0 or less, which is what a missing extra
     * reads as, is sent as null; launching with only a campaign therefore sends a null ScheduleID.
     */
    override fun getCommunityLiveCampaignDetails(isActionRefreshSign: Boolean) {
        mPresenter?.getCommunityLiveCampaignDetails(mCmmUserID,
                mCampaignID ?:0,
                if((mScheduleID ?: 0) > 0 ) mScheduleID else null,
                isActionRefreshSign)
    }

    override fun getCommunityLiveCampaignDetailsResult(detail: CmmCampaignDetailsVirtual?, isActionRefreshSign: Boolean) {
        // Refresh requests, such as the one from onRestart, only update the sign-in button and
        // keep every stored field.
        if (isActionRefreshSign){

            refreshSignBtn(detail)

            return
        }

        mFullIMMsgAdapter.setDetail(detail)

        mDetail = detail

        mCampaign = mDetail?.cmmCampaign

        // Takes only the first content entry, or null when the list is empty or missing.
        mContentInCam = mDetail?.cmmContentInCampaign?.run {
            if (isNotEmpty()){
                mDetail?.GetCmmContentInCampaign()?.run {
                    this[0]
                }
            }else{
                null
            }
        }

        // Likewise takes only the first schedule setting of that content.
        mSchedule = mContentInCam?.cmmContentScheduleSettingsInCampaign?.run {
            if (isNotEmpty()){
                mContentInCam?.cmmContentScheduleSettingsInCampaign?.run {
                    this[0]
                }
            }else{
                null
            }
        }

        // Without a schedule nothing can be shown. The dialog closes the activity when dismissed,
        // and no presenter is swapped in.
        if (mSchedule == null){
            showMsgDialog("获取数据失败",onDismissListener = DialogInterface.OnDismissListener {
                finish()
            })
            return
        }

        //观看模式
        if ((mPlayBackAttachmentID ?: 0) > 0) {
            // A positive playback attachment ID takes priority over the schedule's fake-live flag.
            // Otherwise the flag selects fake live, and ordinary live is the fallback. The
            // presenter is replaced on every full result, so the state of the previous one is
            // dropped.
            mPresenter = LivePlayBackPresenter(mPlayBackAttachmentID!!)
            liveWatchingMode = LiveWatchingMode.LivePlayBack
        } else {

            if (mSchedule?.isFakeLive == true){
                mPresenter = LiveFakePresenter()
                liveWatchingMode = LiveWatchingMode.LiveFake
            }else{
                mPresenter = LivePresenter()
                liveWatchingMode = LiveWatchingMode.Live
            }

        }
        // The new presenter has no view until it is attached here, and checkLiveTime below needs
        // that view.
        mPresenter?.attachView(this)

        //检查课堂时间
        mPresenter?.run {
            // A null detail skips the time check.
            detail?.let {
                checkLiveTime(it)
            }
        }

        if (mSchedule?.isOnline == true || mSchedule?.isOffline == true){
        }

        // Tabs are built only on the first successful result; later results keep the existing
        // fragments.
        if (mPagerAdapter.count <= 0){

            // LinkedHashMap keeps insertion order, so the tabs appear as schedule info, then chat
            // when the schedule is online, then the manager tab.
            val fragmentMap = LinkedHashMap<String,Fragment>()

            fragmentMap["课堂信息"] = ScheduleInfoFgm()

            //互动 线上
            if (mSchedule?.isOnline == true){
                fragmentMap["互动"] = IMFgm()
            }

            //管理员
            if (isManager()){

                // Managers see the participant list for public-join campaigns and the sign-in
                // sheet otherwise. Users who are not managers get neither tab.
                if (CmmHelper.isJoinWayOfPublic(mCampaign)){
                    fragmentMap["参与人员"] = OnlineInfoOfPublicFgm()
                } else {
                    fragmentMap["签到情况"] = SignInfoFgm()
                }
            }

            mPagerAdapter.setFragments(viewPager,fragmentMap)
            mPagerAdapter.notifyDataSetChanged()
        }

        dismissLoading()
    }

    private fun initPlayView() {
        // Loads the native player libraries before the video view is configured.
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        ijkMediaController.setOnPauseListener(object :IjkMediaController.OnPauseListener{
            override fun onPause(isPause: Boolean) {
                mPresenter?.onVideoViewPause(isPause)
            }
        });
        videoView.setMediaController(ijkMediaController);

        // Stops and releases any playback still running on this view before the new listeners take
        // over.
        if (videoView.isPlaying){
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }

        hud_view.visibility = View.GONE
        videoView.setHudView(hud_view);

        // The full-screen toggle is registered on the controller only after the player reports it
        // is prepared.
        videoView.setOnPreparedListener(object :IMediaPlayer.OnPreparedListener{
            override fun onPrepared(iMediaPlayer: IMediaPlayer?) {
                mPresenter?.onVideoViewPrepared(iMediaPlayer)
                ijkMediaController.setFullScreenListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (isFullScreen){
                            exitFullscreen()
                        }else{
                            setFullScreen()
                        }

                    }
                })
            }
        })
        videoView.setOnCompletionListener(object: IMediaPlayer.OnCompletionListener{
            override fun onCompletion(iMediaPlayer: IMediaPlayer?) {
                mPresenter?.onVideoViewCompletion(iMediaPlayer)
            }
        })
        videoView.setOnErrorListener(object:IMediaPlayer.OnErrorListener{
            override fun onError(iMediaPlayer: IMediaPlayer?, what: Int, extra: Int): Boolean {
                // With no presenter, false is returned, which leaves the error unhandled.
                return mPresenter?.onVideoViewError(iMediaPlayer, what, extra)?:false
            }
        })
        videoView.setOnInfoListener(object : IMediaPlayer.OnInfoListener{
            override fun onInfo(iMediaPlayer: IMediaPlayer?, what: Int, extra: Int): Boolean {

                return mPresenter?.onVideoViewInfo(iMediaPlayer, what, extra)?:false
            }
        })

        // Hides the text line inside the loading view.
        llLoadView.findViewById<TextView>(R.id.tv_loading_text)?.let {
            ViewUtil.setGone(it,true)
        }

        initFUllControllerUI()

    }

    /**
     * 初始化全屏控制
     */
    private fun initFUllControllerUI(){

        ViewUtil.setShape(etIMMsgFull, R.color.colorLiveIMMsgItemFullBg,18,1,R.color.colorLiveIMMsgSendUIStockColor)

        // Consumes only the send action. Empty text raises a toast; any other text is posted with
        // the schedule's ID, its content-in-campaign ID and the default message type.
        etIMMsgFull.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(tv: TextView?,  actionId: Int, event: KeyEvent?): Boolean {
                return when(actionId){
                    EditorInfo.IME_ACTION_SEND -> {

                        CommonHelper.hideSoftKeyboard(this@LiveActivity)

                        if ((etIMMsgFull.text?.length ?: 0) == 0){
                            toast("内容不能为空")
                        }else{

                            mPresenter?.settingCommunityLiveIMInCampaign(
                                    mSchedule?.sysID,
                                    mSchedule?.contentInCampaignID,
                                    etIMMsgFull.text.toString())

                        }

                        true
                    }

                    else -> {
                        false
                    }

                }

            }

        })

        // Turning the switch on shows the chat list, and turning it off hides it.
        switchIM.setOnStateChangedListener(object : SwitchView.OnStateChangedListener{
            override fun toggleToOn(view: SwitchView?) {
                switchIM.toggleSwitch(true)

                ViewUtil.setGone(imListView,false)

            }

            override fun toggleToOff(view: SwitchView?) {
                switchIM.toggleSwitch(false)

                ViewUtil.setGone(imListView,true)
            }
        })

        tvExitFullScreen.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                exitFullscreen()
            }
        })

        // The list is sized from the screen dimensions as read here, using integer division: its
        // height is a third of the width and its width is two thirds of the height. A reading of
        // 1080 by 1920 gives a list 360 high and 1280 wide.
        DisplayUtil.getScreenWidth(this)?.let {
            ViewUtil.setHeight(imListView,(it /3))
        }

        DisplayUtil.getScreenHeight(this)?.let {
            ViewUtil.setWidth(imListView,(it*2/3))
        }

        imListView.recView.adapter = mFullIMMsgAdapter
        // Scrolling back requests messages older than the smallest ID held.
        imListView.setLoadHistoryRequest {
            mPresenter?.getCommunityLiveIMInCampaignListHistory(mSchedule?.sysID,mFullIMMsgAdapter.getMinID())
        }
        imListView.isNestedScrollingEnabled = true
        imListView.setEnableNestedScroll(true)
    }

    /**
     * After a send, the input and the list are both cleared, and new messages are pulled from the
     * emptied adapter's max ID. The list therefore refills from the server rather than holding the
     * sent entity.
     */
    override fun settingCommunityLiveIMInCampaignSuccess(entity: CmmLiveIMInCampaignVirtual) {
        etIMMsgFull.setText("")
        mFullIMMsgAdapter.setList(null)
        mPresenter?.getCommunityLiveIMInCampaignListNews(mSchedule?.sysID,mFullIMMsgAdapter.getMaxID())
    }

    /**
     * The adapter is given the list view along with the new messages.
     */
    override fun getCommunityLiveIMInCampaignListNewsResult(result: MutableList<CmmLiveIMInCampaignVirtual>?) {
        mFullIMMsgAdapter.addNewsData(imListView, result)
    }

    override fun getCommunityLiveIMInCampaignListHistoryResult(result: MutableList<CmmLiveIMInCampaignVirtual>?) {
        mFullIMMsgAdapter.addHistoryData(imListView, result)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any change to landscape counts as full screen, including one that setFullScreen did not
        // start.
        isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Chat input appears only while the live session has started. The list is emptied so the timer
     * task reloads it from scratch. The task is then added, the timer started and the task
     * resumed, in that order.
     */
    internal fun setFullScreen(){
        rlFullScreenControl.visibility = View.VISIBLE
        ViewUtil.setGone(etIMMsgFull,!isLiveStarted())
        StatusBarUtil.setStatusBarVisible(this,false)
        getBaseToolbar().visibility = View.GONE

        ViewUtil.setWidthHeight(rlVideoViewContainer,RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT)

        //重置数据
        mFullIMMsgAdapter.setList(null)
        //开启定时任务
        timer.addTask(mGetFullScreenIMMsgTask)
        timer.start()
        timer.setTaskContinue(mGetFullScreenIMMsgTask,true)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

    }

    /**
     * The chat task is paused rather than removed; the next setFullScreen or onStart re-adds and
     * resumes it.
     */
    internal fun exitFullscreen(){

        rlFullScreenControl.visibility = View.GONE
        StatusBarUtil.setStatusBarVisible(this,true)
        getBaseToolbar().visibility = View.VISIBLE

        // Restores the normal video height from resources.
        val videoViewHeight = resources.getDimension(R.dimen.liveVideoViewHeight)

        ViewUtil.setWidthHeight(rlVideoViewContainer,RecyclerView.LayoutParams.MATCH_PARENT,videoViewHeight.toInt())

        //暂停操作
        timer.setTaskPause(mGetFullScreenIMMsgTask)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Only the schedule info tab shows the sign-in button, so only that tab is updated.
     */
    private fun refreshSignBtn(detail: CmmCampaignDetailsVirtual?){
        for (fragment in mPagerAdapter.mFragments){
            if (fragment is ScheduleInfoFgm){
                fragment.setTvSignUI(detail?.cmmCampaign?.signInTime)
            }
        }

    }

    override fun onDestroy() {
        // Stops every timer task before the activity is torn down.
        timer.cancelAll()

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // On every return to the foreground once details are loaded, live time is rechecked, which
        // re-adds the tasks that onStop cancelled, and the visible tab resumes its own. If details
        // were never loaded, the whole load runs again.
        if (isLiveStarted() || mDetail != null){

            if (mDetail != null) {
                mPresenter?.checkLiveTime(mDetail!!)
            } else {
                start()
            }

        }
        // Full-screen chat polling is added again because onStop may have cancelled every task.
        if (isFullScreen){
            timer.addTask(mGetFullScreenIMMsgTask)
            timer.start()
            timer.setTaskContinue(mGetFullScreenIMMsgTask,true)
        }
        (mPagerAdapter.mFragments.getOrNull(viewPager.currentItem) as? OnFragmentVisibleChange)?.onFragmentVisibleChange(true)
    }

    override fun onStop() {
        super.onStop()
        // A finishing activity drops all timer tasks.
        if (isFinishing){
            timer.cancelAll()
        }

        // With background play enabled and the activity staying, the video continues in the
        // background. In every other case, playback is stopped and released and all timer tasks
        // are cancelled.
        if (!(isFinishing) && videoView.isBackgroundPlayEnabled){
            videoView.enterBackground()
            IjkMediaPlayer.native_profileEnd()
        }else{
            videoView.stopPlayback()
            videoView.release(true)
            videoView.stopBackgroundPlay()
            timer.cancelAll()
            IjkMediaPlayer.native_profileEnd()
        }
    }

    /**
     * The loading hint and the time-status hint share the same space, so showing one hides the
     * other.
     */
    override fun showLiveLoadingView() {
        hideLiveTimeStatusView()
        llLoadView.visibility = View.VISIBLE
    }

    override fun hideLoadingView() {
        llLoadView.visibility = View.GONE
    }

    override fun hideAllUIForWatching(){
        hideLoadingView()
        hideLiveTimeStatusView()
    }

    override fun showLiveTimeStatusView(text: String) {
        hideLoadingView()
        tvLiveTimeStatusHint.text = text
        tvLiveTimeStatusHint.visibility = View.VISIBLE
    }

    override fun hideLiveTimeStatusView() {
        tvLiveTimeStatusHint.visibility = View.GONE
    }

    /**
     * If the chat tab consumes the back press, nothing more happens. Otherwise full screen is left
     * first, and only outside full screen is the activity closed.
     */
    override fun onBackPressed() {

        val fragments = mPagerAdapter.mFragments
        val currentItem = viewPager.currentItem
        // The size check comes first so that a pager with fewer fragments than the current index
        // cannot throw.
        if (fragments.size > currentItem && fragments[currentItem] is IMFgm
                && (fragments[currentItem] as IMFgm).isInterceptBackPress()){
            return
        }

        if (isFullScreen)
            exitFullscreen()
        else
            super.onBackPressed()
    }

    /**
     * Returning from another screen also refreshes the sign-in button, in addition to the checks
     * onStart makes.
     */
    override fun onRestart() {
        super.onRestart()

        getCommunityLiveCampaignDetails(true)
    }

    override fun isParticipant(): Boolean {
        return mCampaign?.isParticipant ?: false
    }

    /**
     * True if the user holds any of the trainer, assistant, group manager or owner roles; a null
     * campaign counts as holding none.
     */
    fun isManager(): Boolean {
        return mCampaign?.isTrainer ?: false ||
                mCampaign?.isAssistant ?: false ||
                mCampaign?.isGroupManager ?: false ||
                mCampaign?.isOwner ?: false
    }

    /**
     * With no presenter, all three checks return false.
     */
    fun isLiveNotStart() = mPresenter?.getLiveTimeStatus() == LiveTimeStatus.NotStart

    fun isLiveStarted() = mPresenter?.getLiveTimeStatus() == LiveTimeStatus.Started

    fun isLiveFinished() = mPresenter?.getLiveTimeStatus() == LiveTimeStatus.Finished

    override fun isLivePlayBackMode(): Boolean {
        return liveWatchingMode == LiveWatchingMode.LivePlayBack
    }

    override fun isLiveFakeMode(): Boolean {
        return liveWatchingMode == LiveWatchingMode.LiveFake
    }

    override fun isLiveMode(): Boolean {
        return liveWatchingMode == LiveWatchingMode.Live
    }

    /**
     * Every tab extending BaseLiveFgm is told the session is live. The watching UI is hidden only
     * for schedules that are offline and not online.
     */
    override fun isLiving(detail: CmmCampaignDetailsVirtual?,serverTime: Date) {

        for (item in mPagerAdapter.mFragments){
            if (item is BaseLiveFgm<*, *>)
                item.isLiving(detail,serverTime)
        }

        //仅线下时隐藏观看界面
        if (mSchedule?.isOnline != true && mSchedule?.isOffline == true){
            hideAllUIForWatching()
        }

    }

    /**
     * Forwarded to every tab that extends BaseLiveFgm.
     */
    override fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?,serverTime: Date) {
        for (item in mPagerAdapter.mFragments){
            if (item is BaseLiveFgm<*, *>)
                item.isLiveNotStart(detail,serverTime)
        }
    }

    override fun isLiveFinished(detail: CmmCampaignDetailsVirtual?,serverTime: Date) {

        for (item in mPagerAdapter.mFragments){
            if (item is BaseLiveFgm<*, *>)
                item.isLiveFinished(detail,serverTime)
        }
    }

    /**
     * Exposes the layout's player, and below it the timer, so the presenter can drive both.
     */
    override fun getVideoView(): IjkVideoView = videoView

    override fun getRxTimer(): MyRxTimer  = timer

}

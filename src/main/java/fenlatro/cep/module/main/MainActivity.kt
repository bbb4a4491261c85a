/*
 * Runs the main screen: five tab fragments in a pager with custom tab views, the community
 * chooser, message badges and timed polling. Presenter results arrive through IMainContact.View
 * callbacks. The activity passes them on to its fragments by checking each fragment's type against
 * the listener interfaces it implements. The chosen community is held both in
 * mCommunityReadingFirst and in PreferencesUtils, while CommunityChoiceHelper keeps the list and
 * the current choice between dialog showings. A MyRxTimer runs a badge task and a message-poll
 * task: onStart registers and resumes them, onStop pauses them and onDestroy cancels them.
 */
package fenlatro.cep.module.main

import android.content.DialogInterface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_main.*

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.BasePagerAdapter
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CmmMessagesGroupVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.enums.FilterContentType
import fenlatro.cep.entity.extra.TimerTaskEntity
import fenlatro.cep.interface_.OnActivityRestartListener
import fenlatro.cep.interface_.OnCommunitySelectListener
import fenlatro.cep.interface_.OnFragmentVisibleChange
import fenlatro.cep.interface_.OnLoginStateChangeListener
import fenlatro.cep.module.main.fgm.BaseMainFragment
import fenlatro.cep.module.main.fgm.msg.MsgFragment
import fenlatro.cep.module.main.fgm.discover.DiscoverFragment
import fenlatro.cep.module.main.fgm.study.StudyFragment
import fenlatro.cep.module.main.fgm.studyGroup.StudyGroupFragment
import fenlatro.cep.module.main.fgm.user.UserFragment
import fenlatro.cep.module.scanSign.ScanSignActivity
import fenlatro.cep.module.search.searchFilter.SearchFilterActivity
import fenlatro.cep.myExt.doWorkMustLogin
import fenlatro.cep.myExt.onLoginStatusChangeReceiver
import fenlatro.cep.myExt.startScanForResult
import fenlatro.cep.util.MyRxTimer
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.MyBadgeView
import fenlatro.cep.view.MyViewPager
import fenlatro.cep.view.dialog.CommunityChoiceHelper
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.StatusBarUtil
import fenlatro.mvp.applibrary.utils.ViewUtil

private const val REQUEST_CODE_SCAN = 0x0111

class MainActivity:BaseMvpActivity<IMainContact.View,IMainContact.Presenter>(),IMainContact.View,
        View.OnClickListener,BaseMainFragment.OnFragmentInteraction{

    override fun getContentView()= R.layout.activity_main

    override fun createPresenter():IMainContact.Presenter = MainPresenter()

    private var mPagerAdapter:BasePagerAdapter?=null

    private var mCommunityReadingFirst:CmmCommunityVirtual?=null//默认切换的社区


    override fun setStatusBar() = setStatusBarColorWhite()

    override fun initView(){

        // mutableMapOf keeps insertion order, so tab order follows these puts. icArray below is
        // matched to the tabs by the same index.
        val titleMap = mutableMapOf<String,Fragment>()//title,fgm
        titleMap["发现"] = DiscoverFragment.newInstance("")
        titleMap["学习"] = StudyFragment.newInstance("")
        titleMap["信息"] = MsgFragment.newInstance()
        titleMap["学习群"] = StudyGroupFragment.newInstance()
        titleMap["我的"] = UserFragment.newInstance("")

        mPagerAdapter = BasePagerAdapter(supportFragmentManager)
        mPagerAdapter!!.setFragments(viewPager,titleMap)

        // With five pages, a limit of 4 keeps every fragment attached, so all fragments stay alive
        // to receive the broadcasts below.
        viewPager?.offscreenPageLimit = 4
        viewPager?.setAdapter(mPagerAdapter)
        viewPager?.addOnPageChangeListener(simpleOnPageChangeListener)
        viewPager?.canScroll = false
        viewPager?.smoothScroll = false

        // setupWithViewPager builds tabs from the adapter's titles. The custom views set in the
        // loop afterwards replace that default content.
        tabLayout.setupWithViewPager(viewPager)

        val size = mPagerAdapter!!.mTitles.size
        val tabCount = tabLayout.tabCount

        val icArray = mutableListOf<Int>(
                R.drawable.tab_selector_discover,
                R.drawable.tab_selector_study,
                R.drawable.tab_selector_msg,
                R.drawable.tab_selector_study_group,
                R.drawable.tab_selector_user
        )

        // The loop runs over the titles but skips indices past tabCount, so a mismatch between the
        // two leaves titles out instead of reading a missing tab. icArray needs at least as many
        // entries as there are titles.
        for(index in 0 until size){
            if(index < tabCount){
                val tab = tabLayout.getTabAt(index)
                tab?.let {
                    val view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout,null)
                    view.findViewById<TextView>(fenlatro.cep.guangdong.jiangmen.production.R.id.tvTitle)!!.text  = mPagerAdapter!!.mTitles[index]

                    // Only the first tab view is marked selected at start, so its selector
                    // drawable shows the selected state before any page change happens.
                    if(index == 0)//默认选中第一项
                        view.isSelected = true

                    view.findViewById<ImageView>(R.id.imgIcon)!!.setImageResource(icArray[index])

                    tab.customView = view
                }
            }
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED)

        // The listener is already registered and does not fire when the page is unchanged. Moving
        // to 1 and back to 0 therefore forces onPageSelected(0), which tells every fragment its
        // starting visibility.
        viewPager.setCurrentItem(1)//跳到第二项，学习
        viewPager.setCurrentItem(0)//回首项

        // On each login status change, every fragment that implements OnLoginStateChangeListener
        // receives the negation of isLogin.
        onLoginStatusChangeReceiver{ isLogin ->
            mPagerAdapter?.mFragments?.let {
                it.forEach { fgm ->
                    if (fgm is OnLoginStateChangeListener){
                        fgm.onLoginStateChange(!isLogin)
                    }
                }
            }
        }
    }

    /**
     *消息
     */
    fun showMsgTabBadgeView(){
        setMsgTabBadge(1)
    }

    fun hideMsgTabBadgeView(){
        setMsgTabBadge(0)
    }

    //设置消息红点
    fun setMsgTabBadge(num:Int){
        var msgIndex:Int? = null
        if(tabLayout != null){
            val tabCount = tabLayout.tabCount
            val fgmList = mPagerAdapter?.let { it.mFragments } ?: return
            val fgmSize = fgmList.size
            for(i in 0 until tabCount){
                if(i < fgmSize && fgmList[i] is MsgFragment){
                    msgIndex = i
                }
            }
        }

        msgIndex?.let {
            setTabBadge(it,num)
        }
    }

    /**
     *首页 某一项的小红点
     */
    fun showTabBadgeView(tabIndex : Int){
        setTabBadge(tabIndex,1)
    }

    fun hideTabBadgeView(tabIndex : Int){
        setTabBadge(tabIndex,0)
    }

    /**
     * num only controls visibility: zero or less hides the badge view and any positive value shows
     * it. An index at or beyond tabCount is ignored.
     */
    fun setTabBadge(tabIndex : Int,num:Int){
        if(tabLayout != null && tabIndex < tabLayout.tabCount){
            val tab = tabLayout.getTabAt(tabIndex)
            val mbvMsgCount = tab?.customView?.findViewById<MyBadgeView>(R.id.mbvMsgCount)
            ViewUtil.setGone(mbvMsgCount,num<=0)
        }
    }

    override fun refresh() = start()

    /**
     * Passing false reloads the community list without opening the chooser; an update check runs
     * on every start.
     */
    override fun start() {
        super.start()

        /**
         * 获取社区列表
         */
        mPresenter?.getCommunityAllListWhere(false)

        //检查更新
        mPresenter?.checkUpdate()
    }

    /**
     * Only an explicit false content opens the dialog. A null result, or content that is null or
     * true, does nothing.
     */
    override fun verifyUserLoginResult(result: HttpResponseMessage<Boolean>?) {
        result?.let {
            if(it.content == false){
                showMsgDialog(it.message.dv("登录验证已过期"))
            }
        }
    }

    /**
     * When logged in, the badge is decided later, once the presenter delivers the groups to
     * getCmmUserMessagesGroupAllListResult. When logged out, it is hidden at once.
     */
    private fun refreshMsgTabBadgeView(){
        if(PreferencesUtils.isLogin()){
            mPresenter?.getCmmUserMessagesGroupAllListWhere(PreferencesUtils.getCommunityUserID())
        }else{
            hideMsgTabBadgeView()
        }
    }

    /**
     * The selection is stored in memory and in preferences before the fragments are notified, so a
     * fragment that reads preferences in onSelect already sees the new ID.
     */
    override fun informFgmWhenCommunitySelected(select: CmmCommunityVirtual) {
        mCommunityReadingFirst = select
        PreferencesUtils.saveCommunityIDByUserReading(select.sysID)

        //通知fgm 更改社区
        mPagerAdapter?.mFragments?.let {
            it.forEach { fgm ->
                if (fgm is OnCommunitySelectListener)
                    fgm.onSelect(select)
            }
        }
    }

    /**
     * The helper is built on first use, and its callback ignores null selections.
     */
    private val mCommunityChoiceHelper:CommunityChoiceHelper by lazy {
        CommunityChoiceHelper(this) {
            if (it != null) informFgmWhenCommunitySelected(it)
        }
    }

    /**
     * The list is updated without showing the dialog. The choice is taken from preferences only
     * when the helper has none, so a choice made earlier in this session survives a refresh.
     */
    override fun refreshCommunitySelectDialogData(list: List<CmmCommunityVirtual>) {
        mCommunityChoiceHelper.title = "选择您要访问的社区"
        mCommunityChoiceHelper.refreshListData(list)

        if(mCommunityChoiceHelper.communityIDOfChoose == null){
            mCommunityChoiceHelper.communityIDOfChoose = PreferencesUtils.getCommunityIDByUserReading()
        }
    }

    /**
     * Unlike the refresh path, this replaces the list directly and then opens the dialog.
     */
    override fun showCommunityChoiceDialog(list: List<CmmCommunityVirtual>) {
        mCommunityChoiceHelper.title = "选择您要访问的社区"
        mCommunityChoiceHelper.list = list

        if(mCommunityChoiceHelper.communityIDOfChoose == null){
            mCommunityChoiceHelper.communityIDOfChoose = PreferencesUtils.getCommunityIDByUserReading()
        }

        mCommunityChoiceHelper.showCommunityChooseDialog()
    }

    override fun showCommunityUnreleasedDialog(curCommunitySelect: CmmCommunityVirtual, list: List<CmmCommunityVirtual>) {
        // A null or empty name falls back to a generic phrase; otherwise the name is quoted.
        val communityName = if (curCommunitySelect.communityName.isNullOrEmpty()) "当前浏览的社区" else "\"${curCommunitySelect.communityName}\""
        // Dismissing the message reopens the chooser with the same list, so the user has to pick
        // another community.
        msgDialog("$communityName" + "在维护中，请重新选择","好的",null,
                DialogInterface.OnDismissListener { showCommunityChoiceDialog(list) })
    }

    override fun getCommunityReadingFirst(): CmmCommunityVirtual? = mCommunityReadingFirst

    override fun getCommunityChoiceHelper(): CommunityChoiceHelper = mCommunityChoiceHelper

    /**
     * A failed scan does nothing. The campaign IDs may be null when the scanned content has no
     * page parameters. When logged out, a block that restarts the scan is handed to
     * doWorkMustLogin.
     */
    override fun startScanActivity() {
        startScanForResult{ isSucceed,content ->
            if(isSucceed){
                if(PreferencesUtils.isLogin()){
                    val communityUserID = PreferencesUtils.getCommunityUserID()
                    val campaignID:Int? = content?.qrCodePageParams?.campaignID
                    val campaignContentScheduleSettingID:Int? = content?.qrCodePageParams?.campaignContentScheduleSettingID
                    ScanSignActivity.startAty(this,communityUserID,campaignID,campaignContentScheduleSettingID){ _, _ ->
                    }
                }else{
                    doWorkMustLogin{
                        startScanActivity()
                    }
                }
            }
        }
    }

    override fun startSearchActivity() {
        SearchFilterActivity.startAty(this,FilterContentType.CommunityCampaignList)
    }

    override fun startSearchOfUserCampaignActivity() {
        SearchFilterActivity.startAty(this,FilterContentType.CommunityMyCampaignList)
    }

    /**
     * With no cached list, the presenter is called with the default arguments, so
     * isShowCommunityChoiceDialog is true. Otherwise the dialog opens straight away from the
     * cached list.
     */
    override fun showCommunitySelectDialog() {

        mCommunityChoiceHelper.title = "选择您要访问的社区"
        val list = mCommunityChoiceHelper.list

        if (list.isNullOrEmpty()){
            mPresenter?.getCommunityAllListWhere()
        }else{
            if (mCommunityChoiceHelper.communityIDOfChoose == null){
                mCommunityChoiceHelper.communityIDOfChoose = PreferencesUtils.getCommunityIDByUserReading()
            }

            mCommunityChoiceHelper.showCommunityChooseDialog()
        }
    }

    /**
     * From Android M on, 0 is passed as the third argument and the status-bar icon mode is set.
     * Below M, the mode call is skipped and 30 is passed instead.
     */
    override fun setStatusBarColorPrimary() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this,ContextCompat.getColor(this,R.color.colorPrimary), 0)
            StatusBarUtil.setDarkMode(this)
        } else {
            StatusBarUtil.setColor(this,ContextCompat.getColor(this,R.color.colorPrimary), 30)
        }
    }

    override fun setStatusBarColorWhite() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this,ContextCompat.getColor(this,R.color.trans), 0)
            StatusBarUtil.setLightMode(this)
        } else {
            StatusBarUtil.setColor(this,ContextCompat.getColor(this,R.color.trans), 30)
        }
    }

    /**
     * This reaches every BaseMainFragment, not only the visible one, so each pending
     * pull-to-refresh is closed.
     */
    override fun finishRefreshOfFgm(success: Boolean) {
        mPagerAdapter?.mFragments?.let {
            it.forEach { fgm ->
                if(fgm is BaseMainFragment<*, *>){
                    fgm.getRefreshView()?.finishRefresh(success)
                }
            }
        }
    }

    /**
     * The badge is shown only when some group has unread messages.
     */
    override fun refreshMsgTabBadgeView(result: List<CmmMessagesGroupVirtual>?) {
        if(hasUnreadCount(result)){
            showMsgTabBadgeView()
        }else{
            hideMsgTabBadgeView()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
        }
    }

    /**
     * Fragments that implement OnActivityRestartListener are told each time the activity restarts.
     */
    override fun onRestart() {
        super.onRestart()

        mPagerAdapter?.mFragments?.let {
            it.forEach { fgm ->
                if(fgm is OnActivityRestartListener){
                    fgm.onRestart()
                }
            }
        }
    }

    /**
     * When the Msg tab is the current page, the groups go to that fragment together with the
     * current time. On any other page they only update the tab badge.
     */
    override fun getCmmUserMessagesGroupAllListResult(result: List<CmmMessagesGroupVirtual>?) {
        if(findViewById<MyViewPager>(R.id.viewPager) == null) return

        val fgmList = mPagerAdapter?.mFragments
        if(fgmList == null || fgmList.isEmpty()) return

        val fgmSize = fgmList.size
        // The size check keeps currentItem inside fgmList before indexing.
        if(fgmSize>findViewById<MyViewPager>(R.id.viewPager)!!.currentItem
            && fgmList[findViewById<MyViewPager>(R.id.viewPager)!!.currentItem] is MsgFragment){
            (fgmList[findViewById<MyViewPager>(R.id.viewPager)!!.currentItem] as MsgFragment).run {
                getCmmUserMessagesGroupAllListResult(result,Date())
            }
        }else{
            refreshMsgTabBadgeView(result)
        }
    }

    /**
     * Returns true at the first group with a positive unread count, and a null count counts as 0.
     * For example, counts [0, null, 3] return true at the third group; a null or empty list
     * returns false.
     */
    fun hasUnreadCount(result: List<CmmMessagesGroupVirtual>?):Boolean{
        result?.let {
            it.forEach { group ->
                if((group.unreadCount ?: 0) > 0){
                    return true
                }
            }
        }
        return false
    }

    private val simpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // 隐藏旧的view

            tabLayout.let {
                val count = it.tabCount
                for (i in 0 until count) {
                    // Every page's fragment is cast to OnFragmentVisibleChange, so each fragment
                    // in the adapter has to implement it. Exactly one of them, the one at
                    // position, is told it is visible.
                    val fragment  = mPagerAdapter?.getItem(i) as OnFragmentVisibleChange?
                    if (position == i){
                        //当前位置显示
                        fragment?.onFragmentVisibleChange(true)//显示
                    }else{
                        //其他位置隐藏
                        fragment?.onFragmentVisibleChange(false)//隐藏
                    }
                }
            }
        }
    }

    /**
     * These tags tell the two timer tasks apart.
     */
    val TASK_TAG_REFRESH_MSG_NEW = 1
    val TASK_TAG_REFRESH_MSG_LIST = 2

    val timer: MyRxTimer by lazy { MyRxTimer() }

    private val msgBadgeTask: TimerTaskEntity by lazy {
        // This task runs refreshMsgTabBadgeView, which fetches message groups only when the user
        // is logged in.
        TimerTaskEntity(TASK_TAG_REFRESH_MSG_NEW,50,{
            refreshMsgTabBadgeView()
        })
    }

    private val msgListPollTask: TimerTaskEntity by lazy {
        // The poll acts only while a MsgFragment is the current page; on any other page it returns
        // without doing anything.
        TimerTaskEntity(TASK_TAG_REFRESH_MSG_LIST,30,{
            if(findViewById<MyViewPager>(R.id.viewPager) == null) return@TimerTaskEntity

            val fgmList = mPagerAdapter?.mFragments
            if(fgmList == null || fgmList.isEmpty()) return@TimerTaskEntity

            val fgmSize = fgmList.size
            if(fgmSize>findViewById<MyViewPager>(R.id.viewPager)!!.currentItem
                && fgmList[findViewById<MyViewPager>(R.id.viewPager)!!.currentItem] is MsgFragment){
                (fgmList[findViewById<MyViewPager>(R.id.viewPager)!!.currentItem] as MsgFragment).onPolling()//轮询
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The tasks are added before the timer starts, and are resumed after it, so tasks paused
        // in onStop carry on.
        timer.addTask(msgBadgeTask)
        timer.addTask(msgListPollTask)

        timer.start()
        timer.setTaskContinue(msgBadgeTask,true)
        timer.setTaskContinue(msgListPollTask,true)
    }

    override fun onStop() {
        super.onStop()
        // Pausing while the activity is hidden stops badge requests and polling until the next
        // onStart.
        timer.setTaskPause()
    }

    override fun onDestroy() {
        // The listener is removed and every timer task cancelled before super.onDestroy, so no
        // callback reaches the activity once it is torn down.
        viewPager?.removeOnPageChangeListener(simpleOnPageChangeListener)

        timer.cancelAll()

        super.onDestroy()
    }
}

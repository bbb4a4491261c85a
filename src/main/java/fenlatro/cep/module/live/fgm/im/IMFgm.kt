/*
 * Runs the live-broadcast chat panel: it polls for new and pinned messages, shows history and a
 * ticker of pinned messages, and lets managers mute users, pin messages and mute the whole chat. A
 * timer task calls lazyLoad while the fragment is visible, and lazyLoad asks the presenter for
 * messages newer than the adapter's largest ID and for the pinned list. Presenter callbacks then
 * feed LiveIMAdapter or the TextBannerView. The chat input is a child EmotionMainFragment whose
 * send and menu buttons call back into this class. Managers are trainers, assistants or owners,
 * and that role decides which menu buttons and hints appear.
 */
package fenlatro.cep.module.live.fgm.im

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.LiveIMAdapter
import fenlatro.cep.adapter.LiveIMInCamTopAdapter
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.entity.extra.TimerTaskEntity
import fenlatro.cep.module.base.BaseLiveFgm
import fenlatro.cep.module.live.LiveActivity
import fenlatro.cep.myExt.attachedToRecyclerView
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.IMListView
import fenlatro.cep.view.emotion.EmotionMainFragment
import fenlatro.cep.view.emotion.OnIMMenuClickListener
import fenlatro.cep.view.textBannerView.TextBannerEntity
import fenlatro.cep.view.textBannerView.TextBannerView
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.BubblePopup
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

class IMFgm : BaseLiveFgm<IIMContact.View, IIMContact.Presenter>(), OnIMMenuClickListener,
    IIMContact.View, OnItemChildLongClickListener, View.OnTouchListener {

    /**
     * Lazily created, so it is only built the first time initView uses it, after the view exists.
     */
    private val mAdapter: LiveIMAdapter by lazy { LiveIMAdapter(this) }
    /**
     * The task's action is lazyLoad, so each run of this shared timer task fetches new messages
     * and refreshes the pinned ticker.
     */
    private val mTask: TimerTaskEntity by lazy {
        TimerTaskEntity(
            LiveActivity.TASK_TAG_GET_IM_MSG,
            15
        ) { lazyLoad() }
    }
    private val mCommunityUserID: Int by lazy { PreferencesUtils.getCommunityID() }
    /**
     * The input fragment is built once, with arguments that bind it to an edit text and keep the
     * bar's edit text and button shown.
     */
    private val emotionMainFragment: EmotionMainFragment by lazy {
        val args = Bundle()
        args.putBoolean("bind_to_edittext", true)
        args.putBoolean("hide bar's editText and btn", false)
        EmotionMainFragment.newInstance(EmotionMainFragment::class.java, args)
    }

    override fun createPresenter(): IIMContact.Presenter {
        return IMPresenter()
    }

    override fun getContentView(): Int {
        return R.layout.fgm_live_im
    }

    /**
     * Removes the task from the shared timer so it cannot call lazyLoad after the fragment is
     * gone.
     */
    override fun onDestroy() {
        timer?.removeTask(mTask)
        super.onDestroy()
    }

    /**
     * Becoming visible registers the polling task, starts the timer and resumes the task, then
     * reapplies role-based UI and resumes the ticker; becoming hidden stops the ticker and pauses
     * the task but keeps it registered.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            timer?.addTask(mTask)
            timer?.start()
            timer?.setTaskContinue(mTask, true)
            refreshUI()
            requireView().findViewById<TextBannerView>(R.id.textBannerView)?.startViewAnimator()
        } else {
            requireView().findViewById<TextBannerView>(R.id.textBannerView)?.stopViewAnimator()
            timer?.setTaskPause(mTask)
        }
    }

    /**
     * Hides the input bar unless live. During a live session, managers get the send-enable and pin
     * menu buttons, with a null allowChat treated as allowed; other users get neither, and their
     * hint is always hidden.
     */
    private fun refreshUI() {
        if (isLiving()) {
            emotionMainFragment.hideView(false)
            when {
                isManager() -> {
                    emotionMainFragment.setBtnMsgSendEnableVisible(true)
                    emotionMainFragment.setBtnMsgSettingTopMenuVisible(true)
                    emotionMainFragment.changeBtnMsgSendEnableState(getSchedule()?.allowChat ?: true)
                    setTvAllowChatEnableHint(getSchedule()?.allowChat)
                }
                else -> {
                    emotionMainFragment.setBtnMsgSendEnableVisible(false)
                    emotionMainFragment.setBtnMsgSettingTopMenuVisible(false)
                    setTvAllowChatEnableHint(false)
                }
            }
        } else {
            emotionMainFragment.hideView(true)
        }
    }

    //region 全员禁言
    private fun setTvAllowChatEnableHint(allowChat: Boolean?) {
        // The hint shows only for a manager when allowChat is exactly false; null or true hides
        // it. For example, a manager with allowChat null gets gone = true.
        var gone = !isManager() || allowChat != false
        val tvAllowChat = requireView().findViewById<AppCompatTextView>(R.id.tvAllowChatEnableHint)
        if (!gone) {
            ViewUtil.setShape(
                tvAllowChat,
                R.color.colorAllowChatEnableHint,
                10
            )
        }
        ViewUtil.setGone(
            tvAllowChat,
            gone
        )
    }
    //endregion

    override fun initView(view: View) {
        super.initView(view)

        // The adapter needs the detail and the list's RecyclerView before the long-press listener
        // and the history loader can be used.
        mAdapter.setDetail(mDetail)
        mAdapter.attachedToRecyclerView(requireView().findViewById<IMListView>(R.id.imListView)!!.recView)
        mAdapter.setOnItemChildLongClickListener(this)
        mAdapter.addChildLongClickViewIds(R.id.rlMsgTypeContent)
        requireView().findViewById<IMListView>(R.id.imListView)!!.setLoadHistoryRequest {
            // History is requested as messages older than the adapter's smallest ID, which pages
            // backwards through the chat.
            mPresenter?.getCommunityLiveIMInCampaignListHistory(getSchedule()?.sysID, mAdapter.getMinID())
        }
        with(requireView().findViewById<IMListView>(R.id.imListView)!!) {
            this.isNestedScrollingEnabled = true
        }
        requireView().findViewById<IMListView>(R.id.imListView)!!.setEnableNestedScroll(true)
        // The input fragment is attached last; initEmotionMainFragment also calls refreshUI.
        initEmotionMainFragment()
    }

    private var rawX: Float? = null
    private var rawY: Float? = null
    /**
     * Records only the raw screen position of the latest touch, which anchors the manage popup.
     * Returning false leaves the event to the view's normal handling.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        rawX = event?.rawX
        rawY = event?.rawY
        return false
    }

    override fun initData() {
        super.initData()
        // Seeds the ticker with a local system message flagged isSystemMsg with sysID -1;
        // refreshTopListUI never removes entries with this flag.
        CmmLiveIMInCampaignVirtual().apply {
            message = getString(R.string.live_im_msg_system)
            senderName = getString(R.string.live_im_msg_system_header)
            this.isSystemMsg = true
            requireView().findViewById<TextBannerView>(R.id.textBannerView)?.addData(
                TextBannerEntity(
                    sysID = -1,
                    data = this,
                    content = "${senderName ?: ""}：${message ?: ""}"
                )
            )
        }
    }

    override fun lazyLoad() {
        // Fetches only messages newer than the adapter's current maximum ID, then refreshes the
        // pinned ticker without opening a dialog.
        mPresenter?.getCommunityLiveIMInCampaignListNews(getSchedule()?.sysID, mAdapter.getMaxID())
        mPresenter?.getCommunityLiveIMInCampaignListTop(false, getSchedule()?.sysID)

    }

    /**
     * 历史记录请求
     */
    override fun getCommunityLiveIMInCampaignListHistoryResult(result: MutableList<CmmLiveIMInCampaignVirtual>?) {
        mAdapter.addHistoryData(requireView().findViewById<IMListView>(R.id.imListView), result)
    }

    //new
    override fun getCommunityLiveIMInCampaignListNewsResult(result: MutableList<CmmLiveIMInCampaignVirtual>?) {
        mAdapter.addNewsData(requireView().findViewById<IMListView>(R.id.imListView), result)
    }

    //top
    override fun getCommunityLiveIMInCampaignListTopResult(
        showDialog: Boolean,
        result: MutableList<CmmLiveIMInCampaignVirtual>?
    ) {
        // showDialog is true when the pin menu button requests the list and false during polling,
        // so polling only updates the ticker.
        if (showDialog) {
            showLiveIMInCamTopDialog(result)
        } else {
            refreshTopListUI(result)
        }
    }

    /**
     * Merges the server's pinned list into the ticker without rebuilding it. Entries whose sysID
     * is new are added, and entries missing from the server list are removed unless they are the
     * system message. For example, a ticker of system, A(1) and B(2) with a server list of B(2)
     * and C(3) becomes system, B and C. An empty server list leaves only the system entry.
     */
    private fun refreshTopListUI(result: MutableList<CmmLiveIMInCampaignVirtual>?) {
        val textBannerEntitys = requireView().findViewById<TextBannerView>(R.id.textBannerView)?.getDatas()
        var textBannerEntitysSrc = createTextBannerData(result)
        if (textBannerEntitys.isNullOrEmpty()) {
            requireView().findViewById<TextBannerView>(R.id.textBannerView)?.setDatas(
                textBannerEntitysSrc as MutableList<TextBannerEntity<Any>>
            )
        } else {
            textBannerEntitysSrc?.apply {
                this.forEach innerForEach@{
                    val entitySrcData = it.getData()
                    val containsTag =
                        textBannerEntitys.any { entityCurrent -> (entityCurrent.getData() as CmmLiveIMInCampaignVirtual).sysID == entitySrcData?.sysID }
                    if (!containsTag) {
                        requireView().findViewById<TextBannerView>(R.id.textBannerView)?.addData(it as TextBannerEntity<Any>)
                    }
                }
            }

            val iterator = textBannerEntitys.iterator()
            while (iterator.hasNext()) {
                // Every ticker entry's data is cast to CmmLiveIMInCampaignVirtual, so only
                // entities of that type may be put into the banner.
                val itemCurrent = iterator.next().getData() as CmmLiveIMInCampaignVirtual
                val containsTag = itemCurrent.isSystemMsg
                        || (textBannerEntitysSrc?.any { entitySrcData -> itemCurrent.sysID == (entitySrcData.getData() as CmmLiveIMInCampaignVirtual).sysID } == true)
                if (!containsTag) {
                    requireView().findViewById<TextBannerView>(R.id.textBannerView)
                        ?.removeViewByID(itemCurrent.sysID)
                    // 遍历中通过迭代器移除，直接 remove 会出错
                    iterator.remove()
                }
            }
        }
        if (requireView().findViewById<TextBannerView>(R.id.textBannerView)?.getDatas()
                .isNullOrEmpty()
        ) {

        } else {
            // With one entry, for example only the system message, scrolling is stopped; with two
            // or more it is started.
            if (requireView().findViewById<TextBannerView>(R.id.textBannerView)
                    ?.getDatas()?.size == 1
            ) {
                requireView().findViewById<TextBannerView>(R.id.textBannerView)
                    ?.stopViewAnimator()
                return
            }
            requireView().findViewById<TextBannerView>(R.id.textBannerView)
                ?.startViewAnimator()
        }
    }

    /**
     * Returns null for null input; otherwise each message becomes an entry keyed by its sysID,
     * with text "sender：message" and empty strings in place of nulls.
     */
    private fun createTextBannerData(datas: MutableList<CmmLiveIMInCampaignVirtual>?): MutableList<TextBannerEntity<CmmLiveIMInCampaignVirtual?>>? {
        return datas?.map {
            TextBannerEntity<CmmLiveIMInCampaignVirtual?>(
                data = it,
                sysID = it.sysID,
                content = "${it.senderName ?: ""}：${it.message ?: ""}"
            )
        }?.toMutableList()
    }

    /**
     * Opens a bottom sheet of half the screen's height listing the pinned messages, where each row
     * has a cancel-pin action.
     */
    private fun showLiveIMInCamTopDialog(result: MutableList<CmmLiveIMInCampaignVirtual>?) {
        val adapter = LiveIMInCamTopAdapter().also {
            it.setList(result)
        }

        CircleDialog.Builder()
            .setWidth(1f)
            .configDialog { params ->
                params.gravity = Gravity.BOTTOM
                params.width = 1f
                params.yOff = 0
                params.height = 0.5f
            }
            .setBodyView(R.layout.live_im_in_cam_top) { holder ->

                holder?.findViewById<RecyclerView>(fenlatro.cep.guangdong.jiangmen.production.R.id.recList)?.apply {
                    this.adapter = adapter
                    this.layoutManager = LinearLayoutManager(this@IMFgm.context)
                    adapter.setEmptyView()
                    adapter.addChildClickViewIds(R.id.tvCancelTop)
                }
            }
            .show(childFragmentManager)

        // The listener is set after show; it only takes effect when a row is clicked.
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            val itemValue = adapter.getItemOrNull(position)
            if (itemValue != null) {
                when (view.id) {
                    R.id.tvCancelTop -> {
                        var integer: Int? = null
                        // Finds the same message in the main chat list by sysID; integer stays
                        // null when that message is not loaded, and then the success callback
                        // skips the local update.
                        for (index in mAdapter.data.indices) {
                            if (mAdapter.data[index].sysID == itemValue.sysID) {
                                integer = index
                                break
                            }
                        }
                        itemValue.let {
                            // Flips the pin flag locally first, with null counting as unpinned, so
                            // the row redraws at once and isTop is non-null for the request below.
                            it.isTop = !(it.isTop == true)
                        }
                        adapter.notifyItemChanged(position)
                        // Tips are off here, so no toast appears after the server confirms.
                        settingCommunityCampaignIMTop(integer, itemValue, itemValue.isTop!!, false)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    //region 设置 置顶 禁言

    override fun onItemChildLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // The long press is never consumed, and only managers get the popup.
        adapter.getItemOrNull(position)?.apply {
            when (view.id) {
                R.id.rlMsgTypeContent -> {
                    // 管理员可使用
                    if (isManager()) {
                        showSettingLiveIMInCamDialog(position, view, this as CmmLiveIMInCampaignVirtual)
                    }
                }
            }
        }
        return false
    }

    override fun isManager(): Boolean {
        val campaignVirtual: CmmCampaignVirtual? = getCampaign()
        // Any one of the three campaign flags makes the user a manager; a null campaign means not
        // a manager.
        return campaignVirtual?.isTrainer == true ||
                campaignVirtual?.isAssistant == true ||
                campaignVirtual?.isOwner == true
    }

    private fun settingCommunitySignInInCampaignBanned(
        position: Int,
        item: CmmLiveIMInCampaignVirtual,
        isBannedChat: Boolean
    ) {
        // Passes the message's campaign, content, schedule and sender IDs, so the mute applies to
        // the sender and not to the single message.
        mPresenter?.settingCommunitySignInInCampaignBanned(
            position,
            item.campaignID,
            item.contentInCampaignID,
            item.contentScheduleSettingsInCampaignID,
            item.sender,
            isBannedChat
        )
    }

    override fun settingCommunitySignInInCampaignBannedSuccess(
        position: Int,
        entity: CmmSignInInCampaignVirtual
    ) {
        // 直接更新内存数据
        if (mAdapter.data.size <= 0 || mAdapter.data.size <= position) {

        } else {
            val itemOrNull = mAdapter.getItemOrNull(position) ?: return
            itemOrNull.isBannedChat = entity.isBannedChat
        }
        if (entity.isBannedChat == true) {
            toast("禁言成功!")
        } else {
            toast("取消禁言成功!")
        }
    }

    private fun settingCommunityCampaignIMTop(
        position: Int?,
        item: CmmLiveIMInCampaignVirtual,
        isTop: Boolean,
        showResponseTips: Boolean
    ) {
        mPresenter?.settingCommunityCampaignIMTop(position, item.sysID, isTop, showResponseTips)
    }

    override fun settingCommunityCampaignIMTopSuccess(
        position: Int?,
        entity: CmmLiveIMInCampaignVirtual,
        showResponseTips: Boolean
    ) {
        position?.apply {
            // Same bounds rule as the mute callback; a null position, as sent from the pin dialog,
            // skips the local update.
            if (mAdapter.data.size <= 0 || mAdapter.data.size <= this) {

            } else {
                mAdapter.getItemOrNull(this)?.isTop = entity.isTop
            }
        }
        if (showResponseTips) {
            if (entity.isTop == true) {
                toast("发言置顶成功")
            } else {
                toast("取消发言置顶成功")
            }
        }
    }

    /**
     * [popup]：BubblePopup
     * [msgItemPos]：LiveIMAdapter:item 开始设置的点击的位置
     * [view]：LiveIMAdapter:item 开始设置的点击的view
     * [item]：LiveIMAdapter:item 本条消息的
     */
    private fun showSettingLiveIMInCamDialog(
        msgItemPos: Int,
        view: View,
        item: CmmLiveIMInCampaignVirtual
    ) {
        // The popup's labels depend on the item's current mute and pin state, and the click
        // handler matches on these same strings, so a label must be changed in both places.
        val popup = BubblePopup(getAty())
        popup.setmReversalHeight(80f)
        // 弹窗代码枚举
        val operatePopupItemMap = mutableListOf(
            (if (item.isBannedChat == true) "取消禁言" else "禁言"),
            (if (item.isTop == true) "取消置顶" else "置顶")
        )
        popup.showPopupListWindow(
            view,
            msgItemPos,
            rawX ?: view.x,
            rawY ?: view.y,
            operatePopupItemMap,
            object : BubblePopup.PopupListListener {
                override fun onPopupListClick(contextView: View?, contextPosition: Int, position: Int) {
                    when (operatePopupItemMap[position]) {
                        "禁言" -> {
                            settingCommunitySignInInCampaignBanned(msgItemPos, item, true)
                        }
                        "置顶" -> {
                            settingCommunityCampaignIMTop(msgItemPos, item, true, true)
                        }
                        "取消禁言" -> {
                            settingCommunitySignInInCampaignBanned(msgItemPos, item, false)
                        }
                        "取消置顶" -> {
                            settingCommunityCampaignIMTop(msgItemPos, item, false, true)
                        }
                    }
                }

                override fun showPopupList(
                    adapterView: View?,
                    contextView: View,
                    contextPosition: Int
                ): Boolean {
                    // Returning true lets the popup list be shown.
                    return true
                }
            }
        )
    }

    //endregion

    override fun onMenuSendClicked(txtMsg: Any?) {
        emotionMainFragment.isInterceptBackPress
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imm ->
            imm.hideSoftInputFromWindow(
                activity?.window?.decorView?.windowToken, 0
            )
        }
        // Only a non-empty String is sent; anything else, including null, shows the empty-content
        // toast.
        val msg = (txtMsg as? String)?.takeIf { it.isNotEmpty() }
        if (msg != null) {
            mPresenter?.settingCommunityLiveIMInCampaign(
                getSchedule()?.sysID,
                getSchedule()?.contentInCampaignID,
                msg
            )
        } else {
            toast("内容不能为空")
        }
    }

    //region 对外接口

    override fun settingCommunityLiveIMInCampaignSuccess(entity: CmmLiveIMInCampaignVirtual) {
        // The list is cleared before the news request, so getMaxID is read from the empty adapter
        // and addNewsData refills the list.
        mAdapter.setList(null)
        mPresenter?.getCommunityLiveIMInCampaignListNews(getSchedule()?.sysID, mAdapter.getMaxID())
    }

    override fun onMenuSettingSendTopClicked(v: View?) {
        // Passing true opens the pinned-message dialog instead of updating the ticker.
        mPresenter?.getCommunityLiveIMInCampaignListTop(true, getSchedule()?.sysID)
    }

    override fun onMenuSettingSendEnableClicked(v: View?) {
        mPresenter?.settingCommunityCampaignBannedAllChat(
            getSchedule()?.sysID,
            !(getSchedule()?.allowChat ?: true)
        )
    }

    override fun settingCommunityCampaignBannedAllChatSuccess(entity: CmmContentScheduleSettingsInCampaignVirtual) {
        // Writes the server's value back into the schedule so the next toggle flips from the
        // confirmed state.
        getSchedule()?.allowChat = entity.allowChat
        entity.allowChat?.apply {
            toast(if (this) "解除全员禁言成功" else "全员禁言成功")
        }
        setTvAllowChatEnableHint(entity.allowChat)
        // A null allowChat from the server is shown as allowed, matching refreshUI.
        emotionMainFragment.changeBtnMsgSendEnableState(entity.allowChat ?: true)
    }
    //endregion

    private fun initEmotionMainFragment() {
        // The fragment is bound to the content view before it is placed into its container, and
        // the transaction is added to the back stack.
        emotionMainFragment.bindToContentView(requireView().findViewById<RelativeLayout>(R.id.rlIMContentView))
        emotionMainFragment.onAttachFragment(this)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.flEmotionviewMain, emotionMainFragment)
        transaction.addToBackStack(null)
        // Allows the commit even after state has been saved, accepting that it may be lost on
        // restore.
        transaction.commitAllowingStateLoss()
        refreshUI()
    }

    fun getMsgEditText(): EditText {
        // Exposes the input fragment's edit text, which is only usable after the fragment has been
        // set up.
        return emotionMainFragment.bar_edit_text
    }

    fun isInterceptBackPress(): Boolean {
        return emotionMainFragment.isInterceptBackPress
    }

    //region isLiveStart callback
    override fun isLiving(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        // The live-state callbacks show the input bar only during a live session; not-started and
        // finished both hide it.
        emotionMainFragment.hideView(false)
    }

    override fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        emotionMainFragment.hideView(true)
    }

    override fun isLiveFinished(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        emotionMainFragment.hideView(true)
    }
    //endregion
}

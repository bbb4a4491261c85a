/*
 * Shows a sign-in screen for the last content entry of a campaign and lets a trainer or
 * participant sign in to it. The caller launches it through startAty with optional IDs; initData
 * reads them back, and start asks the presenter for details, both on first load and on each
 * pull-to-refresh. The details callback stores the result in mDetail and fills the views from the
 * last content and its last schedule. A tap on the sign button sends a sign-in request; on success
 * the button changes and RESULT_OK carries the time back to the startAty callback as a Date.
 */
package fenlatro.cep.module.scanSign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.CamAttachmentsAdapter
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.module.campaignDetail.content.contentDescription.ContentDescriptionActivity
import fenlatro.cep.myExt.startForResult
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.cep.view.SimpleHeaderLayout
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

class ScanSignActivity : BaseMvpTitleActivity<ScanSignContact.View, ScanSignContact.Presenter>(), ScanSignContact.View, View.OnClickListener, OnItemClickListener {
    companion object {
        /**
         * Null IDs are left out of the bundle. The callback gets the result flag and the
         * "SignInTime" extra cast to Date, which is null when the extra is missing or is not a
         * Date.
         */
        fun startAty(activity: BaseActivity, cmmUserID: Int?, campaignID: Int?, scheduleID: Int?, onResult: (Boolean, Date?) -> Unit) {
            val bundle = Bundle().apply {
                cmmUserID?.let { putInt("cmmUserID", it) }
                campaignID?.let { putInt("campaignID", it) }
                scheduleID?.let { putInt("scheduleID", it) }
            }
            activity.startForResult(ScanSignActivity::class.java, bundle) { res, data ->
                onResult.invoke(res, data?.getSerializableExtra("SignInTime") as? Date)
            }
        }
    }

    /**
     * Kept so that the click handlers and setTvSignUI can read the same last content and campaign
     * again after setUI has run.
     */
    private var mDetail: CmmCampaignDetailsVirtual? = null
    private var mCmmUserID: Int? = null
    private var mCampaignID: Int? = null
    private var mScheduleID: Int? = null
    override fun childView(): Int {
        return R.layout.activity_scan_sign
    }

    override fun createPresenter(): ScanSignContact.Presenter {
        return ScanSignPresenter()
    }

    override fun initView() {
        super.initView()
        setActivityTitle("签到")
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            start()
        }
    }

    override fun initData() {
        super.initData()
        intent.extras?.let {
            // getInt returns 0 for a missing key, so an ID passed as null to startAty arrives here
            // as 0, not null.
            mCmmUserID = it.getInt("cmmUserID")
            mCampaignID = it.getInt("campaignID")
            mScheduleID = it.getInt("scheduleID")
        }
    }

    /**
     * Pull-to-refresh also calls this, so each refresh sends a new request with the same three
     * IDs.
     */
    override fun start() {
        super.start()
        mPresenter?.getCommunityLiveCampaignDetails(
            cmmUserID = mCmmUserID,
            campaignID = mCampaignID,
            scheduleID = mScheduleID
        )
    }

    override fun getCommunityLiveCampaignDetailsResult(detail: CmmCampaignDetailsVirtual?) {
        mDetail = detail
        setUI(detail)
        // Ends the refresh animation whether or not the detail was usable.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }

    private fun setUI(detail: CmmCampaignDetailsVirtual?) {
        val campaign = detail?.cmmCampaign
        // Only the last content entry is shown. If detail is null or the list is empty, the method
        // returns before touching any view, so the screen keeps whatever it showed before.
        val lastContent = detail?.GetCmmContentInCampaign()?.takeIf { it.isNotEmpty() }?.let {
            it.last()
        } ?: return
        //标题
        findViewById<SimpleHeaderLayout>(R.id.shlHeader)!!.setHeaderName(lastContent.contentName ?: "")
        //主讲
        CmmHelper.setUIHeadWithBody(findViewById<AppCompatTextView>(R.id.tvTrainer)!!, "培训教师：", lastContent.trainerName ?: "")
        // The slash is added only when both assistant names are non-empty. For example, "A" and
        // null give "A", while "A" and "B" give "A/B".
        val underline = if (!lastContent.trainingAssistantName1.isNullOrEmpty() && !lastContent.trainingAssistantName2.isNullOrEmpty()) "/" else ""
        //助理
        CmmHelper.setUIHeadWithBody(
            findViewById<AppCompatTextView>(R.id.tvAssistant)!!,
            "培训助理：",
            "${lastContent.trainingAssistantName1 ?: ""}$underline${lastContent.trainingAssistantName2 ?: ""}"
        )
        //描述
        if (!lastContent.extractText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvContentDescription)!!.apply {
                text = lastContent.extractText
                setOnClickListener(this@ScanSignActivity)
            }
            // The click listener is attached only when there is text, so an empty description
            // cannot open the description screen.
            ViewUtil.setGone(findViewById<SimpleHeaderLayout>(R.id.shlContentDescriptionHeader), false)
        } else {
            ViewUtil.setGone(findViewById<SimpleHeaderLayout>(R.id.shlContentDescriptionHeader), true)
        }
        // A missing or empty schedule list returns here, leaving the time, mode, address,
        // attachments and sign button untouched.
        val schedule =
            lastContent.cmmContentScheduleSettingsInCampaign?.takeIf { it.isNotEmpty() }?.let {
                it.last()
            } ?: return
        //时间
        findViewById<AppCompatTextView>(R.id.tvScheduleTime)!!.text = CommonHelper.getTimeStrFormat(schedule.startTime, schedule.endTime, " - ",
            "yyyy年MM月dd日 HH:mm", true, true)
        //开展方式
        val style = StringBuilder()
        // Builds "线上", "线下" or "线上/线下". If neither flag is true, the body is empty.
        if (schedule.isOnline == true) {
            style.append("线上")
        }
        if (schedule.isOffline == true) {
            if (schedule.isOnline == true) {
                style.append("/")
            }
            style.append("线下")
        }
        CmmHelper.setUIHeadWithBody(
            findViewById<AppCompatTextView>(R.id.tvOnline)!!,
            "开展方式：",
            style.toString()
        )
        // The address row is shown only for offline schedules that have a non-empty address. Every
        // other case hides it.
        if (schedule.isOffline == true) {
            if (!schedule.offlineAddress.isNullOrEmpty()) {
                ViewUtil.setGone(findViewById<LinearLayout>(R.id.llOfflineAddress), false)
                CmmHelper.setUIHeadWithBody(
                    findViewById<AppCompatTextView>(R.id.tvOfflineAddress)!!,
                    "线下地址：",
                    schedule.offlineAddress
                )
            } else {
                ViewUtil.setGone(findViewById<LinearLayout>(R.id.llOfflineAddress), true)
            }
        } else {
            ViewUtil.setGone(findViewById<LinearLayout>(R.id.llOfflineAddress), true)
        }
        //设置附件
        val attachments = lastContent.cmmAttachmentsInCampaign
        if (!attachments.isNullOrEmpty()) {
            ViewUtil.setGone(findViewById<SimpleHeaderLayout>(R.id.shlAttachments), false)
            // A new adapter is created on every setUI call, so a refresh replaces the attachment
            // list rather than appending to it.
            findViewById<RecyclerView>(R.id.recAttachments)!!.run {
                isNestedScrollingEnabled = false
                val recAdapter = CamAttachmentsAdapter()
                recAdapter.setList(attachments)
                layoutManager = LinearLayoutManager(this@ScanSignActivity)
                adapter = recAdapter
                recAdapter.setOnItemClickListener(this@ScanSignActivity)
            }
        } else {
            ViewUtil.setGone(findViewById<SimpleHeaderLayout>(R.id.shlAttachments), true)
        }

        //设置按钮
        if (campaign?.isTrainer == true || campaign?.isParticipant == true) {
            findViewById<AppCompatTextView>(R.id.tvSign)!!.setOnClickListener(this)
            // This runs after the listener is set. setOnClickListener makes the view clickable, so
            // setTvSignUI must come later for its isClickable=false to take effect.
            setTvSignUI(campaign?.signInTime)
        } else {
            findViewById<AppCompatTextView>(R.id.tvSign)!!.setOnClickListener(null)
            findViewById<AppCompatTextView>(R.id.tvSign)!!.visibility = View.GONE
        }
    }

    /**
     * The argument is first written into campaign.signInTime, then used twice: as the sign-in time
     * and, when it is null, as the reference time given to the CmmHelper start and finish checks.
     */
    private fun setTvSignUI(serverTime: Date?) {
        val campaign = mDetail?.cmmCampaign
        val lastContent = mDetail?.GetCmmContentInCampaign()?.takeIf { it.isNotEmpty() }?.let {
            it.last()
        } ?: return
        val schedule =
            lastContent.cmmContentScheduleSettingsInCampaign?.takeIf { it.isNotEmpty() }?.let {
                it.last()
            } ?: return
        //按钮
        campaign?.signInTime = serverTime
        val signInTime = campaign?.signInTime
        if (signInTime != null) {
            // The result is set every time a sign-in time is shown. Opening a screen that is
            // already signed therefore also returns RESULT_OK with that time.
            setResultOk(signInTime)
            findViewById<AppCompatTextView>(R.id.tvSign)?.run {
                visibility = View.VISIBLE
                text = "已签到 ${CommonHelper.date2Str(signInTime) ?: ""}"
                ViewUtil.setShape(this, R.color.colorLiveSignInBgUnClickable, 4)
                // This only disables taps; the listener stays attached from setUI.
                isClickable = false
            }
        } else if (CmmHelper.isStarted(schedule.startTime, schedule.endTime, serverTime)) {
            findViewById<AppCompatTextView>(R.id.tvSign)?.run {
                visibility = View.VISIBLE
                text = "签到"
                isClickable = true
                ViewUtil.setShape(this, R.color.colorLiveSignInBgClickable, 4)
            }
        } else if (CmmHelper.isFinished(schedule.endTime, serverTime) || CmmHelper.isNotStart(schedule.startTime, schedule.endTime, serverTime)) {
            findViewById<AppCompatTextView>(R.id.tvSign)?.run {
                visibility = View.VISIBLE
                text = "未签到"
                ViewUtil.setShape(this, R.color.colorLiveSignInBgUnClickable, 4)
                isClickable = false
            }
        } else {
            // When none of the time checks match, the button is hidden.
            findViewById<AppCompatTextView>(R.id.tvSign)?.visibility = View.GONE
        }
    }

    private fun setResultOk(date: Date) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("SignInTime", date)
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            //描述
            R.id.tvContentDescription -> {
                val lastContent =
                    mDetail?.GetCmmContentInCampaign()?.takeIf { it.isNotEmpty() }?.let {
                        it.last()
                    } ?: return
                ContentDescriptionActivity.startAty(
                    this,
                    lastContent.contentName,
                    lastContent.content
                )
            }
            //签到
            R.id.tvSign -> {
                // Without loaded details a tap does nothing. The request passes the campaign's
                // signInInCampaignID as sysID and the campaign's own sysID as campaignID.
                val campaign = mDetail?.cmmCampaign ?: return
                mPresenter?.settingCommunitySignInInCampaignSignIn(
                    sysID = campaign.signInInCampaignID,
                    campaignID = campaign.sysID,
                    contentInCampaignID = campaign.contentInCampaignID,
                    contentScheduleSettingsInCampaignID = campaign.contentScheduleSettingsInCampaignID,
                    isTrainer = campaign.isTrainer
                )
            }
        }
    }

    override fun settingCommunitySignInInCampaignSignInSuccess(entity: CmmSignInInCampaignVirtual) {
        // Redraws the button from the server's sign-in time. A non-null time also sets RESULT_OK
        // through setResultOk.
        setTvSignUI(entity.signInTime)
        mDetail?.cmmCampaign?.signInTime = entity.signInTime
    }

    /**
     * getItemOrNull returns null for an out-of-range position, and the safe cast skips items of
     * other types, so such taps are ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItemOrNull(position) as? CmmAttachmentsInCampaignVirtual)?.let {
            FileDisplayHelper.open(this, it.attachmentPath, it.fileName)
        }
    }
}

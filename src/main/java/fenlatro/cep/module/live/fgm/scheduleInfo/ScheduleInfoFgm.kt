/*
 * Fills a live-session fragment with the class details (campaign name and code, trainer,
 * assistants, schedule time, offline address, content description) and a list of attachments that
 * are already effective at server time. The sign-in button's text, colour, visibility and
 * clickability all come from setTvSignUI, which combines the stored sign-in time, the user's role
 * and the live phase. The three live-phase callbacks, the presenter's success callback and the
 * scan flow all feed back into setTvSignUI. Tapping the button leads to a presenter request, a QR
 * scan, or a bottom dialog offering both, depending on the schedule's online and offline flags.
 */
package fenlatro.cep.module.live.fgm.scheduleInfo

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import java.util.Collections
import java.util.Date

import kotlinx.android.synthetic.main.fgm_live_schedule_info.*

import fenlatro.cep.R
import fenlatro.cep.adapter.CamAttachmentsAdapter
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmSignInInCampaignVirtual
import fenlatro.cep.module.base.BaseLiveFgm
import fenlatro.cep.module.campaignDetail.content.contentDescription.ContentDescriptionActivity
import fenlatro.cep.module.scanSign.ScanSignActivity
import fenlatro.cep.myExt.startScanForResult
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.logd
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.circledialog.BaseCircleDialog
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

class ScheduleInfoFgm : BaseLiveFgm<IScheduleInfoContact.View, IScheduleInfoContact.Presenter>(),
    IScheduleInfoContact.View, OnItemClickListener, View.OnClickListener {

    /**
     * Kept as a field so the click listener built inside the dialog body can dismiss the dialog
     * that contains it; it is assigned only in showSignModeSelectDialog.
     */
    private var dialog: BaseCircleDialog? = null

    override fun createPresenter(): IScheduleInfoContact.Presenter = ScheduleInfoPresenter()

    override fun getContentView() = R.layout.fgm_live_schedule_info

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            logd("--课堂信息显示")
        } else {
            logd("--课堂信息隐藏")
        }
    }

    /**
     * Left empty because every view is filled once in initView.
     */
    override fun lazyLoad() {
    }

    override fun initView(view: View) {
        super.initView(view)
        CmmHelper.setUICampaignName(tvCamName, getCampaign())
        tvSign.setOnClickListener(this)
        // Sets a first button state from the cached sign-in time; the live-phase callbacks
        // recompute it later.
        setTvSignUI(getCampaign()?.signInTime)
        CmmHelper.setUIHeadWithBody(tvCamNo, "项目编号：", getCampaign()?.campaignCode ?: "")

        CmmHelper.setUIHeadWithBody(tvTrainerName,"培训教师：", getContentInCam()?.trainerName ?: "")

        // The slash appears only when both assistant names are non-empty, so "A" and null gives
        // "A" and "A" and "B" gives "A/B".
        val separatorStr = if (getContentInCam()?.trainingAssistantName1.isNullOrEmpty() || getContentInCam()?.trainingAssistantName2.isNullOrEmpty()) {
            ""
        } else {
            "/"
        }
        CmmHelper.setUIHeadWithBody(tvTrainingAssistantName,
            "培训助理：", "${getContentInCam()?.trainingAssistantName1 ?: ""}$separatorStr${getContentInCam()?.trainingAssistantName2 ?: ""}")

        CmmHelper.setUIHeadWithBody(tvCamDate, "课堂时间：",
            CommonHelper.getTimeStrFormat(
                getSchedule()?.startTime,
                getSchedule()?.endTime,
                " - ",
                "yyyy年MM月dd日 HH:mm",
                true,
                true) ?: "")

        // A null schedule or a false isOffline hides the address line.
        if (getSchedule()?.isOffline == true) {
            tvOfflineAddress.visibility = View.VISIBLE
            CmmHelper.setUIHeadWithBody(tvOfflineAddress,
                "线下地址：",
                getSchedule()?.offlineAddress ?: "")
        } else {
            tvOfflineAddress.visibility = View.GONE
        }
        // The header group is hidden for null or empty text, and the description only gets a click
        // listener when it is shown.
        if (!getContentInCam()?.extractText.isNullOrEmpty()) {
            ViewUtil.setGone(shlContentDescriptionHeader, false)
            tvContentDescription.text = getContentInCam()?.extractText
            tvContentDescription.setOnClickListener(this)
        } else {
            ViewUtil.setGone(shlContentDescriptionHeader, true)
        }
        // only attachments that are already effective at server time are listed
        val listAtt = ArrayList<CmmAttachmentsInCampaignVirtual>()
        getContentInCam()?.cmmAttachmentsInCampaign?.forEach {
            // Compares against getServerTime() rather than the device clock, so a wrong phone time
            // does not change which attachments appear.
            if (CommonHelper.isTimeAfter(getServerTime(), it.effectiveTime)) {
                listAtt.add(it)
            }
        }
        if (listAtt.isNotEmpty()) {
            // Sorted before setList so the adapter receives the list already in display order.
            Collections.sort(listAtt, CmmHelper.getCamAttachmentByDisplayOrder(false))
            ViewUtil.setGone(shlAttachments, false)
            // Turned off so the list scrolls together with its parent instead of on its own.
            recAttachments.isNestedScrollingEnabled = false
            val attachments = CamAttachmentsAdapter()
            attachments.setList(listAtt)
            recAttachments.layoutManager = LinearLayoutManager(context)
            recAttachments.adapter = attachments
            attachments.setOnItemClickListener(this)
        } else {
            ViewUtil.setGone(shlAttachments, true)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItemOrNull gives null for a position outside the list, and the when ignores null and
        // any other item type.
        when (val item = adapter.getItemOrNull(position)) {
            is CmmAttachmentsInCampaignVirtual -> {
                FileDisplayHelper.open(context, item.attachmentPath, item.fileName)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSign -> {
                // Both flags set shows the chooser, online only calls the presenter, and offline
                // only uses the presenter in playback mode but the scanner otherwise. Neither flag
                // set does nothing.
                if (getSchedule()?.isOnline == true &&
                    getSchedule()?.isOffline == true) {
                    showSignModeSelectDialog()
                } else {
                    if (getSchedule()?.isOnline == true) {
                        settingCommunitySignInInCampaignSignIn()
                    } else if (getSchedule()?.isOffline == true) {
                        if (isLivePlayBackMode()) {
                            settingCommunitySignInInCampaignSignIn()
                        } else {
                            offlineScanSign()
                        }
                    }
                }
            }
            R.id.tvContentDescription -> {
                // Opens nothing while mBaseActivity is null.
                mBaseActivity?.let {
                    val contentInCam = getContentInCam()
                    ContentDescriptionActivity
                        .startAty(it,
                            contentInCam?.contentName,
                            contentInCam?.content)
                }
            }
        }
    }

    private fun showSignModeSelectDialog() {
        // Builds a full-width sheet anchored to the bottom and shows it through the child fragment
        // manager.
        dialog = CircleDialog.Builder()
            .setWidth(1f)
            .setGravity(Gravity.BOTTOM)
            .setBodyView(R.layout.dialog_cam_sign_type_select) {
                val tvOnlineSign = it.findViewById<TextView>(R.id.tvOnlineSign)
                val tvOfflineScanSign = it.findViewById<TextView>(R.id.tvOfflineScanSign)
                val imgClose = it.findViewById<ImageView>(R.id.imgClose)
                // One listener serves all three views; each sign option starts its flow first and
                // then dismisses the dialog.
                val clickListener = View.OnClickListener { clicked ->
                    when (clicked.id) {
                        R.id.tvOnlineSign -> {
                            settingCommunitySignInInCampaignSignIn()
                            dialog?.dismiss()
                        }
                        R.id.tvOfflineScanSign -> {
                            offlineScanSign()
                            dialog?.dismiss()
                        }
                        R.id.imgClose -> {
                            dialog?.dismiss()
                        }
                    }
                }
                imgClose.setOnClickListener(clickListener)
                tvOnlineSign.setOnClickListener(clickListener)
                tvOfflineScanSign.setOnClickListener(clickListener)
            }
            .show(childFragmentManager)
    }

    /**
     * Does nothing when getAty() is null; the cast throws ClassCastException if that activity is
     * not a BaseActivity.
     */
    private fun offlineScanSign() {
        (getAty())?.let { context ->
            (context as BaseActivity).startScanForResult { ok, anaContent ->
                if (ok) {
                    // Without a schedule id the scan result is dropped and nothing is shown.
                    val campaignContentScheduleSettingID = getSchedule()?.sysID ?: return@startScanForResult
                    // the scanned code must belong to the current schedule
                    if (anaContent?.qrCodePageParams?.campaignContentScheduleSettingID
                        == campaignContentScheduleSettingID
                    ) {
                        // On success the button is updated only when the result is ok and a
                        // sign-in time is returned.
                        ScanSignActivity.startAty(context,
                            PreferencesUtils.getCommunityUserID(),
                            anaContent.qrCodePageParams?.campaignID,
                            anaContent.qrCodePageParams?.campaignContentScheduleSettingID,
                            { ok, signInTime ->
                                if (ok && signInTime != null) {
                                    setTvSignUI(signInTime)
                                }
                            })
                    } else {
                        // A code for another schedule shows a message, and dismissing that message
                        // finishes the hosting activity.
                        context.msgDialog("签到二维码的时间与直播时间不相符", null, null,
                            DialogInterface.OnDismissListener { context.finish() })
                    }
                }
            }
        }
    }

    /**
     * Reached when the presenter's online sign-in request succeeds.
     */
    override fun settingCommunitySignInInCampaignSignInSuccess(entity: CmmSignInInCampaignVirtual) {
        setTvSignUI(entity.signInTime)
    }

    private fun settingCommunitySignInInCampaignSignIn() {
        // The ids are read from getAty()?.mCampaign on every call, so a null activity sends nulls.
        // No request is made while mPresenter is null.
        mPresenter?.settingCommunitySignInInCampaignSignIn(
            getAty()?.mCampaign?.signInInCampaignID,
            getAty()?.mCampaign?.sysID,
            getAty()?.mCampaign?.contentInCampaignID,
            getAty()?.mCampaign?.contentScheduleSettingsInCampaignID,
            getAty()?.mCampaign?.isTrainer,
            isLiveMode(),
            isLiveMode(),
        )
    }

    /**
     * Called from initView, both sign-in success paths and every live-phase callback, so it
     * rebuilds the whole button state each time instead of changing only part of it.
     */
    fun setTvSignUI(signTime: Date?) {
        // The synthetic view lookup returns null before the layout exists or after it is
        // destroyed, and this return prevents crashes in those cases.
        if (tvSign == null) {
            return
        }
        // Written back so that later callbacks, which pass getCampaign()?.signInTime, keep showing
        // the signed state.
        getCampaign()?.signInTime = signTime
        // Only trainers, participants or campaigns with the public join way see the button;
        // everyone else has it hidden.
        if (getCampaign()?.isTrainer == true || isParticipant() || CmmHelper.isJoinWayOfPublic(getCampaign())) {
            // Once signed, the button shows the formatted time and can no longer be clicked,
            // whatever the live phase.
            if (signTime != null) {
                ViewUtil.setGone(tvSign, false)
                val str = CommonHelper.date2Str(signTime)
                tvSign?.let {
                    it.text = "已签到 ${str ?: ""}"
                }
                ViewUtil.setShape(tvSign, R.color.colorLiveSignInBgUnClickable, 4)
                tvSign?.let {
                    it.isClickable = false
                }
            } else {
                // While the session is live the button is clickable. Its label differs only when
                // the schedule is offline-only, which matches onClick sending that case to the
                // scanner.
                if (isLiving()) {
                    if (getSchedule()?.isOnline == true && getSchedule()?.isOffline == true) {
                        tvSign?.let { it.text = "签到" }
                    } else if (getSchedule()?.isOnline == true) {
                        tvSign?.let { it.text = "签到" }
                    } else if (getSchedule()?.isOffline == true) {
                        tvSign?.let { it.text = "扫一扫" }
                    } else {
                        tvSign?.let { it.text = "签到" }
                    }
                    ViewUtil.setGone(tvSign, false)
                    tvSign?.let {
                        it.isClickable = true
                    }
                    ViewUtil.setShape(tvSign, R.color.colorLiveSignInBgClickable, 4)
                } else if (isLiveFinished()) {
                    if (isLivePlayBackMode()) {
                        if (getSchedule()?.isOnline == true && getSchedule()?.isOffline == true) {
                            tvSign?.let { it.text = "签到" }
                        } else if (getSchedule()?.isOnline == true) {
                            tvSign?.let { it.text = "签到" }
                        } else if (getSchedule()?.isOffline == true) {
                            tvSign?.let { it.text = "签到" }
                        } else {
                            tvSign?.let { it.text = "签到" }
                        }
                        ViewUtil.setGone(tvSign, false)
                        tvSign?.let {
                            it.isClickable = true
                        }
                        ViewUtil.setShape(tvSign, R.color.colorLiveSignInBgClickable, 4)
                    } else {
                        ViewUtil.setGone(tvSign, false)
                        tvSign?.let { it.text = "未签到" }
                        ViewUtil.setShape(tvSign, R.color.colorLiveSignInBgUnClickable, 4)
                        tvSign?.let {
                            it.isClickable = false
                        }
                    }
                } else if (isLiveNotStart()) {
                    // Before the start it is made visible but not clickable, so nobody can sign in
                    // early.
                    tvSign?.visibility = View.VISIBLE
                    tvSign?.let { it.text = "未签到" }
                    ViewUtil.setShape(tvSign, R.color.colorLiveSignInBgUnClickable, 4)
                    tvSign?.let {
                        it.isClickable = false
                    }
                } else {
                    // Any phase not covered above hides the button.
                    ViewUtil.setGone(tvSign, true)
                }
            }
        } else {
            ViewUtil.setGone(tvSign, true)
        }
    }

    /**
     * Each phase callback only rebuilds the button from the stored sign-in time; the detail and
     * serverTime arguments are not used here.
     */
    override fun isLiving(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        setTvSignUI(getCampaign()?.signInTime)
    }

    override fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        setTvSignUI(getCampaign()?.signInTime)
    }

    override fun isLiveFinished(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
        setTvSignUI(getCampaign()?.signInTime)
    }
}

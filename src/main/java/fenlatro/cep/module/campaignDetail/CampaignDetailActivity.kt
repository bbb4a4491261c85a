/*
 * Campaign detail screen. start() asks the presenter for details, and
 * getCommunityCampaignDetailsResult stores the detail and server time, fills the header, sets the
 * bottom buttons, and creates or refreshes four tab fragments. The bottom buttons open a join-way
 * dialog, ask to confirm cancelling, or open the live page; presenter callbacks then reload
 * details, start a wait countdown or show a message. mDetail and serverTime are the shared state
 * read by every button and helper, so they must be set before any button logic runs.
 */
package fenlatro.cep.module.campaignDetail

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import java.util.Date
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_campaign_detail.*
import fenlatro.cep.R
import fenlatro.cep.adapter.BasePagerAdapter
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.EnrollUsersInCampaignExtraContent
import fenlatro.cep.module.campaignDetail.content.ContentFgm
import fenlatro.cep.module.campaignDetail.description.DescriptionFgm
import fenlatro.cep.module.campaignDetail.group.GroupFgm
import fenlatro.cep.module.campaignDetail.information.InformationFgm
import fenlatro.cep.module.live.LiveActivity
import fenlatro.cep.module.order.orderPay.OrderPayActivity
import fenlatro.cep.myExt.doWorkMustLogin
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.circledialog.BaseCircleDialog
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * 活动详情
 */
class CampaignDetailActivity : BaseMvpTitleActivity<ICampaignDetailContact.View, ICampaignDetailContact.Presenter>(),
    ICampaignDetailContact.View, View.OnClickListener {

    companion object {
        /**
         * A null ID is stored as 0 under "CampaignID", the same key initData reads back.
         */
        fun startAty(aty: BaseActivity, campaignID: Int?) {
            val bundle = Bundle()
            bundle.putInt("CampaignID", campaignID ?: 0)
            aty.startAty(aty, CampaignDetailActivity::class.java, bundle)
        }
    }

    /**
     * Latest detail from the presenter; it stays null until the first result arrives.
     */
    var mDetail: CmmCampaignDetailsVirtual? = null

    /**
     * Reference time for every schedule and button rule. It falls back to device time when the
     * server sends none.
     */
    var serverTime: Date = Date()

    /**
     * Recomputed by setBottomButtons on each detail result.
     */
    var isJumpToCamBtnVisible = false

    /**
     * Read by setDialogOnlineAndOfflineSelectUI to decide which option is highlighted.
     */
    var mIsOnlineSelected = true

    /**
     * Holds the join-way dialog created by showJoinWayDialog.
     */
    var dialog: BaseCircleDialog? = null

    private var mCampaignID: Int = 0

    private val mPagerAdapter: BasePagerAdapter by lazy {
        BasePagerAdapter(supportFragmentManager)
    }

    /**
     * Lazy, so the factory runs on the first waiting failure. If no such failure happens, it runs
     * when onDestroy calls cancel.
     */
    private val countdownTimer by lazy { CountdownTimerFactory(this).invoke() }

    override fun createPresenter(): ICampaignDetailContact.Presenter = CampaignDetailPresenter()

    override fun childView(): Int = R.layout.activity_campaign_detail

    override fun initView() {
        super.initView()
        setActivityTitle("活动详情")
        viewPager.adapter = mPagerAdapter
        tabLayout.tabMode = TabLayout.MODE_FIXED
        // setupWithViewPager follows the adapter, so the tabs are built when fragments are added
        // and notifyDataSetChanged runs later.
        tabLayout.setupWithViewPager(viewPager)
        tvSubmitRegistration.setOnClickListener(this)
        tvAddToCart.setOnClickListener(this)
        tvCancelRegistration.setOnClickListener(this)
        tvJumpToCam.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // A missing extra leaves the ID at 0.
        mCampaignID = intent.extras?.getInt("CampaignID") ?: 0
    }

    override fun start() {
        super.start()
        // Details load here and again after a successful enrollment change or a successful
        // payment.
        getCampaignDetails()
    }

    private fun getCampaignDetails() {
        mPresenter?.getCommunityCampaignDetails(mCampaignID, PreferencesUtils.getCommunityUserID(), null)
    }

    override fun getCommunityCampaignDetailsResult(detail: CmmCampaignDetailsVirtual?, serverTime: Date?) {
        // A null result keeps the previous UI and state.
        if (detail == null) return
        mDetail = detail
        // Both fields must be set before the calls below, because setBottomButtons and the helpers
        // read them.
        this.serverTime = serverTime ?: Date()
        val campaign = detail.cmmCampaign

        ViewUtil.setVisible(imgCampaignCover, true, CampaignCoverBinder(this, campaign))
        CmmHelper.setUICampaignName(tvCamName, campaign, true, this.serverTime)
        CmmHelper.setUIHoldingTime(tvHoldingTime, campaign?.holdingBeginTime, campaign?.holdingEndTime)
        // The registration-time row is gone when CmmHelper.isJoinWayOfPublic is true. The block
        // passes the join way and registration window to setUIRegistrationTime.
        ViewUtil.setGone(tvRegistrationTime, CmmHelper.isJoinWayOfPublic(campaign)) {
            CmmHelper.setUIRegistrationTime(tvRegistrationTime, campaign?.joinWayKeyItem, campaign?.registrationBeginTime, campaign?.registrationEndTime)
        }

        // Holds the first group with isInGroup true, wrapped in a Ref.ObjectRef handed to
        // RegisterGroupInfoBinder. The register-info area is gone when no group matches.
        val inGroup = Ref.ObjectRef<CmmGroupsInCampaignVirtual?>()
        inGroup.element = detail.cmmGroupsInCampaign?.firstOrNull { it.isInGroup == true }
        ViewUtil.setGone(rlRegisterInfo, inGroup.element == null, RegisterGroupInfoBinder(this, inGroup))

        ScheduleListLambda(this, detail.GetCmmContentScheduleSettingsInCampaign(), this.serverTime).invoke(llScheduleHead)

        setBottomButtons()

        // The first result builds the tabs in insertion order, which LinkedHashMap keeps. Later
        // results refresh the existing fragments instead of recreating them.
        if (mPagerAdapter.count <= 0) {
            val fragmentMap = LinkedHashMap<String, Fragment>()
            fragmentMap["简介"] = DescriptionFgm()
            fragmentMap["内容"] = ContentFgm()
            fragmentMap["分组"] = GroupFgm()
            fragmentMap["资讯"] = InformationFgm()
            mPagerAdapter.setFragments(viewPager, fragmentMap)
            mPagerAdapter.notifyDataSetChanged()
        } else {
            mPagerAdapter.mFragments.forEach {
                when (it) {
                    is DescriptionFgm -> it.refreshUI()
                    is ContentFgm -> it.refreshUI()
                    is GroupFgm -> it.refreshUI()
                    is InformationFgm -> it.refreshUI()
                }
            }
        }
    }

    private fun setBottomButtons() {
        val campaign = mDetail?.cmmCampaign
        // Each button is gone whenever its CmmHelper hide-cause check returns a non-null reason.
        // Add-to-cart also needs a charged join way: with registration allowed but no charge, only
        // the register button shows.
        val canRegister = CmmHelper.getCamRegistrationBtnHideCause(campaign, serverTime) == null
        ViewUtil.setGone(tvSubmitRegistration, !canRegister)
        ViewUtil.setGone(tvAddToCart, !(canRegister && CmmHelper.isJoinWayOfCharge(campaign)))
        ViewUtil.setGone(tvCancelRegistration, CmmHelper.getCamUnRegistrationBtnHideCause(campaign, serverTime) != null)
        isJumpToCamBtnVisible = CmmHelper.getJumpToCamBtnHideCause(campaign, serverTime) == null
        ViewUtil.setGone(tvJumpToCam, !isJumpToCamBtnVisible)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both actions require login first and share one dialog; the flag tells it whether to
            // add to the cart.
            R.id.tvSubmitRegistration -> doWorkMustLogin { showJoinWayDialog(false) }
            R.id.tvAddToCart -> doWorkMustLogin { showJoinWayDialog(true) }
            R.id.tvCancelRegistration -> CircleDialog.Builder()
                .setTitle("确定要取消报名吗?")
                .setPositive("确定", View.OnClickListener {
                    // false marks a cancellation. An unknown online flag is sent as online.
                    mPresenter?.settingCommunityEnrollUsersInCampaign(
                        false,
                        mDetail?.cmmCampaign?.sysID,
                        PreferencesUtils.getCommunityUserID(),
                        mDetail?.cmmCampaign?.isJoinOnline ?: true
                    )
                })
                .setNegative("取消", View.OnClickListener { })
                .show(supportFragmentManager)
            // Passing null means no schedule entry and no playback.
            R.id.tvJumpToCam -> scheduleClicked(null)
        }
    }

    private fun showJoinWayDialog(isAddToCart: Boolean) {
        // Full-width sheet at the bottom. The body listener gets the campaign and the add-to-cart
        // flag.
        dialog = CircleDialog.Builder()
            .setWidth(1f)
            .setGravity(Gravity.BOTTOM)
            .setBodyView(R.layout.dialog_cam_join_way_select, OnlineOfflineDialogBodyListener(this, mDetail?.cmmCampaign, isAddToCart))
            .show(supportFragmentManager)
    }

    fun setDialogOnlineAndOfflineSelectUI(flOnlineSelect: FrameLayout, flOfflineSelect: FrameLayout, tvOnlineSelect: TextView, tvOfflineSelect: TextView) {
        val selected = resources.getColor(R.color.colorPrimary)
        val unselected = resources.getColor(R.color.colorTextGray)
        // The selected option gets a primary-colored border and text; the other gets gray.
        ViewUtil.setShape(flOnlineSelect, R.color.white, 3, 1, if (mIsOnlineSelected) R.color.colorPrimary else R.color.colorTextGray4)
        ViewUtil.setShape(flOfflineSelect, R.color.white, 3, 1, if (mIsOnlineSelected) R.color.colorTextGray4 else R.color.colorPrimary)
        tvOnlineSelect.setTextColor(if (mIsOnlineSelected) selected else unselected)
        tvOfflineSelect.setTextColor(if (mIsOnlineSelected) unselected else selected)
    }

    fun setTvSubmitRegistrationEnabled() {
        tvSubmitRegistration.isEnabled = true
        tvSubmitRegistration.text = "报名"
    }

    fun setTvSubmitRegistrationUnEnabled(seconds: Int) {
        tvSubmitRegistration.isEnabled = false
        // For example, 5 seconds gives a disabled "报名(5s)".
        tvSubmitRegistration.text = "报名(${seconds}s)"
    }

    /** The schedule dialog's 网络班 hands no product: this campaign goes on the cart online at its online charge. */
    fun settingShoppingCart(campaignID: Int?, price: String?, isJoinOnline: Boolean = true) {
        val campaign = mDetail?.cmmCampaign
        // Each null argument falls back to this campaign: settingShoppingCart(null, null) sends
        // the campaign's sysID and onlineCharge, online.
        mPresenter?.settingShoppingCart(campaignID ?: campaign?.sysID, price ?: campaign?.onlineCharge, isJoinOnline, PreferencesUtils.getCommunityUserID())
    }

    fun toOrderPayActivity(isOnline: Boolean) {
        // Details reload only when payment reports success.
        OrderPayActivity.startAty(this, mDetail, isOnline) { isOK, _ ->
            if (isOK) getCampaignDetails()
        }
    }

    fun scheduleClicked(schedule: CmmContentScheduleSettingsInCampaignVirtual?) {
        // The same rule that hides the jump button blocks this path and shows its reason in a
        // dialog.
        val cause = CmmHelper.getJumpToCamBtnHideCause(mDetail?.cmmCampaign, serverTime)
        if (cause != null) {
            msgDialog(cause)
            return
        }
        // A playback attachment is used only when a schedule is given and
        // CmmHelper.isFinished(endTime, serverTime) holds. It is the first attachment whose
        // isPlayback is true; otherwise its ID is null.
        val playBack = schedule?.takeIf { CmmHelper.isFinished(it.endTime, serverTime) }?.cmmAttachmentsInCampaign?.firstOrNull { it.isPlayback == true }
        LiveActivity.startAty(this, mDetail?.cmmCampaign?.sysID, schedule?.sysID, playBack?.sysID)
    }

    override fun settingCommunityEnrollUsersInCampaignSuccess(settingRegister: Boolean, isJoinOnline: Boolean) {
        // Reloads for both registering and cancelling, whatever the online flag.
        getCampaignDetails()
    }

    override fun settingCommunityEnrollUsersInCampaignFail(settingRegister: Boolean, extraContent: EnrollUsersInCampaignExtraContent?, isJoinOnline: Boolean) {
        // A waiting result disables the register button through the countdown, with a null
        // interval taken as 0. Every other failure, including a null extraContent, shows a message
        // dialog.
        if (extraContent?.isWaiting == true) {
            countdownTimer.setSec(extraContent.waitingInterval ?: 0)
            countdownTimer.start()
        } else {
            msgDialog(extraContent?.resultMessage.dv("报名失败，请重试"))
        }
    }

    override fun settingShoppingCartSuccess(campaignID: Int?, price: String?, isJoinOnline: Boolean?, communityUserID: Int?) {
        // Only a toast; the screen is not reloaded.
        toast("已加入购物车")
    }

    override fun onDestroy() {
        // Stopped before super.onDestroy, so no tick reaches the destroyed views.
        countdownTimer.cancel()
        super.onDestroy()
    }
}

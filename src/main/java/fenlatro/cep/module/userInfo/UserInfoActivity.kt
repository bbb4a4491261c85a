/*
 * Shows one community user's profile on Android and, when a campaign ID is supplied, that user's
 * check-in list for the campaign's schedule. A caller opens it through startAty, which packs the
 * user ID, optional campaign ID, admin flag and caller's class name into extras. initView reads
 * those extras to choose which rows and buttons are visible, then start asks the presenter for the
 * user's details and, if needed, the schedule list. The details callback fills the views and then
 * requests the gender pick list, so the gender match always runs after mUserDetails is set.
 */
package fenlatro.cep.module.userInfo

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.Date

import kotlinx.android.synthetic.main.activity_user_info.*

import fenlatro.cep.R
import fenlatro.cep.adapter.UserInfoCampaignScheduleAdapter
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.GenderTypeKeyItem
import fenlatro.cep.module.chat.chat.ChatActivity
import fenlatro.cep.module.live.LiveActivity
import fenlatro.cep.myExt.setLinearLayoutManager
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.fileDisplay.ImgDisplayActivity
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil

/**
 * Extra keys written by startAty and read back in initView; both sides must use the same
 * constants.
 */
private const val BUNDLE_KEY_COMMUNITY_USER_ID = "BUNDLE_KEY_COMMUNITY_USER_ID"
private const val BUNDLE_KEY_CAMPAIGN_ID = "BUNDLE_KEY_CAMPAIGN_ID"
private const val BUNDLE_KEY_IS_ADMIN = "BUNDLE_KEY_IS_ADMIN"

/**
 * Holds the simple class name of the opening activity, so only the class name is compared, not the
 * package.
 */
private const val BUNDLE_KEY_SOURCE_ATY_CLASS_NAME = "BUNDLE_KEY_SOURCE_ATY_CLASS_NAME"

class UserInfoActivity : BaseMvpActivity<IUserInfoContact.View, IUserInfoContact.Presenter>()
    , IUserInfoContact.View, View.OnClickListener, OnRefreshListener, OnItemClickListener {
    override fun createPresenter(): IUserInfoContact.Presenter = UserInfoPresenter()
    override fun getRefreshLayout(): SmartRefreshLayout? = findViewById(R.id.refreshLayout)
    override fun getContentView(): Int? = R.layout.activity_user_info
    /**
     * These keep their defaults when no extras arrive: user 0, campaign 0 (schedule hidden) and
     * non-admin.
     */
    private var mCommunityUserID: Int = 0
    private var mCampaignID: Int = 0
    private var isAdmin: Boolean = false

    /**
     * Reads the launch extras first, because every visibility decision below depends on them.
     */
    override fun initView() {
        intent?.extras?.let {
            mCommunityUserID = it.getInt(BUNDLE_KEY_COMMUNITY_USER_ID, 0)
            mCampaignID = it.getInt(BUNDLE_KEY_CAMPAIGN_ID, 0)
            isAdmin = it.getBoolean(BUNDLE_KEY_IS_ADMIN, false)
            sourceAtyClassName = it.getString(BUNDLE_KEY_SOURCE_ATY_CLASS_NAME)
        }
        //真实姓名、邮箱、手机号码、电话号码仅管理员可见
        ViewUtil.setGone(rlUserRealName, !isAdmin)
        ViewUtil.setGone(rlAccount, true)// 账号始终隐藏
        ViewUtil.setGone(rlEmail, !isAdmin)
        ViewUtil.setGone(rlMobileNo, !isAdmin)
        ViewUtil.setGone(rlPhoneNO, !isAdmin)
        // A campaign ID of 0 or below means no schedule, so the list stays hidden and its adapter
        // is never attached.
        ViewUtil.setGone(recList, mCampaignID <= 0)
        if (mCampaignID > 0) {
            recList.setLinearLayoutManager(this)
            recList.adapter = campaignScheduleAdapter
            campaignScheduleAdapter.setOnItemClickListener(this)
        }
        // The chat button is hidden when the page was opened from a chat or shows the signed-in
        // user's own profile, e.g. user 7 viewing user 7.
        val isFromChat = !sourceAtyClassName.isNullOrEmpty() &&
                sourceAtyClassName == ChatActivity::class.java.simpleName
        ViewUtil.setGone(llBtnViews, isFromChat || mCommunityUserID == PreferencesUtils.getCommunityUserID())
        tvUserCommunity.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        tvDescription.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(this)
        imgUserLogo.setOnClickListener(this)
        llBtnViews.setOnClickListener(this)
        refreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)
        //区域滑动
        tvDescription.movementMethod = ScrollingMovementMethod.getInstance()
        // While the description can still scroll, the parent is stopped from stealing the gesture,
        // and it is released again when the finger lifts.
        tvDescription.setOnTouchListener { v, event ->
            when (v.id) {
                R.id.tvDescription -> {
                    if (ViewUtil.canVerticalScroll(tvDescription)) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        if (event.action == MotionEvent.ACTION_UP) {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
            // Returning false leaves the event to the TextView itself, so its scrolling and click
            // handling still run.
            return@setOnTouchListener false
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Pull-to-refresh simply repeats the same requests as the first load.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        start()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgClose -> onBackPressed()
            // mUserDetails is null until the details load, so a tap before then passes a null
            // image and the default logo.
            R.id.imgUserLogo -> ImgDisplayActivity.startAty(this,
                mUserDetails?.cmmCommunityUsers?.headImage, R.drawable.ic_user_logo_def, "头像")
            R.id.llBtnViews -> {
                ChatActivity.startAty(this, friendID = mUserDetails?.cmmCommunityUsers?.sysID)
            }
        }
    }

    /**
     * The details request always runs; the schedule request runs only for a positive campaign ID.
     */
    override fun start() {
        super.start()
        mPresenter?.getCommunityUsersDetail(mCommunityUserID)
        if (mCampaignID > 0) {
            mPresenter?.getUserCampaignScheduleSettingAllListWhere(mCommunityUserID, mCampaignID)
        }
    }

    /**
     * Caches the response for the click handlers, fills each field with an empty string when
     * missing, and only then requests the gender list.
     */
    override fun getUsersDetailSuccess(data: CommunityUserDetailsVirtual) {
        mUserDetails = data
        val user = data.cmmCommunityUsers
        ImgLoader.loadUserLogo(imgUserLogo, user?.headImage)
        tvUserName.text = user?.userRealName?:""
        tvAccount.text = user?.userAccount?:""
        //个人介绍
        if (!user?.description.isNullOrEmpty()) {
            tvDescription.text = user?.description
        }else{
            tvDescription.hint = getString(R.string.hintUserDescription)
        }
        if (!user?.userName.isNullOrEmpty()) {
            etUserName.text = user?.userName
        }
        else{
            etUserName.hint = getString(R.string.userInfoEditHintUserName)
        }
        //当前社区
        tvUserCommunity.text = user?.communityName ?: ""
        //真实姓名
        etUserRealName.text = user?.userRealName ?: ""
        //手机号码
        etMobileNo.text = user?.mobile ?: ""
        //电话号码
        etPhoneNO.text = user?.telephone ?: ""
        //邮箱
        etEmail.text = user?.email ?: ""
        //获取性别列表
        mPresenter?.getCategoryGender()
    }

    /**
     * Latest detail response; read by onClick and by the gender match.
     */
    private var mUserDetails: CommunityUserDetailsVirtual? = null
    /**
     * Built on first use, which happens in initView only when a campaign is present.
     */
    private val campaignScheduleAdapter by lazy { UserInfoCampaignScheduleAdapter() }

    /**
     * 性别列表
     */
    private var mGenderPickList: List<StdPickListVirtual>? = null

    /**
     * Finds the pick item whose sysID equals the user's gender and shows only the matching label;
     * with no match, or a key that is neither Boy nor Girl, both labels keep their current state.
     */
    override fun getCategoryGenderSuccess(pickList: List<StdPickListVirtual>) {
        mGenderPickList = pickList
        val genderPick = mUserDetails?.cmmCommunityUsers?.gender
        pickList.forEach {
            if (it.sysID == genderPick) {
                if (it.keyItem == GenderTypeKeyItem.Boy.value) {
                    ViewUtil.setGone(tvGenderBoy, false)
                    ViewUtil.setShape(tvGenderBoy, R.color.colorGenderSelect, 20)
                    ViewUtil.setGone(tvGenderGirl,true)
                } else if (it.keyItem == GenderTypeKeyItem.Girl.value) {
                    ViewUtil.setGone(tvGenderGirl, false)
                    ViewUtil.setShape(tvGenderGirl, R.color.colorGenderSelect, 20)
                    ViewUtil.setGone(tvGenderBoy,true)
                }
            }
        }
    }

    /**
     * 获取指定的直播活动课表的签到情况
     */
    override fun getUserCampaignScheduleSettingAllListResult(list: List<CmmContentScheduleSettingsInCampaignVirtual>?,
                                                             serverTime:Date) {
        // A null or empty list hides the whole schedule section; otherwise the title uses the
        // first item's campaign name, so all items are taken as belonging to one campaign.
        if (!list.isNullOrEmpty()) {
            ViewUtil.setGone(llScheduleList, false)
            val campaignName = list.first().campaignName ?: ""
            tvCamName?.text = SpannableStringUtil.getBuilder(campaignName)
                .append("　签到情况")
                .setForegroundColor(resources.getColor(R.color.colorPrimary))
                .setAbsoluteSizeSpan(DisplayUtil.sp2px(10f).toInt(), false)
                .create()
            // The server time goes to the adapter together with the rows.
            campaignScheduleAdapter.setNewInstance(list.toMutableList(), serverTime)
        } else {
            ViewUtil.setGone(llScheduleList, true)
        }
    }

    /**
     * Set only from the launch extras; null when the caller gave none.
     */
    private var sourceAtyClassName: String? = null

    companion object {
        /**
         * A null user ID is stored as 0, and the campaign key is written only when a campaign is
         * given, so initView then falls back to 0.
         */
        @JvmStatic
        fun startAty(activity: BaseActivity, communityUserID: Int?, campaignID: Int? = null, isAdmin:Boolean? = false) {
            Bundle().apply {
                putString(BUNDLE_KEY_SOURCE_ATY_CLASS_NAME, activity::class.java.simpleName)
                putInt(BUNDLE_KEY_COMMUNITY_USER_ID, communityUserID?:0)
                // Giving a campaign also turns on admin view, e.g. startAty(a, 5, 12) shows the
                // private contact rows even with isAdmin left false.
                putBoolean(BUNDLE_KEY_IS_ADMIN, isAdmin == true || campaignID != null)
                if (campaignID != null) {
                    putInt(BUNDLE_KEY_CAMPAIGN_ID, campaignID)
                }
                activity.startAty(activity,UserInfoActivity::class.java, this)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItemOrNull yields null for a position outside the list, so such a tap does nothing;
        // the adapter field is used instead of the callback's adapter argument.
        val item = campaignScheduleAdapter.getItemOrNull(position)
        //点击去播放
        item?.let {
            LiveActivity.startAty(this, it.campaignID, it.sysID)
        }
    }
}

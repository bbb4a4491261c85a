/*
 * Holds the shared rules and view binders for community campaigns. It sorts a campaign by join
 * way, viewer role and registration status, and it places the campaign's dates against a server
 * time. From these it decides which entry, register and cancel buttons show, and which reason text
 * hides them. The date checks isFinished, isStarted and isNotStart sit under the status badge, the
 * list date line and every hide-cause method, so all of these agree on the same time windows. A
 * hide-cause method returns null to mean show the button, and otherwise returns the reason. The
 * other methods bind spans, images, header views and comparators, and they filter group lists by
 * the logged-in user ID.
 */
package fenlatro.cep.util.extra

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.math.BigDecimal
import java.util.Comparator
import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.CmmLiveIMInCampaignVirtual
import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.enums.CommunityCampaignCategory
import fenlatro.cep.entity.enums.CommunityCampaignJoinWay
import fenlatro.cep.entity.enums.CommunityCampaignRegistrationStatus
import fenlatro.cep.entity.enums.CommunityOrderRefundStatus
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.spannableString.RoundBackgroundColorSpan
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil

/**
 * Keeps no mutable state, so any adapter or activity can call it. Login state and the user ID are
 * read from PreferencesUtils on each call, never cached.
 */
object CmmHelper {

    /**
     * getJumpToCamBtnHideCause returns these for the registration and charge join ways. Its other
     * branches return an equal not-started literal, so an equality check against
     * CAUSE_CAM_NOT_START matches on every path.
     */
    const val CAUSE_CAM_NOT_START = "活动未开始"
    const val CAUSE_CAM_UN_REGISTRATION_CONFIRMED = "您的报名未确认，不能进入"
    const val CAUSE_CAM_UN_REGISTRATION = "您未参与当前活动，不能进入"


    /**
     * Builds one listener for any BaseQuickAdapter of campaigns. A null item at the position, or
     * an item that is not CmmCampaignVirtual, does nothing.
     */
    fun getOnCamItemClickListener(): OnItemClickListener {
        return OnItemClickListener { adapter, view, position ->
            val item = adapter.getItemOrNull(position)
            if (item is CmmCampaignVirtual) {
                // The bundle always carries a CampaignID key. A null sysID is sent as 0.
                val bundle = Bundle()
                bundle.putInt("CampaignID", item.sysID ?: 0)
                (view.context as? BaseActivity)?.also {
                    // Navigation runs only when the clicked view's context is a BaseActivity. Any
                    // other context skips it without error.
                    it.startAty(view.context, CampaignDetailActivity::class.java, bundle)
                }
            }
        }
    }

    //进入活动按钮的隐藏原因
    fun getJumpToCamBtnHideCause(campaign: CmmCampaignVirtual?, serverTime: Date): String? {
        // Returns null when the enter button should show, and a reason otherwise. Logged-out
        // users, managers and public campaigns are checked only against the holding window.
        // Registration and charge campaigns check three things in a fixed order: not registered,
        // then not started, then not confirmed. So a user who is both unregistered and early sees
        // the unregistered text. Example: a charge campaign with status EnterForToBeConfirmed,
        // whose holding window is no longer ahead, passes the first two checks and returns the
        // unconfirmed cause.
        if (PreferencesUtils.isLogin()) {
            //是管理角色
            if (isManageUser(campaign)) {
                //活动未开始
                if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                    return "活动未开始"
                }
            }
            //公开活动
            else if (isJoinWayOfPublic(campaign)) {
                //活动未开始
                if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                    return "活动未开始"
                }
            }
            //报名活动和收费活动
            else if (isJoinWayOfEnterFor(campaign) || isJoinWayOfCharge(campaign)) {
                //未报名
                if (!isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                    // Both confirmed and awaiting-confirmation statuses count as registered at
                    // this step. Confirmation is tested separately after the time check.
                    return CAUSE_CAM_UN_REGISTRATION
                }
                //活动未开始
                if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                    return CAUSE_CAM_NOT_START
                }
                //报名未确认
                if (!isCampaignRegistrationConfirmed(campaign?.enrolStatusKeyItem)) {
                    return CAUSE_CAM_UN_REGISTRATION_CONFIRMED
                }
            }
        } else {
            //活动未开始
            if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                return "活动未开始"
            }
        }
        // Also reached when a manager or public campaign has started or even finished, because
        // isNotStart is false in both cases. A join way that matches none of the three also lands
        // here.
        return null
    }

    //是否参与者
    fun isParticipant(campaign: CmmCampaignVirtual?): Boolean {
        // A null campaign or a null flag counts as not a participant.
        return campaign?.isParticipant == true
    }

    /**
     * 管理角色
     */
    fun isManageUser(campaign: CmmCampaignVirtual?): Boolean {
        // Any one true flag among owner, group manager, trainer and assistant makes a manager.
        // Null flags count as false.
        return campaign?.isOwner == true || campaign?.isGroupManager == true || campaign?.isTrainer == true || campaign?.isAssistant == true
    }

    /**
     * 仅为小组管理员
     */
    fun isOnlyGroupManager(campaign: CmmCampaignVirtual?): Boolean {
        // True only for a group manager who holds none of the other three roles. A null campaign
        // fails the isGroupManager test. filterGroupListByRole relies on this to narrow the
        // visible groups.
        return ((campaign?.isOwner ?: false) == false
                && campaign?.isGroupManager == true
                && (campaign?.isTrainer ?: false) == false
                && (campaign?.isAssistant ?: false) == false)
    }

    //<editor-fold desc="活动状态">

    /**
     * 活动详情的 活动标识显示：分类 + 活动名称
     */
    fun setUICampaignName(view: TextView, campaign: CmmCampaignVirtual?, appendTimeStatus: Boolean = false, curTime: Date? = Date()) {

        // Both texts default to empty on null. An unset category therefore still produces a badge
        // made of two spaces.
        val camName = campaign?.campaignName ?: ""
        val camCategoryName = campaign?.campaignCategoryName ?: ""
        // The padding spaces count toward the badge span length set at the end. This gives the
        // rounded background room on each side of the category text.
        val camCategoryNameWithSpace = " $camCategoryName " //前后各空一格

        // The category text is placed first so that the background span can be set later by index,
        // starting at 0.
        val sbuilder = SpannableStringUtil.getBuilder(camCategoryNameWithSpace)
                .setAbsoluteSizeSpan(DisplayUtil.sp2px(14f).toInt(), false) //14sp
                .append(camName)  //活动name
                .setAbsoluteSizeSpan(DisplayUtil.sp2px(16f).toInt(), false) //16sp
                .setForegroundColor(view.context.resources.getColor(R.color.color_black)) //黑色

        if (appendTimeStatus) {
            // The status badge is computed only when appendTimeStatus is set. Every branch of
            // getTimeStatusImageBgResIDAndText returns a drawable resource ID, so the !! on first
            // holds.
            val r_str = getTimeStatusImageBgResIDAndText(campaign, curTime)
            val r: Int = r_str.first!!
            val str: String = r_str.second ?: ""
            val drawable = view.context.resources.getDrawable(r)
            // Badge size follows the TextView line height. With a 40px line height the drawable is
            // 132 by 48 pixels.
            drawable?.setBounds(0, 0, (view.lineHeight.toDouble() * 3.3).toInt(), (view.lineHeight.toDouble() * 1.2).toInt())  //活动状态标识宽高
            // Two spaces separate the campaign name from the status text, and the status drawable
            // is attached to that text.
            sbuilder.append("  ").append(str)
                    .setAbsoluteSizeSpan(DisplayUtil.sp2px(12f).toInt(), false) //12sp
                    .setDrawable(drawable, 2) //居中对齐
        }

        val stext = sbuilder.create()
        // The category colour is passed as both the first and last colour argument, with white
        // between them. The badge colour therefore tracks getCampaignCategoryNameColor alone.
        val spanStatus = RoundBackgroundColorSpan(getCampaignCategoryNameColor(campaign), Color.WHITE, 10, 6, 0f, getCampaignCategoryNameColor(campaign))
        // The span runs from 0 to the padded category length. It depends on the category being
        // appended first and on the spaces added in camCategoryNameWithSpace.
        stext.setSpan(spanStatus, 0, camCategoryNameWithSpace.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        view.text = stext
    }

    /**
     * 状态图标和文字：未开始/报名中/报名结束/进行中/已结束
     */
    fun getTimeStatusImageBgResIDAndText(item: CmmCampaignVirtual?, curTime: Date?): Pair<Int?, String?> {
        // 未开始
        if (isNotStart(item?.holdingBeginTime, item?.holdingEndTime, curTime)) {
            // 公开活动直接未开始
            if (item?.joinWayKeyItem == CommunityCampaignJoinWay.PublicCampaign.value) {
                // The badge is chosen by phase of the holding window. Before that window, public
                // campaigns report not started at once. Other join ways then split on the
                // registration window: open gives registration started, closed gives registration
                // ended, and anything else gives not started. Example: the holding window lies
                // ahead and isTimeAfter reports curTime past the registration end. isStarted is
                // then false and isFinished is true, so the result is the registration-finished
                // badge.
                return Pair.create(R.drawable.ic_campaign_state_notstarted, "未开始")
            }
            // 活动类型
            else {
                // 报名中
                if (isStarted(item?.registrationBeginTime, item?.registrationEndTime, curTime)) {
                    // With both registration times null, isStarted returns true. Such a campaign
                    // therefore shows the registration-started badge while its holding window lies
                    // ahead.
                    return Pair.create(R.drawable.ic_campaign_state_registration_started, "报名中")
                }
                // 报名结束
                else if (isFinished(item?.registrationEndTime, curTime)) {
                    return Pair.create(R.drawable.ic_campaign_state_registration_finished, "报名结束")
                }
                // 新的未开始状态
                else {
                    // Reached when neither the open nor the ended registration test passes, for
                    // example when the registration start is still ahead.
                    return Pair.create(R.drawable.ic_campaign_state_notstarted, "未开始")
                }
            }
        }
        // 已经结束
        else if (isFinished(item?.holdingEndTime, curTime)) {
            // Here isNotStart was false, so the holding window has begun. A null holdingEndTime
            // never finishes and falls through to in progress.
            return Pair.create(R.drawable.ic_campaign_state_finished, "已结束")
        }
        // 活动中
        else {
            return Pair.create(R.drawable.ic_campaign_state_started, "进行中")
        }
    }

    /**
     * Maps the category key to a fixed colour. Null or unknown keys take the else branch, which
     * shares its colour with the adult-education case. Community campaign and volunteer service
     * also share one colour.
     */
    fun getCampaignCategoryNameColor(campaign: CmmCampaignVirtual?): Int {
        val campaignCategoryKeyItem = campaign?.campaignCategoryKeyItem
        return when (campaignCategoryKeyItem) {
            CommunityCampaignCategory.AdultEducation.value //成人教育
            -> Color.parseColor("#EF8563")
            CommunityCampaignCategory.Chair.value //讲座
            -> Color.parseColor("#2D8DFD")
            CommunityCampaignCategory.StudyClass.value //学习班
            -> Color.parseColor("#1C27BB")
            CommunityCampaignCategory.CommunityCampaign.value //社区活动
            -> Color.parseColor("#37D8A1")
            CommunityCampaignCategory.CommunityService.value //社区服务
            -> Color.parseColor("#1DC112")
            CommunityCampaignCategory.VolunteerService.value //志愿服务
            -> Color.parseColor("#37D8A1")
            else  //其他的默认颜色
            -> Color.parseColor("#EF8563")
        }
    }

    /**
     * 报名信息——报名时间
     */
    fun setUIRegistrationTime(view: TextView, joinWayKeyItem: String?, beginTime: Date?, endTime: Date?) {
        // Formats both times with one pattern and a dash separator through
        // CommonHelper.getTimeStrFormat. A null result becomes empty text, so only the label
        // shows.
        val registrationTime = CommonHelper.getTimeStrFormat(beginTime, endTime, " - ", "yyyy年MM月dd日 HH:mm", true, true)
        setUIHeadWithBody(view, "报名时间：", registrationTime ?: "")
    }


    /**
     * Each colour may be an Int colour resource ID, resolved through resources, or a String for
     * Color.parseColor such as "#333333". A value of any other type leaves that segment without a
     * colour from this method. A null head or body becomes empty text.
     */
    fun setUIHeadWithBody(view: TextView, head: String?, body: String?, headTextColor: Any = R.color.colorTextTHead, bodyTextColor: Any = R.color.colorTextTBody) {
        val r = view.context.resources
        val sbuilder = SpannableStringUtil.getBuilder(head ?: "")
        when (headTextColor) {
            is Int -> sbuilder.setForegroundColor(r.getColor(headTextColor))
            is String -> sbuilder.setForegroundColor(Color.parseColor(headTextColor))
        }
        sbuilder.append(body ?: "")
        when (bodyTextColor) {
            is Int -> sbuilder.setForegroundColor(r.getColor(bodyTextColor))
            is String -> sbuilder.setForegroundColor(Color.parseColor(bodyTextColor))
        }
        val stext = sbuilder.create()
        view.text = stext
    }

    fun setUIHoldingTime(view: TextView, beginTime: Date?, endTime: Date?) {
        val activityTime = CommonHelper.getTimeStrFormat(beginTime, endTime, " - ", "yyyy年MM月dd日 HH:mm", true, true)
        // The formatted time is passed on even when null. setUIHeadWithBody then turns it into
        // empty text.
        setUIHeadWithBody(view, "活动时间：", activityTime)
    }

    /**
     * Shows an accept badge for confirmed or awaiting-confirmation registrations, choosing online
     * or offline by isJoinOnline, and a reject badge for a failed registration. Public campaigns,
     * a null isJoinOnline and every other status set the view to GONE. Each branch sets
     * visibility, so each call resets it whatever the view showed before.
     */
    fun setUIImgJoinStatus(view: ImageView, enrolStatusKeyItem: String?, joinWayKeyItem: String?, isJoinOnline: Boolean?) {
        val context = view.context
        //非公开活动
        if (joinWayKeyItem != CommunityCampaignJoinWay.PublicCampaign.value && isJoinOnline != null) {
            if (enrolStatusKeyItem == CommunityCampaignRegistrationStatus.EnterForToBeConfirmed.value || enrolStatusKeyItem == CommunityCampaignRegistrationStatus.EnterFor.value) {
                val resID = if (isJoinOnline) R.drawable.ic_campaign_register_accept_online else R.drawable.ic_campaign_register_accept_offline
                view.visibility = View.VISIBLE
                Glide.with(context).load(resID).into(view)
            } else if (enrolStatusKeyItem == CommunityCampaignRegistrationStatus.EnterForFailed.value) { //报名失败
                view.visibility = View.VISIBLE
                Glide.with(context).load(R.drawable.ic_campaign_register_reject).into(view)
            } else {
                view.visibility = View.GONE
            }
        } else {
            view.visibility = View.GONE
        }
    }

    //报名状态是报名
    fun isCampaignRegistration(enrolStatusKeyItem: String?): Boolean {
        // Confirmed and awaiting confirmation both count. Failed, cancelled, payment-pending and
        // any other status do not.
        return enrolStatusKeyItem == CommunityCampaignRegistrationStatus.EnterFor.value || enrolStatusKeyItem == CommunityCampaignRegistrationStatus.EnterForToBeConfirmed.value
    }

    //报名已确认
    fun isCampaignRegistrationConfirmed(enrolStatusKeyItem: String?): Boolean {
        // Only the confirmed status passes. Awaiting confirmation fails here, unlike in
        // isCampaignRegistration.
        return enrolStatusKeyItem == CommunityCampaignRegistrationStatus.EnterFor.value
    }

    //取消报名
    fun isCampaignRegistrationCancel(enrolStatusKeyItem: String?): Boolean {
        return enrolStatusKeyItem == CommunityCampaignRegistrationStatus.EnterForCancel.value
    }

    //支付取消
    fun isCampaignPaymentCancel(enrolStatusKeyItem: String?): Boolean {
        return enrolStatusKeyItem == CommunityCampaignRegistrationStatus.PaymentCancel.value
    }

    //待付款
    fun isCampaignEnterForToBePayment(enrolStatusKeyItem: String?): Boolean {
        return enrolStatusKeyItem == CommunityCampaignRegistrationStatus.EnterForToBePayment.value
    }

    /**
     * A null refund end date means no deadline, so the result is true. Otherwise the result stays
     * true until isTimeAfter reports serverTime past the deadline. The default serverTime is taken
     * afresh on each call.
     */
    fun isWithinRefundEndDate(refundEndDate: Date?, serverTime: Date? = Date()): Boolean {
        return (refundEndDate == null || CommonHelper.isTimeAfter(serverTime, refundEndDate) == false)
    }
    
    //</editor-fold>

    //<editor-fold desc="参与方式">
    fun isJoinWayOfPublic(campaign: CmmCampaignVirtual?): Boolean {
        // Each join-way check compares joinWayKeyItem with one enum value. The hide-cause methods
        // test them in the order public, enter-for, charge.
        return campaign?.joinWayKeyItem == CommunityCampaignJoinWay.PublicCampaign.value
    }

    fun isJoinWayOfEnterFor(campaign: CmmCampaignVirtual?): Boolean {
        return campaign?.joinWayKeyItem == CommunityCampaignJoinWay.EnterFor.value
    }

    fun isJoinWayOfCharge(campaign: CmmCampaignVirtual?): Boolean {
        return campaign?.joinWayKeyItem == CommunityCampaignJoinWay.ChargeCampaign.value
    }
    
    //</editor-fold>

    //<editor-fold desc="订单退款状态">
    fun hasRefund(item: CmmOrderDetailsVirtual): Boolean {
        // Returns true at the first product whose refund key passes the String overload. A null
        // product list gives false.
        item.cmmProductInOrder?.forEach { productInOrder ->
            if (CmmHelper.hasRefund(productInOrder.refundStatusKeyItem)) {
                return true
            }
        }
        return false
    }

    fun hasRefund(refundStatusKeyItem: String?): Boolean {
        // Null, empty, Undefined and Refused all mean no refund. Any other key, such as Refunding
        // or Applied, counts as a refund.
        return refundStatusKeyItem != null
                && refundStatusKeyItem.length > 0
                && CommunityOrderRefundStatus.Undefined.value != refundStatusKeyItem
                && CommunityOrderRefundStatus.Refused.value != refundStatusKeyItem
    }
    
    //</editor-fold>

    fun isNotStart(start: Date?, end: Date?, serverTime: Date?): Boolean {
        // Not started means neither finished by end nor inside the window. Example: start after
        // the current time and end later gives isFinished false and isStarted false, so the result
        // is true. With both bounds null, isStarted is true, so a campaign without times is never
        // reported as not started.
        return isFinished(end, serverTime) == false && isStarted(start, end, serverTime) == false
    }

    /**
     * With both bounds, the result needs curTime after start and not after end. With only a start,
     * it needs curTime after start. With only an end, it needs curTime not after end. With
     * neither, it is true. A finished window also reports false, so callers tell ahead from ended
     * by calling isFinished.
     */
    fun isStarted(startTime: Date?, endTime: Date?, serverTime: Date?): Boolean {
        val curTime = serverTime ?: Date()
        //endTime为空直接未结束
        if (startTime != null && endTime != null) {
            if (CommonHelper.isTimeAfter(curTime, startTime) == false || CommonHelper.isTimeAfter(curTime, endTime) == true) {
                return false
            }
        } else if (startTime != null) {
            return CommonHelper.isTimeAfter(curTime, startTime)
        } else if (endTime != null) {
            if (CommonHelper.isTimeAfter(curTime, endTime) == true) {
                return false
            }
        }
        return true
    }

    fun isFinished(end: Date?, serverTime: Date?): Boolean {
        // No end date means the campaign never finishes.
        if (end == null) {
            return false
        }
        // A null serverTime falls back to the device clock, the same as in isStarted.
        val curTime = serverTime ?: Date()
        return CommonHelper.isTimeAfter(curTime, end)
    }

    //线下课程是否已结束
    fun isOffLineScheduleFinished(end: Date?, serverTime: Date?): Boolean = isFinished(end, serverTime)

    /**
     * 活动详情的封面
     */
    fun setUICamDetailCover(imgCampaignCover: AppCompatImageView, coverImage: String?) {
        // Sizes the cover's height from its width using the ratio of the two dimension resources,
        // then loads coverImage. The default cover is passed for both drawable arguments.
        val w = imgCampaignCover.context.resources.getDimension(R.dimen.carouselsInCommunityCoverW) //控件宽高
        val h = imgCampaignCover.context.resources.getDimension(R.dimen.carouselsInCommunityCoverH) //控件宽高
        ViewUtil.setViewHeightByWidthRatio(imgCampaignCover, w, h)
        ImgLoader.load(imgCampaignCover, coverImage, R.drawable.ic_cover_def, R.drawable.ic_cover_def)
    }

    /**
     * The row width arrives through a callback from ViewUtil.getWidth2. A null width skips
     * resizing. Otherwise the height follows the camCoverW to camCoverH ratio applied to that
     * width.
     */
    fun setCoverImageViewSize(holder: BaseViewHolder) {
        val imgCampaignCover = holder.getView<ImageView>(R.id.imgCampaignCover)
        val w = imgCampaignCover.context.resources.getDimension(R.dimen.camCoverW) //控件宽高
        val h = imgCampaignCover.context.resources.getDimension(R.dimen.camCoverH) //控件宽高
        ViewUtil.getWidth2(holder.itemView) { dw ->
            dw?.also {
                ViewUtil.setViewHeightByWidthRatio(imgCampaignCover, dw.toFloat(), w, h)
            }
        }
    }

    /**
     * 列表项封面
     */
    fun setCoverImage(holder: BaseViewHolder, item: CmmCampaignVirtual) {
        val imgCampaignCover = holder.getView<ImageView>(R.id.imgCampaignCover)
        // A null coverImage is passed on to ImgLoader, together with the default cover drawables.
        ImgLoader.load(imgCampaignCover, item.coverImage, R.drawable.ic_cover_def, R.drawable.ic_cover_def)
    }

    /**
     * 即时聊天消息：发送者的身份（房间成员权限显示规则）。返回身份和颜色资源
     */
    fun getLiveIMUserRuleNameAndColor(detail: CmmCampaignDetailsVirtual?, item: CmmLiveIMInCampaignVirtual): Pair<String, Int>? {
        // Returns the role label and colour resource for the sender of a live chat message, or
        // null for an ordinary member. Checks run in priority order: trainer, either training
        // assistant, campaign owner, then the manager of any group. The first match wins, so a
        // trainer who also owns the campaign is labelled trainer.
        var pair: Pair<String, Int>? = null
        val cam = detail?.cmmCampaign
        // An empty content list gives null, the same as a missing one.
        val contentInCam = detail?.cmmContentInCampaign?.firstOrNull()
        // Scans every group with no early exit. Any group whose manager equals the sender sets the
        // flag.
        var hasInGroupManager = false
        detail?.cmmGroupsInCampaign?.forEach { group ->
            if (item.sender == group.manager) {
                hasInGroupManager = true
            }
        }

        // 培训教师显示：培训教师；培训助理、活动所有者和小组管理员显示：管理员；其他返回null。
        if (contentInCam?.trainer == item.sender) {
            pair = Pair.create("培训教师", R.color.colorLiveIMUserRuleTrainer)
        }
        //两个培训助理
        else if (contentInCam?.trainingAssistant1 == item.sender || contentInCam?.trainingAssistant2 == item.sender) {
            pair = Pair.create("管理员", R.color.colorLiveIMUserRuleManager)
        } else if (cam?.campaignOwner == item.sender) {
            pair = Pair.create("管理员", R.color.colorLiveIMUserRuleManager)
        } else if (hasInGroupManager) {
            pair = Pair.create("管理员", R.color.colorLiveIMUserRuleManager)
        }

        return pair
    }

    fun utf8ToStr(utf8Str: String?): String? {
        // Null or empty input gives null. Otherwise Html.fromHtml parses the text as HTML and
        // returns plain text, so tags are dropped and entities such as &amp; become characters.
        return if (utf8Str == null || utf8Str.length == 0) null else {
            Html.fromHtml(utf8Str).toString()
        }
    }

    fun setMainCamListHeaderView(recList: RecyclerView?, title: String?, msgIcon: Int? = null, msg: String? = null, allBtnClicked: (View) -> Unit) {
        // Does nothing unless the list has a context and a BaseQuickAdapter. Otherwise it inflates
        // a new header, fills it in, and installs it with setHeaderView.
        if (recList?.context != null && recList.adapter is BaseQuickAdapter<*, *>) {
            //<editor-fold desc="头部视图">
            val adapter = recList.adapter as BaseQuickAdapter<*, *>
            // Inflated with a null parent, so the layout parameters on the layout root are not
            // applied from a parent.
            val layout_header_view = LayoutInflater.from(recList.context).inflate(R.layout.ls_it_main_cam_header_view, null)
            val tvTitle = layout_header_view.findViewById<TextView>(R.id.tvTitle)!!
            tvTitle.setText(title ?: "")

            //消息部分
            val rlMsg = layout_header_view.findViewById<RelativeLayout>(R.id.rlMsg)
            ViewUtil.setShape(rlMsg, "#FEEBE4", 9)
            // The message row is hidden when msg is null or empty. Icon and text are filled only
            // when the row is visible. A null msgIcon leaves the icon from the layout in place.
            ViewUtil.setGone(rlMsg, (msg == null || msg.length == 0), doWorkWhenIsVisible = {
                val imgMsgIcon = layout_header_view.findViewById<ImageView>(R.id.imgMsgIcon)!!
                if (msgIcon != null) {
                    imgMsgIcon.setImageResource(msgIcon)
                }
                val tvMsg = layout_header_view.findViewById<TextView>(R.id.tvMsg)!!
                tvMsg.setText(msg ?: "")
            })

            //更多按钮
            val tvAll = layout_header_view.findViewById<TextView>(R.id.tvAll)!!
            // Forwards the clicked view to the caller's lambda unchanged.
            tvAll.setOnClickListener { v -> allBtnClicked(v) }

            //设置头部视图
            adapter.setHeaderView(layout_header_view)
            //</editor-fold>
        }
    }

    //<editor-fold desc="列表主界面">

    /**
     * 列表日期显示
     */
    fun setMainCamDate(holder: BaseViewHolder, item: CmmCampaignVirtual, curTime: Date) {
        // Uses the same phases as getTimeStatusImageBgResIDAndText, so the date line agrees with
        // the status badge. An open registration window shows the registration deadline, and a
        // finished holding window shows its end time. Every other case shows the holding start. A
        // date that formats to null leaves just the label.
        if (isNotStart(item.holdingBeginTime, item.holdingEndTime, curTime)) { // 未开始
            // 公开活动直接未开始
            if (item.joinWayKeyItem == CommunityCampaignJoinWay.PublicCampaign.value) {
                holder.setText(R.id.tvCamDate, "活动时间：" + (CommonHelper.date2Str(item.holdingBeginTime, "yyyy.MM.dd HH:mm") ?: ""))
            }
            // 活动类型
            else {
                // 报名中
                if (isStarted(item.registrationBeginTime, item.registrationEndTime, curTime)) {
                    holder.setText(R.id.tvCamDate, "报名截止：" + (CommonHelper.date2Str(item.registrationEndTime, "yyyy.MM.dd HH:mm") ?: ""))
                }
                // 报名结束
                else if (isFinished(item.registrationEndTime, curTime)) {
                    holder.setText(R.id.tvCamDate, "活动时间：" + (CommonHelper.date2Str(item.holdingBeginTime, "yyyy.MM.dd HH:mm") ?: ""))
                }
                // 新的未开始状态
                else {
                    holder.setText(R.id.tvCamDate, "活动时间：" + (CommonHelper.date2Str(item.holdingBeginTime, "yyyy.MM.dd HH:mm") ?: ""))
                }
            }
        }
        // 已经结束
        else if (isFinished(item.holdingEndTime, curTime)) {
            holder.setText(R.id.tvCamDate, "活动结束：" + (CommonHelper.date2Str(item.holdingEndTime, "yyyy.MM.dd HH:mm") ?: ""))
        }
        // 活动中
        else {
            holder.setText(R.id.tvCamDate, "活动时间：" + (CommonHelper.date2Str(item.holdingBeginTime, "yyyy.MM.dd HH:mm") ?: ""))
        }
    }

    fun setMainCamCharge(holder: BaseViewHolder, item: CmmCampaignVirtual) {
        // Non-charge campaigns show the free label. A charge campaign offering both modes shows
        // the lower price: online 30.00 and offline 25.50 compare greater than zero, so the text
        // is ¥25.50. Missing prices read as 0.00, and with neither mode set the text is empty. A
        // price string that is not a decimal makes the BigDecimal constructor throw
        // NumberFormatException.
        val strCharge = when {
            isJoinWayOfCharge(item) -> {
                when {
                    item.isOnline == true && item.isOffline == true -> {
                        val decimalOnline = BigDecimal(item.onlineCharge ?: "0.00")
                        val decimalOffline = BigDecimal(item.offlineCharge ?: "0.00")
                        // compareTo ignores scale, so 10.0 and 10.00 count as equal and the online
                        // price is used.
                        val decimalMin = if (decimalOnline.compareTo(decimalOffline) > 0) {
                            decimalOffline
                        } else decimalOnline
                        "￥$decimalMin"
                    }
                    item.isOnline == true -> {
                        "￥" + BigDecimal(item.onlineCharge ?: "0.00")
                    }
                    item.isOffline == true -> {
                        "￥" + BigDecimal(item.offlineCharge ?: "0.00")
                    }
                    else -> null
                }
            }
            else -> {
                "免费"
            }
        }
        holder.setText(R.id.tvCamCharge, strCharge ?: "")
    }

    /**
     * Returns null when the register button should show, and the reason otherwise. When
     * isOpenRegistration is not true, the not-open text is returned before any login or join-way
     * check. Otherwise logged-in and logged-out users take one of the two local functions below.
     */
    fun getCamRegistrationBtnHideCause(campaign: CmmCampaignVirtual?, serverTime: Date): String? {

        // For logged-in users, registration and charge campaigns share one time tree. Whether the
        // holding window is ahead or in progress, the registration window decides. Only a finished
        // holding window blocks outright. Inside an open registration window, the user's own
        // status decides.
        fun setCamRegistrationBtnByLogin(campaign: CmmCampaignVirtual?, serverTime: Date): String? {
            //公开活动
            if (isJoinWayOfPublic(campaign)) {
                return "公开活动无需报名"
            } else if (isJoinWayOfEnterFor(campaign)) {  //报名活动=免费活动
                //活动未开始
                if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                    // The not-started and in-progress branches below run the same registration
                    // checks. Only a finished holding window adds a different outcome.
                    if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                        //failed确认的，是允许再次申请的，所以活动报名按钮是显示的
                        if (isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                            // Registered or awaiting confirmation hides the button. A failed
                            // status falls through to null so the user can apply again.
                            return "活动已报名"
                        } else {
                            //显示：报名
                        }
                    } else {
                        // Outside the registration window, a past registration end means ended.
                        // Any other case, including a future start or a null end, means not yet
                        // open.
                        if (isFinished(campaign?.registrationEndTime, serverTime)) {
                            return "报名已结束"
                        } else {
                            return "未开始报名"
                        }
                    }
                } else {
                    //已经结束
                    if (isFinished(campaign?.holdingEndTime, serverTime)) {
                        return "活动已结束"
                    } else {
                        //活动中
                        if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                            //failed确认的，是允许再次申请的，所以活动报名按钮是显示的
                            if (isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                                return "活动已报名"
                            } else {
                                //显示：报名
                            }
                        } else {
                            if (isFinished(campaign?.registrationEndTime, serverTime)) {
                                return "报名已结束"
                            } else {
                                return "未开始报名"
                            }
                        }
                    }
                }
            } else if (isJoinWayOfCharge(campaign)) { //收费活动
                //活动未开始
                if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                    if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                        // A cancelled charge registration may register again when there is no
                        // refund, or when it is refunding or refunded. Any other refund key, such
                        // as Applied or BeingProcessed, returns the pending-refund text. Example:
                        // status EnterForCancel with refund Refunded gives null, so the button
                        // shows.
                        return if (isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                            "活动已报名"
                        } else if (isCampaignRegistrationCancel(campaign?.enrolStatusKeyItem)) {
                            //没有退款，或退款中/已退款
                            if (campaign?.refundStatusKeyItem == null || campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.Refunding.value || campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.Refunded.value) {
                                //允许再次申请报名，显示：报名
                                null
                            }
                            else {
                                //存在未完成的退款申请
                                "存在未完成的退款申请"
                            }
                        } else {
                            //收费活动：未报名---显示报名
                            null
                        }
                    } else {
                        if (isFinished(campaign?.registrationEndTime, serverTime)) {
                            return "报名已结束"
                        } else {
                            return "未开始报名"
                        }
                    }
                } else {
                    //已经结束
                    if (isFinished(campaign?.holdingEndTime, serverTime)) {
                        return "活动已结束"
                    } else {
                        //活动中
                        if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                            return if (isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                                "活动已报名"
                            } else if (isCampaignRegistrationCancel(campaign?.enrolStatusKeyItem)) {
                                //没有退款，或退款中/已退款
                                if (campaign?.refundStatusKeyItem == null || campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.Refunding.value || campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.Refunded.value) {
                                    //允许再次申请报名，显示：报名
                                    null
                                }
                                else {
                                    //存在未完成的退款申请
                                    "存在未完成的退款申请"
                                }
                            } else {
                                //收费活动：未报名---显示报名
                                null
                            }
                        } else {
                            if (isFinished(campaign?.registrationEndTime, serverTime)) {
                                return "报名已结束"
                            } else {
                                return "未开始报名"
                            }
                        }
                    }
                }
            }
            // Reached for a join way matching none of the three. Also reached by the empty
            // show-register branches above, which fall out of the if chain.
            return null
        }

        // For logged-out users the registration status is never read. The button shows whenever
        // the registration window is open and the holding window has not finished. Public
        // campaigns return different text than in the logged-in case.
        fun setCamRegistrationBtnByUnLogin(campaign: CmmCampaignVirtual?, serverTime: Date): String? {
            //公开活动
            if (isJoinWayOfPublic(campaign)) {
                return "公开活动"
            } else if (isJoinWayOfEnterFor(campaign)) { //报名活动=免费活动
                //活动未开始
                if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                    //显示：报名
                    if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                        return null
                    } else {
                        //未开始和已结束都不显示报名
                        if (isFinished(campaign?.registrationEndTime, serverTime)) {
                            return "报名已结束"
                        } else {
                            return "未开始报名"
                        }
                    }
                } else {
                    //已经结束
                    if (isFinished(campaign?.holdingEndTime, serverTime)) {
                        return "活动已结束"
                    } else {
                        //活动中
                        if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                            //显示：报名
                            return null
                        } else {
                            //未开始和已结束都不显示报名
                            if (isFinished(campaign?.registrationEndTime, serverTime)) {
                                return "报名已结束"
                            } else {
                                return "未开始报名"
                            }
                        }
                    }
                }
            } else if (isJoinWayOfCharge(campaign)) { //收费活动
                //活动未开始
                if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                    //显示：报名
                    if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                        return null
                    } else {
                        //未开始和已结束都不显示报名
                        if (isFinished(campaign?.registrationEndTime, serverTime)) {
                            return "报名已结束"
                        } else {
                            return "未开始报名"
                        }
                    }
                } else {
                    //已经结束
                    if (isFinished(campaign?.holdingEndTime, serverTime)) {
                        return "活动已结束"
                    } else {
                        //活动中
                        if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                            //显示：报名
                            return null
                        } else {
                            //未开始和已结束都不显示报名
                            if (isFinished(campaign?.registrationEndTime, serverTime)) {
                                return "报名已结束"
                            } else {
                                return "未开始报名"
                            }
                        }
                    }
                }
            }
            return null
        }

        // Example: a public campaign with isOpenRegistration null or false still returns the
        // not-open text, not the public-campaign text.
        return if (campaign?.isOpenRegistration == true) {
            if (PreferencesUtils.isLogin()) {
                setCamRegistrationBtnByLogin(campaign, serverTime)
            } else {
                setCamRegistrationBtnByUnLogin(campaign, serverTime)
            }
        } else "未开放报名"
    }

    /**
     * 取消报名按钮的隐藏原因，为null时显示
     */
    fun getCamUnRegistrationBtnHideCause(campaign: CmmCampaignVirtual?, serverTime: Date): String? {
        // Returns null when the cancel button should show. Logged-out users and public campaigns
        // always get a reason. Registration campaigns need an open registration window and a
        // registered status. Charge campaigns ignore the registration window and check
        // registration status, refund state and refund deadline. Any other join way gives null.
        return if (PreferencesUtils.isLogin()) {
            if (isJoinWayOfPublic(campaign)) {
                "抱歉，无法取消报名，是公开活动"
            } else if (isJoinWayOfEnterFor(campaign)) { //报名活动=免费活动
                //活动未开始
                if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                    // For registration campaigns the not-started and in-progress branches are
                    // identical. A finished holding window always returns a reason.
                    if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                        if (!isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                            "抱歉，无法取消报名，活动未报名"
                        } else {
                            //除了“报名”状态外，都不显示[取消报名]按钮
                            null
                        }
                    } else {
                        if (isFinished(campaign?.registrationEndTime, serverTime)) {
                            "抱歉，无法取消报名，报名已结束"
                        } else {
                            "抱歉，无法取消报名，报名未开始"
                        }
                    }
                } else {
                    //已经结束
                    if (isFinished(campaign?.holdingEndTime, serverTime)) {
                        "抱歉，无法取消报名，活动已结束"
                    } else {
                        //活动中
                        if (isStarted(campaign?.registrationBeginTime, campaign?.registrationEndTime, serverTime)) {
                            if (!isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                                "抱歉，无法取消报名，活动未报名"
                            } else {
                                //除了“报名”状态外，都不显示[取消报名]按钮
                                null
                            }
                        } else {
                            if (isFinished(campaign?.registrationEndTime, serverTime)) {
                                "抱歉，无法取消报名，报名已结束"
                            } else {
                                "抱歉，无法取消报名，报名未开始"
                            }
                        }
                    }
                }
            } else if (isJoinWayOfCharge(campaign)) {   //收费活动
                //活动未开始
                if (isNotStart(campaign?.holdingBeginTime, campaign?.holdingEndTime, serverTime)) {
                    // Before the holding window, only a registered user may cancel, and only
                    // without an Applied or BeingProcessed refund and within the refund deadline.
                    // Example: a null refundEndDate counts as within the deadline and gives null.
                    // Payment-pending status is refused in this branch.
                    if (isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                        if (campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.Applied.value || campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.BeingProcessed.value) {
                            "抱歉，无法取消报名，您的退款已申请或处理中"
                        } else {
                            //在退款截止日期内
                            if (isWithinRefundEndDate(campaign?.refundEndDate, serverTime)) {
                                //只有“报名”状态才显示[取消报名]按钮，其余都不显示
                                null
                            } else {
                                "抱歉，无法取消报名，不在退款截止时间内"
                            }
                        }
                    } else {
                        "抱歉，无法取消报名，可能的原因：未报名：已经取消报名；存在待支付订单；已取消支付"
                    }
                } else {
                    //已经结束
                    if (isFinished(campaign?.holdingEndTime, serverTime)) {
                        // After the holding window has finished, a registered charge user can
                        // still cancel within the refund deadline, unless a refund is Applied or
                        // BeingProcessed.
                        if (isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                            if (campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.Applied.value || campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.BeingProcessed.value) {
                                "抱歉，取消报名失败，您的退款已申请或正在处理中"
                            } else {
                                //在退款截止日期内
                                if (isWithinRefundEndDate(campaign?.refundEndDate, serverTime)) {
                                    //只有“报名”状态才显示[取消报名]按钮，其余都不显示
                                    null
                                } else {
                                    "抱歉，无法取消报名，不在退款截止时间内"
                                }
                            }
                        } else {
                            // Unlike the not-started branch, a payment-pending status may also
                            // cancel here, limited only by the refund deadline.
                            if (isCampaignEnterForToBePayment(campaign?.enrolStatusKeyItem)) {
                                //在退款截止日期内
                                if (isWithinRefundEndDate(campaign?.refundEndDate, serverTime)) {
                                    null
                                } else {
                                    "抱歉，无法取消报名，不在退款截止时间内"
                                }
                            } else {
                                "抱歉，无法取消报名，可能的原因：未报名；已经取消报名；已取消支付"
                            }
                        }
                    } else {
                        // In progress follows the same rules as the finished branch, with
                        // different wording for a pending refund.
                        if (isCampaignRegistration(campaign?.enrolStatusKeyItem)) {
                            //活动中，显示：取消报名
                            if (campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.Applied.value || campaign?.refundStatusKeyItem == CommunityOrderRefundStatus.BeingProcessed.value) {
                                "抱歉，无法取消报名，退款已申请或在处理中"
                            } else {
                                //在退款截止日期内
                                if (isWithinRefundEndDate(campaign?.refundEndDate, serverTime)) {
                                    //只有“报名”状态才显示[取消报名]按钮，其余都不显示
                                    null
                                } else {
                                    "抱歉，无法取消报名，不在退款截止时间内"
                                }
                            }
                        } else {
                            if (isCampaignEnterForToBePayment(campaign?.enrolStatusKeyItem)) {
                                //在退款截止日期内
                                if (isWithinRefundEndDate(campaign?.refundEndDate, serverTime)) {
                                    null
                                } else {
                                    "抱歉，无法取消报名，不在退款截止时间内"
                                }
                            } else {
                                "抱歉，无法取消报名，可能的原因：未报名；已经取消报名；已取消支付"
                            }
                        }
                    }
                }
            } else null
        } else "抱歉，未登录"
    }

    /**
     * Shows the register label on tvJumpToDetail only when getCamRegistrationBtnHideCause gives
     * null or empty. Any reason hides the view, and the reason itself is not shown. Shape and text
     * are applied only in the visible case.
     */
    fun setMainCamBtn(holder: BaseViewHolder, item: CmmCampaignVirtual, curTime: Date) {

        //<editor-fold desc="报名按钮">
        val cause = CmmHelper.getCamRegistrationBtnHideCause(item, curTime)
        //绑定事件
        ViewUtil.setGone(holder.getView<View>(R.id.tvJumpToDetail), cause.isNullOrEmpty() == false, doWorkWhenIsVisible = {
            ViewUtil.setShape(holder.getView<View>(R.id.tvJumpToDetail), "#F8824F", 12)
            holder.setText(R.id.tvJumpToDetail, "报名")
        })
        //</editor-fold>
    }
    
    //</editor-fold>

    //<editor-fold desc="课程安排">

    /**
     * 根据开始时间排序
     */
    fun getScheduleComparatorByStartTime(desc: Boolean): Comparator<CmmContentScheduleSettingsInCampaignVirtual> {

        // Compares by startTime. A null time sorts before a set one when ascending and after it
        // when descending. Example: with desc true, 10:00 against 9:00 returns -1, so 10:00 comes
        // first. Two null times, or null elements, compare as equal.
        return object : Comparator<CmmContentScheduleSettingsInCampaignVirtual> {
            override fun compare(s1: CmmContentScheduleSettingsInCampaignVirtual?, s2: CmmContentScheduleSettingsInCampaignVirtual?): Int {
                val time1 = s1?.startTime
                val time2 = s2?.startTime
                // b flips every non-zero result, so desc reverses both the time order and the
                // place of nulls.
                val b = if (desc) -1 else 1
                if (time1 != null && time2 != null) {
                    return if (time1.time > time2.time) b else if (time1.time < time2.time) -b else 0
                } else if ((time1 in arrayOf<Any?>(null)).not()) return b
                else if ((time2 in arrayOf<Any?>(null)).not()) return -b else {
                    return 0
                }
            }
        }

    }
    
    //</editor-fold>

    //<editor-fold desc="表示层">

    //按照显示顺序排序
    fun getCamAttachmentByDisplayOrder(desc: Boolean): Comparator<CmmAttachmentsInCampaignVirtual> {

        return object : Comparator<CmmAttachmentsInCampaignVirtual> {
            /**
             * Same rules as the schedule comparator, applied to displayOrder: nulls first when
             * ascending, last when descending, and equal orders give 0.
             */
            override fun compare(s1: CmmAttachmentsInCampaignVirtual, s2: CmmAttachmentsInCampaignVirtual): Int {
                val order1 = s1.displayOrder
                val order2 = s2.displayOrder
                val b = if (desc) -1 else 1
                if (order1 != null && order2 != null) {
                    return if (order1 > order2) b else if (order1 < order2) -b else 0
                } else if ((order1 in arrayOf<Any?>(null)).not()) return b
                else if ((order2 in arrayOf<Any?>(null)).not()) return -b
                else {
                    return 0
                }
            }
        }

    }

    fun filterGroupListWhenManagerIsMe(cmmGroupsInCampaign: List<CmmGroupsInCampaignVirtual>?): List<CmmGroupsInCampaignVirtual> {
        // Keeps groups whose manager is positive and equals the stored community user ID. A null
        // or non-positive manager is never kept, so a user ID of 0 matches nothing. The result is
        // always a new list, empty for a null input.
        val usrID = PreferencesUtils.getCommunityUserID()
        val list = mutableListOf<CmmGroupsInCampaignVirtual>()
        cmmGroupsInCampaign?.forEach { group ->
            if ((group.manager ?: 0) > 0 && group.manager == usrID) {
                list.add(group)
            }
        }
        return list
    }

    fun filterGroupListByRole(cam: CmmCampaignVirtual?, cmmGroupsInCampaign: List<CmmGroupsInCampaignVirtual>?): List<CmmGroupsInCampaignVirtual>? {
        // A viewer who is only a group manager sees just their own groups. Every other viewer,
        // including one with a null campaign, gets the input list back as passed, which may be
        // null.
        return if (isOnlyGroupManager(cam)) filterGroupListWhenManagerIsMe(cmmGroupsInCampaign) else cmmGroupsInCampaign
    }

    /**
     * 会员查询课程资料的权限
     */
    fun isShowForMemberAttachment(cam: CmmCampaignVirtual?): Boolean {
        // Course attachments are shown to participants, to public campaigns and to any manager
        // role from isManageUser.
        return cam?.isParticipant == true || isJoinWayOfPublic(cam) || isManageUser(cam)
    }
    
    //</editor-fold>
}

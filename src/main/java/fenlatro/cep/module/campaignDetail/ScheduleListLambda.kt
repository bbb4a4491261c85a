/*
 * A function object, run with a view, that fills the schedule section of the campaign detail
 * screen. It sorts the schedule list in place and splits it by serverTime into in-progress,
 * not-started and finished groups. It then picks one head schedule from them, in that priority.
 * The head fills the header texts and join-type tags, whose clicks open the join dialog leading to
 * either the pay screen or the cart. The whole sorted list then feeds the recycler's adapter.
 */
package fenlatro.cep.module.campaignDetail

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Collections
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.adapter.CamDetailScheduleAdapter
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.view.MyRecyclerView
import fenlatro.mvp.applibrary.utils.ToastUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil

class ScheduleListLambda(
    private val activity: CampaignDetailActivity,
    private val scheduleList: List<CmmContentScheduleSettingsInCampaignVirtual>?,
    private val serverTime: Date
) : (View) -> Unit {
    override
    fun invoke(p1: View) {
        // The activity handles header taps by default; this stays in place when no head schedule
        // is found, and is replaced further down otherwise.
        activity.findViewById<LinearLayoutCompat>(R.id.llScheduleHead)?.setOnClickListener(activity)

        // Sorts the caller's list in place, so the group order below and the adapter rows both
        // follow the start-time comparator; a null list skips sorting and grouping.
        scheduleList?.let { Collections.sort(it, CmmHelper.getScheduleComparatorByStartTime(false)) }

        val inProgressSchedule =
            ArrayList<CmmContentScheduleSettingsInCampaignVirtual>()
        val wantToLearnSchedule =
            ArrayList<CmmContentScheduleSettingsInCampaignVirtual>()
        val endScheduleList =
            ArrayList<CmmContentScheduleSettingsInCampaignVirtual>()

        // Each schedule lands in at most one group, tested in this order; a schedule that matches
        // none of the three tests is still shown in the list but never becomes the head.
        scheduleList?.forEach { schedule ->
            if (CmmHelper.isStarted(schedule.startTime, schedule.endTime, serverTime))
                inProgressSchedule.add(schedule)
            else if (CmmHelper.isNotStart(schedule.startTime, schedule.endTime, serverTime))
                wantToLearnSchedule.add(schedule)
            else if (CmmHelper.isFinished(schedule.endTime,serverTime))
                endScheduleList.add(schedule)
        }

        var scheduleHead: CmmContentScheduleSettingsInCampaignVirtual? = null
        var tagStartedScheduleHead: String? = null

        // The first non-empty group wins: in progress, then not started, then finished. If all
        // three are empty, scheduleHead stays null and the header texts and tags are left
        // untouched.
        when {
            inProgressSchedule.isNotEmpty() -> {
                //正在进行中的，取第一条
                tagStartedScheduleHead = "进行中"
                scheduleHead = inProgressSchedule.first()
            }
            wantToLearnSchedule.isNotEmpty() -> {
                //未开始的课程，取第一条并打上标记
                tagStartedScheduleHead = "下次课"
                scheduleHead = wantToLearnSchedule.first()
                // The flag is set on the list's own object, so the same instance later handed to
                // the adapter carries it.
                scheduleHead.tag = true
            }
            endScheduleList.isNotEmpty() -> {
                //已结束的课程，取最后一条
                tagStartedScheduleHead = "已结束"
                scheduleHead = endScheduleList.last()
            }
        }

        //如果课表头不为空
        scheduleHead?.let { head ->
            val displayTime =
                CommonHelper.getTimeStrFormat(head.startTime, head.endTime, " - ", "yyyy.MM.dd HH:mm", false, true)

            // The header reads as the group tag in bold, then a space and the head's time range in
            // yyyy.MM.dd HH:mm form joined by " - "; a null time string leaves only the tag and a
            // space.
            activity.findViewById<AppCompatTextView>(R.id.tvScheduleHead)?.text =
                SpannableStringUtil.getBuilder(tagStartedScheduleHead ?: "")
                    .setForegroundColor(Color.parseColor("#4A4A55"))
                    .setBold()
                    .append(" ${displayTime ?: ""}")
                    .setForegroundColor(Color.parseColor("#646464"))
                    .create()

            activity.findViewById<AppCompatTextView>(R.id.tvScheduleName)?.text = head.contentName ?: ""

            // The online tag is hidden unless isOnline is exactly true, so null counts as not
            // online; the offline tag below follows the same rule with isOffline.
            ViewUtil.setGone(activity.findViewById<AppCompatTextView>(R.id.tvJoinTypeOnline), head.isOnline != true)

            // Tapping the offline tag of a schedule that is already over shows a toast instead of
            // the join dialog.
            ViewUtil.setGone(activity.findViewById<AppCompatTextView>(R.id.tvJoinTypeOffLine), head.isOffline != true) { it.setOnClickListener {
                // The finished check uses the same serverTime as the grouping above, not the
                // device clock.
                if (CmmHelper.isOffLineScheduleFinished(head.endTime, serverTime)) {
                    ToastUtil.showCenterToastShort( "课程已结束，无法报名参加")
                }else
                    DialogFactory.showJoinTypeDialog(
                        activity.supportFragmentManager,
                        head.isOnline == true,
                        head.isOffline == true,
                        Pair(head.startTime, head.endTime),
                        displayTime ?: "",
                        head.contentName ?: ""
                    ) { status, data ->
                        if (status) {
                            // A true status opens the pay screen with only JoinType set to
                            // OffLine; false adds to the cart using the scheduleSysId and totalFee
                            // from the dialog data, either of which may be null.
                            val intent = Intent(activity, SchedulePayActivity::class.java)
                            intent.putExtra("JoinType", "OffLine")
                            activity.startActivity(intent)
                        } else {
                            //加入购物车
                            activity.settingShoppingCart(data?.scheduleSysId, data?.totalFee)
                        }

                    }
            } }

            // Replaces the activity listener set earlier with one that opens the same join dialog,
            // but without the finished check that the offline tag applies.
            activity.findViewById<LinearLayoutCompat>(R.id.llScheduleHead)
                ?.setOnClickListener(ScheduleHeadClickListener(activity, head, displayTime))

        }


        // The adapter is built with serverTime and later gets the whole sorted list, including
        // schedules that fell into no group.
        val adapter = CamDetailScheduleAdapter(serverTime)
        activity.findViewById<MyRecyclerView>(R.id.recSchedule)?.adapter = adapter
        activity.findViewById<MyRecyclerView>(R.id.recSchedule)?.layoutManager = LinearLayoutManager(activity)
        adapter.setEmptyView("没有数据喔")
        // A null scheduleList is passed straight through here, because the grouping above skipped
        // it without error.
        adapter.setList(scheduleList)

        adapter.setOnItemClickListener(ScheduleItemClickListener(ScheduleListAction(activity), adapter))

    }
}

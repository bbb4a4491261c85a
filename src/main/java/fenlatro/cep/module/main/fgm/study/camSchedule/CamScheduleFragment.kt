/*
 * Shows a study schedule as a calendar with marked days above a list of that day's campaigns, and
 * opens the live room or the campaign detail from a list row. A month change updates the title and
 * asks the presenter for the visible month's range. The month result is grouped by day into
 * mCurMonthCampaignMap, which then drives the calendar marks. Selecting a day reads its list from
 * that map, or asks the presenter for that one day when the map has nothing for it. The day result
 * is merged with the month's groups for marking and fills the adapter.
 */
package fenlatro.cep.module.main.fgm.study.camSchedule

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.adapter.CamScheduleAdapter
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.enums.CommunityCampaignRegistrationStatus
import fenlatro.cep.interface_.OnLoginStateChangeListener
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.module.live.LiveActivity
import fenlatro.cep.module.main.fgm.BaseMainFragment
import fenlatro.cep.myExt.setEmptyViewCustom
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.calendarView.MyCalendarView
import fenlatro.mvp.applibrary.ext.logd
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.view.calendarview.Calendar
import fenlatro.mvp.applibrary.view.calendarview.CalendarLayout
import fenlatro.mvp.applibrary.view.calendarview.CalendarView

private const val ARG_PARAM1 = "param1"

class CamScheduleFragment : BaseMainFragment<ICamScheduleContact.View, ICamScheduleContact.Presenter>(), ICamScheduleContact.View, View.OnClickListener, OnLoginStateChangeListener,
    CalendarView.OnCalendarSelectListener, CalendarView.OnViewChangeListener, CalendarView.OnMonthChangeListener, OnItemChildClickListener, OnRefreshListener {

    override fun createPresenter(): ICamScheduleContact.Presenter = CamSchedulePresenter()

    override fun getContentView(): Int = R.layout.fragment_cam_schedule

    override fun bindRefreshLayout(): Boolean = true

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Month and year from the latest onMonthChange; the month picks which grid cells
     * refreshCalendarViewUIWhenHasSchedule may mark, and null falls back to the selected date's
     * month.
     */
    private var mCurMonthChange: Int? = null
    private var mCurYearChange: Int? = null
    /**
     * Campaigns of the last month result, keyed by local midnight of each start time; it stays
     * null until the first month result arrives, so day selections before that always go to the
     * presenter.
     */
    private var mCurMonthCampaignMap: Map<Date, List<CmmCampaignVirtual>>? = null

    private val mAdapter: CamScheduleAdapter by lazy {
        CamScheduleAdapter()
    }

    companion object {

        /**
         * @param param1 标志
         * @return A new instance of fragment CamScheduleFragment.
         */
        @JvmStatic
        fun newInstance(param1: String): CamScheduleFragment {
            return CamScheduleFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    /**
     * Registers this fragment for header clicks, the three calendar callbacks and the list's child
     * clicks; a row's llJumpToLive and llJumpToCamDetail views reach onItemChildClick only because
     * they are listed in addChildClickViewIds.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        view!!.let {
            it.findViewById<AppCompatTextView>(R.id.tvCurMonthDate)!!.setOnClickListener(this@CamScheduleFragment)
            it.findViewById<AppCompatImageView>(R.id.imgMonthLast)!!.setOnClickListener(this@CamScheduleFragment)
            it.findViewById<AppCompatImageView>(R.id.imgMonthNext)!!.setOnClickListener(this@CamScheduleFragment)
            it.findViewById<AppCompatTextView>(R.id.tvJumpToToday)!!.setOnClickListener(this@CamScheduleFragment)
            it.findViewById<AppCompatImageView>(R.id.imgExpand)!!.setOnClickListener(this@CamScheduleFragment)
            it.findViewById<MyCalendarView>(R.id.calendarView)!!.setOnCalendarSelectListener(this@CamScheduleFragment)
            it.findViewById<MyCalendarView>(R.id.calendarView)!!.setOnViewChangeListener(this@CamScheduleFragment)
            it.findViewById<MyCalendarView>(R.id.calendarView)!!.setOnMonthChangeListener(this@CamScheduleFragment)
            it.findViewById<RecyclerView>(R.id.recList)!!.layoutManager = LinearLayoutManager(ctx)
            it.findViewById<RecyclerView>(R.id.recList)!!.adapter = mAdapter
            mAdapter.setOnItemChildClickListener(this)
            mAdapter.addChildClickViewIds(R.id.llJumpToLive, R.id.llJumpToCamDetail)
            mAdapter.setEmptyViewCustom("没有课程安排哦~")
        }
    }

    /**
     * scrollToCurrent is followed by a direct onMonthChange call built from the selected date, so
     * the title and the month request come from that date; the arrow icon is synced with the
     * layout's current expand state.
     */
    override fun initData() {
        super.initData()
        view!!.let {
            it.findViewById<MyCalendarView>(R.id.calendarView)!!.scrollToCurrent()
            onMonthChange(it.findViewById<MyCalendarView>(R.id.calendarView)!!.selectedCalendar.year, it.findViewById<MyCalendarView>(R.id.calendarView)!!.selectedCalendar.month)
            setImgExpandUI(it.findViewById<CalendarLayout>(R.id.calendarLayout)?.isExpand == true)
        }
    }

    /**
     * Pull-to-refresh repeats the initData steps: back to today, reload the month and resync the
     * arrow.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        view!!.let {
            it.findViewById<MyCalendarView>(R.id.calendarView)!!.scrollToCurrent()
            onMonthChange(it.findViewById<MyCalendarView>(R.id.calendarView)!!.selectedCalendar.year, it.findViewById<MyCalendarView>(R.id.calendarView)!!.selectedCalendar.month)
            setImgExpandUI(it.findViewById<CalendarLayout>(R.id.calendarLayout)?.isExpand == true)
        }
    }

    /**
     * Rows past the end of the data give null from getItemOrNull and are ignored.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = mAdapter.getItemOrNull(position)
        data?.let {
            when (view.id) {
                //进入直播间
                R.id.llJumpToLive -> {
                    // A registration still waiting for confirmation gets a message dialog instead
                    // of the live room.
                    if (data.enrolStatusKeyItem == CommunityCampaignRegistrationStatus.EnterForToBeConfirmed.value) {
                        showMsgDialog("您的报名未确认，不能进入")
                        return
                    }
                    LiveActivity.startAty(context, data.sysID, data.contentScheduleSettingsInCampaignID)
                }

                //跳到课程详情
                R.id.llJumpToCamDetail -> {
                    // Detail is opened only with a non-null sysID, passed as the "CampaignID" int
                    // extra.
                    if (data.sysID != null) {
                        mBaseActivity?.run {
                            startAty(this, CampaignDetailActivity::class.java, Bundle().apply {
                                putInt("CampaignID", data.sysID!!)
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * 取当前页面显示的日历列表中间的一天，列表为空时返回null
     */
    private fun getOneOfCurMonthCalendar(): Calendar? {
        return if ((view!!.findViewById<MyCalendarView>(R.id.calendarView)?.currentMonthCalendars?.size ?: 0) > 0) {
            val calendars = view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.currentMonthCalendars
            calendars[view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.currentMonthCalendars.size / 2]
        } else {
            null
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvJumpToToday -> {
                view!!.run {
                    findViewById<MyCalendarView>(R.id.calendarView)!!.scrollToCurrent()
                }
            }
            // When the layout is collapsed, the target month is worked out from the middle cell
            // and scrolled to its first day, wrapping the year: month 1 of 2024 goes to 2023,
            // month 12. When the layout is expanded, or there are no cells, paging is left to
            // scrollToPre.
            R.id.imgMonthLast -> {
                //显示了年份选择布局的时候，禁止点击
                if (view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.isYearSelectLayoutVisible)
                    return
                val cal = getOneOfCurMonthCalendar()
                if (!view!!.findViewById<CalendarLayout>(R.id.calendarLayout)!!.isExpand && cal != null) {
                    var curYear = cal.year
                    var curMonth = cal.month
                    if (curMonth == 1) {
                        curYear--
                        curMonth = 12
                    } else {
                        curMonth -= 1
                    }
                    view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.scrollToCalendar(curYear, curMonth, 1)
                } else {
                    view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.scrollToPre()
                }
            }
            // The mirror of imgMonthLast: month 12 of 2024 goes to 2025, month 1; otherwise
            // scrollToNext is used.
            R.id.imgMonthNext -> {
                //显示了年份选择布局的时候，禁止点击
                if (view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.isYearSelectLayoutVisible)
                    return
                val cal = getOneOfCurMonthCalendar()
                if (!view!!.findViewById<CalendarLayout>(R.id.calendarLayout)!!.isExpand && cal != null) {
                    var curYear = cal.year
                    var curMonth = cal.month
                    if (curMonth == 12) {
                        curYear++
                        curMonth = 1
                    } else {
                        curMonth += 1
                    }
                    view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.scrollToCalendar(curYear, curMonth, 1)
                } else {
                    view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.scrollToNext()
                }
            }
            // Toggles the layout; the arrow icon itself is updated later through onViewChange.
            R.id.imgExpand -> {
                view!!.run {
                    if (findViewById<CalendarLayout>(R.id.calendarLayout)!!.isExpand) {
                        findViewById<CalendarLayout>(R.id.calendarLayout)!!.shrink()
                    } else {
                        findViewById<CalendarLayout>(R.id.calendarLayout)!!.expand()
                    }
                }
            }
            // Tapping the title only expands; it never collapses.
            R.id.tvCurMonthDate -> {
                view!!.run {
                    if (!findViewById<CalendarLayout>(R.id.calendarLayout)!!.isExpand) {
                        findViewById<CalendarLayout>(R.id.calendarLayout)!!.expand()
                    }
                }
            }
        }
    }

    /**
     * Reloads only on login, and only once the view holds the calendar.
     */
    override fun onLoginStateChange(isLogout: Boolean) {
        if (!isLogout && null != view?.findViewById<MyCalendarView>(R.id.calendarView))
            initData()
    }

    /**
     * A day found in the month map fills the list at once, with no request. Otherwise the list
     * keeps its old rows until getScheduleListOfDayResult arrives, and nothing is requested while
     * logged out.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        logd("onCalendarSelect，calendar:$calendar，isClick：$isClick")
        val list = getCamListOfCalendar(calendar)
        if (list.isNullOrEmpty()) {
            val startTime = java.util.Calendar.getInstance()
            val endTime = java.util.Calendar.getInstance()
            if (calendar != null) {
                // The library's month is 1-based and java.util.Calendar's is 0-based, hence the
                // minus one: day 2024-03-05 gives 2024-03-05 00:00:00 to 23:59:59. With a null
                // calendar, both bounds stay at the current instant.
                startTime[calendar.year, calendar.month - 1, calendar.day, 0, 0] = 0
                endTime[calendar.year, calendar.month - 1, calendar.day, 23, 59] = 59
            }
            if (PreferencesUtils.isLogin())
                mPresenter?.getScheduleListOfDay(startTime.time, endTime.time)
        } else {
            // The cast holds because getCamListOfCalendar builds an ArrayList.
            mAdapter.setNewInstance(list as MutableList<CmmCampaignVirtual>)
        }
    }

    override fun onViewChange(isMonthView: Boolean) {
        logd("onViewChange，isMonthView:$isMonthView")
        setImgExpandUI(isMonthView)
    }

    /**
     * Only the month number is passed on for the range; the year is stored but the range itself
     * comes from the grid cells being shown.
     */
    override fun onMonthChange(year: Int, month: Int) {
        logd("onMonthChange，year:$year，month：$month")
        mCurMonthChange = month
        mCurYearChange = year
        view!!.run {
            //更新当前显示的月份
            findViewById<AppCompatTextView>(R.id.tvCurMonthDate)?.text = "$year" + "年$month" + "月"
            //获取当前月份数据
            if (PreferencesUtils.isLogin()) {
                // The loading dialog is closed in getScheduleListOfMonthResult.
                showLoading("加载中")
                val monthRange = getMinAndMaxDateOfCurrentMonth(month)
                mPresenter?.getScheduleListOfMonth(monthRange?.first, monthRange?.second)
            }
        }
    }

    /**
     * The day result does not replace mCurMonthCampaignMap, so selecting the same day again
     * requests it again. For a matching day key, the day's entry wins in the merge.
     */
    override fun getScheduleListOfDayResult(list: List<CmmCampaignVirtual>?) {
        val map = createMap(list)
        // setSchemeDate replaces every mark, so the month's marks are kept with the day's.
        refreshCalendarViewUIWhenHasSchedule((mCurMonthCampaignMap ?: mapOf()) + map)
        mAdapter.setNewInstance(list?.toMutableList())
    }

    /**
     * The month map is replaced before marking, so later day lookups read this month's data.
     */
    override fun getScheduleListOfMonthResult(list: List<CmmCampaignVirtual>?) {
        val map = createMap(list)
        mCurMonthCampaignMap = map
        refreshCalendarViewUIWhenHasSchedule(map)
        dismissLoading()
    }

    /**
     * 根据当前日历获取页面上CampaignList的值
     */
    private fun getCamListOfCalendar(calendar: Calendar?): List<CmmCampaignVirtual>? {
        if (calendar == null)
            return null
        var camList: ArrayList<CmmCampaignVirtual>? = null
        mCurMonthCampaignMap?.run {
            this.forEach {
                val itCal = java.util.Calendar.getInstance().apply { this.time = it.key }
                val curYear = itCal[java.util.Calendar.YEAR]
                val curMonth = itCal[java.util.Calendar.MONTH] + 1
                val curDay = itCal[java.util.Calendar.DAY_OF_MONTH]
                if (calendar.year == curYear && calendar.month == curMonth && calendar.day == curDay) {
                    camList = arrayListOf<CmmCampaignVirtual>().apply {
                        addAll(it.value)
                    }
                }
            }
        }
        return camList
    }

    /**
     * 获取当前页面显示的日历中属于curMonth的日期
     */
    private fun getCurMonthDataList(curMonth: Int): MutableList<Calendar> {
        val list: MutableList<Calendar> = mutableListOf()
        if (view!!.findViewById<MyCalendarView>(R.id.calendarView)?.currentMonthCalendars?.isNotEmpty() == true) {
            for (index in view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.currentMonthCalendars.indices) {
                val target = view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.currentMonthCalendars[index]
                if (target.month == curMonth) {
                    list.add(target)
                }
            }
        }
        return list
    }

    /**
     * 获取当前月份在日历中显示的第一天和最后一天的起止时间。
     */
    private fun getMinAndMaxDateOfCurrentMonth(curMonth: Int): Pair<Date, Date>? {
        if (!view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.currentMonthCalendars.isNullOrEmpty()) {
            var firstOfThisMonth: Calendar? = null
            var lastOfThisMonth: Calendar? = null
            for (i in 0..(view?.findViewById<MyCalendarView>(R.id.calendarView)?.currentMonthCalendars?.size
                ?: 0) - 1) {
                if (firstOfThisMonth == null && view?.findViewById<MyCalendarView>(R.id.calendarView)?.currentMonthCalendars?.get(i)?.month == curMonth) {
                    firstOfThisMonth = view?.findViewById<MyCalendarView>(R.id.calendarView)?.currentMonthCalendars?.get(i)
                    break
                }
            }

            val btime = java.util.Calendar.getInstance()
            if (firstOfThisMonth != null) {
                btime.set(firstOfThisMonth.year, firstOfThisMonth.month - 1, firstOfThisMonth.day, 0, 0, 0)
            }

            for (j in (view?.findViewById<MyCalendarView>(R.id.calendarView)?.currentMonthCalendars?.size
                ?: 0) - 1 downTo 0) {
                if (lastOfThisMonth == null && view?.findViewById<MyCalendarView>(R.id.calendarView)?.currentMonthCalendars?.get(j)?.month == curMonth) {
                    lastOfThisMonth = view?.findViewById<MyCalendarView>(R.id.calendarView)?.currentMonthCalendars?.get(
                        j
                    )
                    break
                }
            }
            val etime = java.util.Calendar.getInstance()
            if (lastOfThisMonth != null) {
                etime.set(lastOfThisMonth.year, lastOfThisMonth.month - 1, lastOfThisMonth.day, 23, 59, 59)
            }
            return Pair(btime.time, etime.time)
        }
        return null
    }

    //创建map，便于映射显示日历视图
    private fun createMap(list: List<CmmCampaignVirtual>?): Map<Date, List<CmmCampaignVirtual>> {
        val campaignMap: MutableMap<Date, MutableList<CmmCampaignVirtual>> = mutableMapOf()
        list?.forEach {
            if (it.startTime != null) {
                val cal = java.util.Calendar.getInstance().apply {
                    time = it.startTime!!
                    set(java.util.Calendar.HOUR_OF_DAY, 0)
                    set(java.util.Calendar.MINUTE, 0)
                    set(java.util.Calendar.SECOND, 0)
                    set(java.util.Calendar.MILLISECOND, 0)
                }
                val campaigns = campaignMap[cal.time] ?: mutableListOf()
                campaigns.add(it)
                campaignMap[cal.time] = campaigns
            }
        }
        return campaignMap
    }

    /**
     * 刷新日历视图UI
     */
    private fun refreshCalendarViewUIWhenHasSchedule(curMonthCampaignMap: Map<Date, List<CmmCampaignVirtual>>) {
        val schemeMap = mutableMapOf<String, Calendar>()
        val list: MutableList<Calendar> = getCurMonthDataList(mCurMonthChange ?: view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.selectedCalendar.month)
        list.forEach { t ->
            curMonthCampaignMap.forEach {
                val itCal = java.util.Calendar.getInstance().apply { this.time = it.key }
                val curYear = itCal[java.util.Calendar.YEAR]
                val curMonth = itCal[java.util.Calendar.MONTH] + 1
                val curDay = itCal[java.util.Calendar.DAY_OF_MONTH]
                if ((t.year == curYear) && (t.month == curMonth) && (t.day == curDay)) {
                    // Two equal Calendar objects are built: one supplies the key string, the other
                    // is stored.
                    schemeMap[getSchemeCalendar(t.year, t.month, t.day).toString()] = getSchemeCalendar(t.year, t.month, t.day)
                }
            }
        }
        //如果该月份有课表，就标记哪天有课表，如果该月份没有课表，就不标记日历上的点。
        if (schemeMap.isNotEmpty())
            view!!.findViewById<MyCalendarView>(R.id.calendarView)!!.setSchemeDate(schemeMap)
    }

    /**
     * 通过年月日生成小圆点
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar: Calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary) //如果单独标记颜色、则会使用这个颜色
        return calendar
    }

    //视图模式改变了、切换了图标
    private fun setImgExpandUI(isMonthView: Boolean) {
        if (isMonthView) {
            view!!.findViewById<AppCompatImageView>(R.id.imgExpand)?.setImageResource(R.drawable.ic_arrow_top2_gray)
        } else {
            view!!.findViewById<AppCompatImageView>(R.id.imgExpand)?.setImageResource(R.drawable.ic_arrow_down2_gray)
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onRestart() {
    }
}

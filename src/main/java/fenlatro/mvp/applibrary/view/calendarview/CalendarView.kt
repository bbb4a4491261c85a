/*
 * Shows a weekday header above a month grid and a week grid of custom cell views, tracking one
 * selected date and the month on display. Every selection, whether from a cell tap, a fling, the
 * scroll methods or scrollToCalendar, goes through select. select updates that state, rebuilds
 * both grids in refresh and only then notifies listeners. Only one grid is visible at a time;
 * showMonthView and showWeekView toggle them and are reached from CalendarLayout. Scheme marks
 * from setSchemeDate are copied onto the newly built cells on each refresh.
 */
package fenlatro.mvp.applibrary.view.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import fenlatro.mvp.applibrary.R
import fenlatro.mvp.applibrary.utils.DisplayUtil
import kotlin.math.abs

/**
 * 日历：星期栏下是月视图（整月）或周视图（选中日所在的一周），由CalendarLayout切换。
 * 月视图、周视图的类由布局属性 month_view、week_view 给出（MonthView、WeekView的子类，构造参数为Context）。
 * 点击日期选中；左右滑动或scrollToNext/scrollToPre翻到下/上一月（周视图时为一周）。
 */
open class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnCalendarSelectListener {
        /**
         * 超出可选范围的日期被点击
         */
        fun onCalendarOutOfRange(calendar: Calendar?)

        /**
         * 选中日期，isClick为true时由点击选中
         */
        fun onCalendarSelect(calendar: Calendar?, isClick: Boolean)
    }

    interface OnMonthChangeListener {
        fun onMonthChange(year: Int, month: Int)
    }

    interface OnViewChangeListener {
        /**
         * isMonthView为true时显示月视图，false时显示周视图
         */
        fun onViewChange(isMonthView: Boolean)
    }

    /**
     * Both grids are built by reflection in init from the class names in the layout attributes.
     */
    private val monthView: MonthView
    private val weekView: WeekView
    private var onCalendarSelectListener: OnCalendarSelectListener? = null
    private var onMonthChangeListener: OnMonthChangeListener? = null
    private var onViewChangeListener: OnViewChangeListener? = null
    /**
     * Keyed by Calendar.toString(); setSchemeDate replaces it whole and does not merge.
     */
    private var schemeDate: Map<String, Calendar> = emptyMap()
    /**
     * The month the month grid displays; after every select it equals the selected date's year and
     * month.
     */
    private var shownYear: Int
    private var shownMonth: Int

    /**
     * 当前选中的日期，开始时为今天
     */
    var selectedCalendar: Calendar = CalendarUtil.today().also { it.isCurrentDay = true }
        private set

    /**
     * 当前月视图的全部格子（含前后月份补齐的天）
     */
    val currentMonthCalendars: List<Calendar>
        get() = monthView.items

    /**
     * 当前周视图的7天
     */
    val currentWeekCalendars: List<Calendar>
        get() = weekView.items

    /**
     * 本日历没有年份选择布局，总为false
     */
    val isYearSelectLayoutVisible: Boolean
        get() = false

    /**
     * Starts true because init hides the week grid.
     */
    internal var isMonthViewShown = true
        private set

    private val flingDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Ignores flings that are mostly vertical or move less than 30dp horizontally; e1 can
            // be null when the gesture's down event was not delivered.
            if (e1 == null || abs(velocityX) <= abs(velocityY) || abs(e2.x - e1.x) < DisplayUtil.dip2px(context, 30f)) {
                return false
            }
            // A leftward fling (negative velocity) moves forward.
            if (velocityX < 0) scrollToNext() else scrollToPre()
            return true
        }
    })

    init {
        orientation = VERTICAL
        // Class names are read and the attributes recycled before the views are built; a missing
        // name makes createView throw.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView)
        val monthViewClass = a.getString(R.styleable.CalendarView_month_view)
        val weekViewClass = a.getString(R.styleable.CalendarView_week_view)
        a.recycle()
        monthView = createView(monthViewClass, "month_view")
        weekView = createView(weekViewClass, "week_view")
        // Both grids use the same 46dp row height.
        val itemHeight = DisplayUtil.dip2px(context, 46f).toInt()
        monthView.itemHeight = itemHeight
        weekView.itemHeight = itemHeight
        monthView.onCellClick = { select(it, true) }
        weekView.onCellClick = { select(it, true) }
        addView(createWeekBar(), LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 30f).toInt()))
        addView(monthView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(weekView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The week grid starts hidden, matching isMonthViewShown = true.
        weekView.visibility = GONE
        shownYear = selectedCalendar.year
        shownMonth = selectedCalendar.month
        // Fills both grids before the first layout.
        refresh()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> createView(className: String?, attrName: String): T {
        requireNotNull(className) { "CalendarView needs the $attrName attribute" }
        // The named class needs a public constructor taking only a Context; the erased cast is
        // checked when the result is assigned to monthView or weekView.
        return Class.forName(className).getConstructor(Context::class.java).newInstance(context) as T
    }

    private fun createWeekBar(): LinearLayout {
        val bar = LinearLayout(context)
        // Labels run Sunday to Saturday to match CalendarUtil's Sunday-first grids, and each
        // column gets equal weight.
        for (name in arrayOf("日", "一", "二", "三", "四", "五", "六")) {
            bar.addView(TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
                textSize = 12f
                setTextColor(0xFF999999.toInt())
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        return bar
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener?) {
        onCalendarSelectListener = listener
    }

    fun setOnMonthChangeListener(listener: OnMonthChangeListener?) {
        onMonthChangeListener = listener
    }

    fun setOnViewChangeListener(listener: OnViewChangeListener?) {
        onViewChangeListener = listener
    }

    /**
     * 标记日期：键为Calendar.toString()，值的schemeColor用作该天的标记颜色
     */
    fun setSchemeDate(schemeDate: Map<String, Calendar>) {
        this.schemeDate = schemeDate
        refresh()
    }

    /**
     * 选中今天
     */
    fun scrollToCurrent() {
        select(CalendarUtil.today(), false)
    }

    /**
     * 选中某天，month为1~12
     */
    fun scrollToCalendar(year: Int, month: Int, day: Int) {
        select(CalendarUtil.create(year, month, day), false)
    }

    /**
     * 月视图时到上个月（选中该月今天或1日），周视图时到上一周（选中日前移7天）
     */
    open fun scrollToPre() {
        if (isMonthViewShown) {
            // January steps back to December of the previous year.
            selectMonth(if (shownMonth == 1) shownYear - 1 else shownYear, if (shownMonth == 1) 12 else shownMonth - 1)
        } else {
            // Week mode moves the selected date itself, so the shown month follows when the week
            // crosses a month boundary.
            select(CalendarUtil.addDays(selectedCalendar, -7), false)
        }
    }

    /**
     * 月视图时到下个月（选中该月今天或1日），周视图时到下一周（选中日后移7天）
     */
    open fun scrollToNext() {
        if (isMonthViewShown) {
            // December steps forward to January of the next year.
            selectMonth(if (shownMonth == 12) shownYear + 1 else shownYear, if (shownMonth == 12) 1 else shownMonth + 1)
        } else {
            select(CalendarUtil.addDays(selectedCalendar, 7), false)
        }
    }

    /**
     * Picks today when the target month is the current one, otherwise the 1st; e.g. moving ahead
     * from any day of the current month lands on the 1st of the next month.
     */
    private fun selectMonth(year: Int, month: Int) {
        val today = CalendarUtil.today()
        select(if (today.year == year && today.month == month) today else CalendarUtil.create(year, month, 1), false)
    }

    private fun select(calendar: Calendar, isClick: Boolean) {
        // Computed before shownYear and shownMonth are overwritten, so the month listener fires
        // only on a real month change.
        val monthChanged = calendar.year != shownYear || calendar.month != shownMonth
        // Copies the date into a new Calendar, so the caller's object is never stored or flagged.
        selectedCalendar = CalendarUtil.create(calendar.year, calendar.month, calendar.day).also {
            it.isCurrentDay = it == CalendarUtil.today()
        }
        shownYear = calendar.year
        shownMonth = calendar.month
        // Grids are rebuilt before listeners run, so callbacks that read currentMonthCalendars
        // already see the new month.
        refresh()
        if (monthChanged) onMonthChangeListener?.onMonthChange(shownYear, shownMonth)
        onCalendarSelectListener?.onCalendarSelect(selectedCalendar, isClick)
    }

    private fun refresh() {
        monthView.items = withSchemes(CalendarUtil.getMonthCalendars(shownYear, shownMonth))
        // The week grid follows the selected date, not shownMonth.
        weekView.items = withSchemes(CalendarUtil.getWeekCalendars(selectedCalendar))
        monthView.selected = selectedCalendar
        weekView.selected = selectedCalendar
        // requestLayout lets the grid height follow a changed row count, e.g. five versus six
        // weeks.
        monthView.requestLayout()
        monthView.invalidate()
        weekView.requestLayout()
        weekView.invalidate()
    }

    private fun withSchemes(calendars: List<Calendar>): List<Calendar> {
        calendars.forEach {
            // Looks up by the yyyyMMdd key; cells with no entry get the flag false and color 0.
            val scheme = schemeDate[it.toString()]
            it.hasScheme = scheme != null
            it.schemeColor = scheme?.schemeColor ?: 0
        }
        return calendars
    }

    internal fun showMonthView() {
        // Returns early, so the listener fires only on a real switch.
        if (isMonthViewShown) return
        isMonthViewShown = true
        monthView.visibility = VISIBLE
        weekView.visibility = GONE
        onViewChangeListener?.onViewChange(true)
    }

    internal fun showWeekView() {
        if (!isMonthViewShown) return
        isMonthViewShown = false
        monthView.visibility = GONE
        weekView.visibility = VISIBLE
        onViewChangeListener?.onViewChange(false)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event before the children, but its result is ignored, so taps
        // still reach the cells.
        flingDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}

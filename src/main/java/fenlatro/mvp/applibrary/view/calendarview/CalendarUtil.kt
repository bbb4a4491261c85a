/*
 * Computes Sunday-first day grids on top of java.util.Calendar, converting between its zero-based
 * months and the one-based months of Calendar. Each helper clears a fresh java.util.Calendar
 * before setting the date, so no time-of-day fields leak in. The month and week grids both end in
 * buildDays, which creates a new Calendar for every cell and marks today.
 */
package fenlatro.mvp.applibrary.view.calendarview

/**
 * 日期计算，一周从周日开始
 */
object CalendarUtil {

    /**
     * calendar所在月的第day天位于该月的第几周（从1起），如第一天是周三的月份，第5天（周日）在第2周
     */
    @JvmStatic
    fun getWeekFromDayInMonth(calendar: Calendar, day: Int): Int {
        // Adds the leading offset so positions count from the grid's first Sunday; e.g. offset 3
        // and day 5 gives (3+5-1)/7+1 = 2.
        return (getMonthStartOffset(calendar.year, calendar.month) + day - 1) / 7 + 1
    }

    /**
     * 前一天
     */
    @JvmStatic
    fun getPreCalendar(calendar: Calendar): Calendar = addDays(calendar, -1)

    internal fun today(): Calendar {
        val now = java.util.Calendar.getInstance()
        // MONTH is zero-based in java.util.Calendar, so one is added to get 1 to 12.
        return create(now[java.util.Calendar.YEAR], now[java.util.Calendar.MONTH] + 1, now[java.util.Calendar.DAY_OF_MONTH])
    }

    internal fun create(year: Int, month: Int, day: Int): Calendar {
        return Calendar().also {
            it.year = year
            it.month = month
            it.day = day
        }
    }

    internal fun addDays(calendar: Calendar, days: Int): Calendar {
        val c = java.util.Calendar.getInstance()
        // clear() drops the current time so only the date is set; add() then rolls across month
        // and year ends, e.g. March 1 minus one day gives February's last day.
        c.clear()
        c.set(calendar.year, calendar.month - 1, calendar.day)
        c.add(java.util.Calendar.DAY_OF_MONTH, days)
        return create(c[java.util.Calendar.YEAR], c[java.util.Calendar.MONTH] + 1, c[java.util.Calendar.DAY_OF_MONTH])
    }

    internal fun getMonthDaysCount(year: Int, month: Int): Int {
        val c = java.util.Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        // getActualMaximum gives 28 to 31 depending on the month and on leap years.
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
    }

    /**
     * 该月1日前面要补上个月的天数，即1日是周几（周日为0）
     */
    internal fun getMonthStartOffset(year: Int, month: Int): Int {
        val c = java.util.Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        // DAY_OF_WEEK is 1 for Sunday, so subtracting SUNDAY yields 0 to 6.
        return c[java.util.Calendar.DAY_OF_WEEK] - java.util.Calendar.SUNDAY
    }

    /**
     * 月视图的格子：从1日所在周的周日到最后一天所在周的周六，含前后月份补齐的天
     */
    internal fun getMonthCalendars(year: Int, month: Int): List<Calendar> {
        val offset = getMonthStartOffset(year, month)
        val count = offset + getMonthDaysCount(year, month)
        // Rounds up to whole weeks: offset 5 plus 31 days is 36 cells, and (36+6)/7*7 gives 42,
        // six rows.
        val cells = (count + 6) / 7 * 7
        // Starts from the Sunday on or before the 1st, reaching back into the previous month when
        // the offset is not zero.
        val first = addDays(create(year, month, 1), -offset)
        return buildDays(first, cells)
    }

    /**
     * 周视图的格子：calendar所在的周（周日到周六）
     */
    internal fun getWeekCalendars(calendar: Calendar): List<Calendar> {
        val c = java.util.Calendar.getInstance()
        c.clear()
        c.set(calendar.year, calendar.month - 1, calendar.day)
        // Same Sunday-based offset as getMonthStartOffset, but for the given day rather than the
        // 1st.
        val offset = c[java.util.Calendar.DAY_OF_WEEK] - java.util.Calendar.SUNDAY
        return buildDays(addDays(calendar, -offset), 7)
    }

    private fun buildDays(first: Calendar, count: Int): List<Calendar> {
        // Today is read once, so every cell is compared against the same date.
        val today = today()
        return (0 until count).map { i ->
            addDays(first, i).also { it.isCurrentDay = it == today }
        }
    }
}

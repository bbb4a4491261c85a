/*
 * Lets a parent layout switch the calendar between its month and week display by delegating to the
 * first CalendarView among its direct children. With no such child, expand and shrink do nothing
 * and isExpand reports true.
 */
package fenlatro.mvp.applibrary.view.calendarview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 包住CalendarView和其下方内容的布局：展开时日历显示整月，收起时只显示选中日所在的一周，下方内容随之变高。
 */
class CalendarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Re-searched on every access, so a CalendarView added or removed later is picked up; nested
     * calendars are not found.
     */
    private val calendarView: CalendarView?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is CalendarView } as CalendarView?

    /**
     * 是否展开（显示月视图）
     */
    val isExpand: Boolean
        get() = calendarView?.isMonthViewShown ?: true

    /**
     * 展开为月视图
     */
    fun expand() {
        calendarView?.showMonthView()
    }

    /**
     * 收起为周视图
     */
    fun shrink() {
        calendarView?.showWeekView()
    }
}

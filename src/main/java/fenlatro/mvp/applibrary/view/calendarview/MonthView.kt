/*
 * Splits the drawing of one month cell into three subclass hooks, called in a fixed order:
 * selection background, then scheme mark, then text. For a selected cell the scheme mark is drawn
 * only when onDrawSelected returns true. An unselected cell with a scheme always gets the mark.
 */
package fenlatro.mvp.applibrary.view.calendarview

import android.content.Context
import android.graphics.Canvas

/**
 * 月视图：x、y为格子左上角。onDrawSelected返回true时选中的格子也画标记。
 */
abstract class MonthView(context: Context) : BaseCalendarView(context) {

    protected abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean

    protected abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int)

    protected abstract fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean)

    override fun drawCell(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        val drawScheme = if (isSelected) onDrawSelected(canvas, calendar, x, y, hasScheme) else true
        if (hasScheme && drawScheme) onDrawScheme(canvas, calendar, x, y)
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected)
    }
}

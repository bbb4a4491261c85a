/*
 * Draws a week-row cell with the same order of selection, scheme and text hooks as the month grid.
 * Subclasses get only the x position because the week has a single row, and the y passed in from
 * the base class is dropped.
 */
package fenlatro.mvp.applibrary.view.calendarview

import android.content.Context
import android.graphics.Canvas

/**
 * 周视图：只有一行，x为格子左边。onDrawSelected返回true时选中的格子也画标记。
 */
abstract class WeekView(context: Context) : BaseCalendarView(context) {

    protected abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean): Boolean

    protected abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int)

    protected abstract fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean, isSelected: Boolean)

    override fun drawCell(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        val drawScheme = if (isSelected) onDrawSelected(canvas, calendar, x, hasScheme) else true
        if (hasScheme && drawScheme) onDrawScheme(canvas, calendar, x)
        onDrawText(canvas, calendar, x, hasScheme, isSelected)
    }
}

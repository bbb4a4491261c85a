/*
 * Draws calendar days as a grid, seven cells per row, and leaves the look of each cell to
 * subclasses through drawCell. The view's height comes from items and itemHeight, which its owner
 * sets. Each draw refreshes the cell width, cell height and text baseline, runs onPreviewHook,
 * then calls drawCell once per item with that cell's top-left corner. Taps are mapped back to an
 * item through the same grid and reported through onCellClick.
 */
package fenlatro.mvp.applibrary.view.calendarview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import fenlatro.mvp.applibrary.R
import fenlatro.mvp.applibrary.utils.DisplayUtil

/**
 * 月视图和周视图共用的格子绘制：每行7格，格子宽高、文字基线与画笔供子类的绘制方法使用。
 */
@SuppressLint("ViewConstructor")
abstract class BaseCalendarView(context: Context) : View(context) {

    @JvmField
    protected var mItemWidth: Int = 0
    @JvmField
    protected var mItemHeight: Int = 0

    /**
     * 文字在格子内垂直居中时的基线（相对格子顶部）
     */
    @JvmField
    protected var mTextBaseLine: Float = 0f

    @JvmField
    protected val mCurMonthTextPaint: Paint = textPaint(0xFF333333.toInt())
    @JvmField
    protected val mCurDayTextPaint: Paint = textPaint(ContextCompat.getColor(context, R.color.colorPrimary))
    @JvmField
    protected val mSchemeTextPaint: Paint = textPaint(0xFF333333.toInt())
    @JvmField
    protected val mSelectTextPaint: Paint = textPaint(Color.WHITE)
    @JvmField
    protected val mSelectedPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.colorPrimary)
    }

    internal var items: List<Calendar> = emptyList()
    internal var selected: Calendar? = null
    internal var itemHeight: Int = 0
    internal var onCellClick: ((Calendar) -> Unit)? = null

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down is what lets the detector receive the rest of the gesture and
        // report a single tap.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (mItemWidth <= 0 || itemHeight <= 0) return false
            // Row comes from y and column from x. Example: width 700 gives cells 100 wide; with
            // itemHeight 80, a tap at (250, 170) hits row 2, column 2, which is index 16. The
            // column is clamped to 0 through 6 so the leftover pixels past seven cells count as
            // the last column. An index past the end of items is ignored.
            val index = (e.y / itemHeight).toInt() * 7 + (e.x / mItemWidth).toInt().coerceIn(0, 6)
            items.getOrNull(index)?.let { onCellClick?.invoke(it) }
            return true
        }
    })

    private fun textPaint(textColor: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        textAlign = Paint.Align.CENTER
        textSize = DisplayUtil.sp2px(context, 14f)
    }

    /**
     * 格子宽高已定、开始绘制之前调用
     */
    protected open fun onPreviewHook() {
    }

    internal abstract fun drawCell(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rows are rounded up, so 31 items give 5 rows, and an empty list gives height 0.
        val rows = (items.size + 6) / 7
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * itemHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // Integer division leaves width mod 7 pixels unused at the right edge.
        mItemWidth = width / 7
        mItemHeight = itemHeight
        val metrics = mCurMonthTextPaint.fontMetrics
        // Centers text vertically in a cell using the current-month paint's metrics. All text
        // paints share one size, so they share this baseline too.
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2
        onPreviewHook()
        items.forEachIndexed { index, calendar ->
            val x = index % 7 * mItemWidth
            val y = index / 7 * mItemHeight
            // The selected cell is matched with ==, which in Kotlin uses equals, not identity.
            drawCell(canvas, calendar, x, y, calendar.hasScheme, calendar == selected)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = tapDetector.onTouchEvent(event)
}

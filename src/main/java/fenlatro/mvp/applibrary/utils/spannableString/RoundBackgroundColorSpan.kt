/*
 * Draws the spanned text as a tag: a filled rounded rectangle, an optional border, and then the
 * text on top, each in the span's own colors. getSize reserves the text width plus rightMargin.
 * draw uses only the text width, so the margin stays as empty space after the tag.
 */
package fenlatro.mvp.applibrary.utils.spannableString

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * 圆角背景文字（标签）：bgColor底色，textColor文字色，radius圆角(px)，
 * rightMargin与后面文字的间距(px)，strokeWidth边框宽(px，0为无边框)，strokeColor边框色
 */
class RoundBackgroundColorSpan(
    private val bgColor: Int,
    private val textColor: Int,
    private val radius: Int,
    private val rightMargin: Int,
    private val strokeWidth: Float,
    private val strokeColor: Int
) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return (paint.measureText(text, start, end) + rightMargin).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val originalColor = paint.color
        val originalStyle = paint.style
        val width = paint.measureText(text, start, end)
        val fm = paint.fontMetrics
        val half = strokeWidth / 2
        // The box runs from ascent to descent around the baseline and is inset by half the stroke
        // width, so the border stays inside the text box. Example: x 10, width 50 and stroke 2
        // give left 11 and right 59.
        val rect = RectF(x + half, y + fm.ascent + half, x + width - half, y + fm.descent - half)
        paint.style = Paint.Style.FILL
        paint.color = bgColor
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        if (strokeWidth > 0) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.color = strokeColor
            canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        }
        // Switching back to FILL keeps the text from being drawn as an outline after the border
        // pass.
        paint.style = Paint.Style.FILL
        paint.color = textColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        // The original color and style are put back so later text drawn with this paint keeps its
        // own look.
        paint.color = originalColor
        paint.style = originalStyle
    }
}

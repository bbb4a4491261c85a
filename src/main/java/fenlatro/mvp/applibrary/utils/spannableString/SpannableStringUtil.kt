/*
 * Builds styled text piece by piece on one SpannableStringBuilder. Builder keeps in start the
 * offset where the most recently added piece begins. Every setter spans from start to the current
 * end, so a style covers only that latest piece. Setters called before any append style the first
 * piece. Spans are exclusive at both ends, so text appended later does not inherit them. create
 * returns the same builder object the setters worked on.
 */
package fenlatro.mvp.applibrary.utils.spannableString

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import fenlatro.mvp.applibrary.base.LibApplication

/**
 * 富文本：getBuilder(首段).setXxx()...append(下一段).setXxx()...create()，
 * 每个setXxx作用于它之前最近一次加入的那一段。
 */
object SpannableStringUtil {

    fun getBuilder(text: CharSequence): Builder = Builder(text)

    class Builder(text: CharSequence) {
        private val builder = SpannableStringBuilder(text)
        // Zero, so setters called before the first append cover the initial text.
        private var start = 0

        fun append(text: CharSequence): Builder = apply {
            // The offset is recorded before appending, so it is the new piece's first index.
            // Example: with "ab", appending "cd" sets start to 2, and the next style spans 2 to 4.
            start = builder.length
            builder.append(text)
        }

        fun setForegroundColor(color: Int): Builder = span(ForegroundColorSpan(color))

        /**
         * 字号：dip为true时size单位为dp，否则为px
         */
        fun setAbsoluteSizeSpan(size: Int, dip: Boolean): Builder = span(AbsoluteSizeSpan(size, dip))

        fun setBold(): Builder = span(StyleSpan(Typeface.BOLD))

        /**
         * 以drawable（需已setBounds）为底，当前段文字居中画在其上；
         * verticalAlignment为DynamicDrawableSpan.ALIGN_BOTTOM/ALIGN_BASELINE/ALIGN_CENTER
         */
        fun setDrawable(drawable: Drawable?, verticalAlignment: Int): Builder =
            if (drawable == null) this else span(DrawableBackgroundSpan(drawable, verticalAlignment))

        /**
         * 当前段替换为图片资源（按图片原始大小）
         */
        fun setResourceId(@DrawableRes resourceId: Int): Builder =
            span(ImageSpan(LibApplication.context, resourceId, DynamicDrawableSpan.ALIGN_BASELINE))

        fun create(): SpannableStringBuilder = builder

        private fun span(what: Any): Builder = apply {
            builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 画drawable作底，再把文字居中画在上面
     */
    private class DrawableBackgroundSpan(private val drawable: Drawable, private val verticalAlignment: Int) :
        ReplacementSpan() {

        /**
         * The reported width is bounds.right, which equals the drawable width when its bounds
         * start at 0. When the drawable is taller than the font's ascent-to-descent height, the
         * font metrics are enlarged so the line makes room: half the extra goes above and the rest
         * below. Example: a drawable 41 tall over a font 30 tall gives 11 extra, so ascent moves
         * up 5 and descent moves down 6.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val rect = drawable.bounds
            if (fm != null) {
                val fontHeight = fm.descent - fm.ascent
                if (rect.height() > fontHeight) {
                    val extra = rect.height() - fontHeight
                    fm.ascent -= extra / 2
                    fm.descent += extra - extra / 2
                    fm.top = fm.ascent
                    fm.bottom = fm.descent
                }
            }
            return rect.right
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                          top: Int, y: Int, bottom: Int, paint: Paint) {
            val rect = drawable.bounds
            // transY is where the drawable's top lands. ALIGN_BASELINE puts the drawable's bottom
            // on the baseline, ALIGN_CENTER centers it between the line's top and bottom, and any
            // other value puts its bottom on the line bottom.
            val transY = when (verticalAlignment) {
                DynamicDrawableSpan.ALIGN_BASELINE -> y - rect.bottom
                DynamicDrawableSpan.ALIGN_CENTER -> top + (bottom - top - rect.height()) / 2
                else -> bottom - rect.bottom
            }
            // save and restore keep the translation from shifting the text drawn afterwards.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
            val textWidth = paint.measureText(text, start, end)
            val fm = paint.fontMetrics
            // Moves the baseline so the text's middle sits at the drawable's middle. Example:
            // ascent -28 and descent 8 put the text's middle 10 above the baseline, so the
            // baseline goes 10 below the drawable's center.
            val textY = transY + rect.height() / 2f - (fm.ascent + fm.descent) / 2
            // Centered horizontally over the drawable. Text wider than the drawable gets a
            // negative offset and extends past both sides.
            canvas.drawText(text, start, end, x + (rect.width() - textWidth) / 2, textY, paint)
        }
    }
}

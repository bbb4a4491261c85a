/*
 * Draws a badge as a filled rounded rectangle with centred text, sized in onMeasure from the given
 * height and the measured width of the text. Short text gives a square, which the height/2 corner
 * radius turns into a circle; longer text widens it into a pill. Each setter stores its value and
 * requests a new layout so the size is worked out again.
 */
package fenlatro.cep.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import fenlatro.cep.R

class MyBadgeView : View {
    private var roundWidth: Int = 0
    private var height: Float = 0f
    private var text: String? = null
    /**
     * -1 is the colour int 0xFFFFFFFF, opaque white.
     */
    private var textColor: Int = -1
    private var bgColor: Int = Color.RED
    private var maxRoundEms: Int = 2
    private var textSize: Float = 0f
    private var roundRectPaint: Paint? = null
    private var textPaint: Paint? = null
    private var paintFlagsDrawFilter: PaintFlagsDrawFilter? = null
    private var roundRectF: RectF? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initView()
    }

    private fun initView() {
        text = ""
        roundRectPaint = Paint()
        roundRectPaint!!.style = Paint.Style.FILL
        roundRectPaint!!.isAntiAlias = true
        roundRectPaint!!.color = bgColor
        roundRectF = RectF()
        textPaint = Paint(Paint.LINEAR_TEXT_FLAG)
        textPaint!!.color = textColor
        textPaint!!.isAntiAlias = true
        textPaint!!.textAlign = Paint.Align.CENTER
        // Applied in onDraw so the canvas adds anti-aliasing and bitmap filtering to each draw.
        paintFlagsDrawFilter = PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        // The size is derived only while none is stored; once set it stays, so a later change in
        // height does not recompute it.
        if (textSize <= 0)
            textSize = height - resources.getDimensionPixelSize(R.dimen.dp_6)
        textPaint!!.textSize = textSize
        val textWidth = textPaint!!.measureText(text ?: "").toInt()
        // Example: height 40 and text "128" measuring 30 px, with maxRoundEms 2. Since 3 > 2,
        // width = 40 + 30 - 30/3 = 60; text of two or fewer characters gives a width of 40.
        roundWidth = if ((text?.length?:0) > maxRoundEms) {
            (height + textWidth - textWidth / (text?.length?:0)).toInt()
        } else {
            height.toInt()
        }
        setMeasuredDimension(roundWidth, height.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawFilter = paintFlagsDrawFilter
        roundRectF?.let { rectF ->
            rectF.set(0F,0F, roundWidth.toFloat(), height)
            canvas.drawRoundRect(rectF, height/2, height/2, roundRectPaint!!)
            val fontMetrics = textPaint?.fontMetrics
            val top = fontMetrics?.top?:0F
            val bottom = fontMetrics?.bottom?:0F
            // Example: top -30, bottom 8 and centerY 20 give 20 + 15 - 4 = 31.
            val baseLineY = (rectF.centerY() - top/2 - bottom/2).toInt() //基线中间点的y轴计算公式
            canvas.drawText(text ?: "", rectF.centerX(), baseLineY.toFloat(), textPaint!!)
        }

    }

    fun setText(text: String?) {
        this.text = text
        requestLayout()
    }

    fun setTextSize(textSize: Float) {
        this.textSize = textSize
        requestLayout()
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        textPaint?.color = textColor
        requestLayout()
    }

    fun setBgColor(bgColor: Int) {
        this.bgColor = bgColor
        roundRectPaint?.color = bgColor
        requestLayout()
    }

    fun setMaxRoundEms(maxRoundEms: Int) {
        this.maxRoundEms = maxRoundEms
        requestLayout()
    }
}

/*
 * Splits the height into equal bands, one per letter, and keeps the touched band's index in
 * choose, which both drawing and touch handling read. A touch that enters a new band stores it,
 * notifies the listener and fills the text view, then redraws so that letter turns blue. Lifting
 * the finger or a cancel resets it to -1 and hides the text view; the listener and text view may
 * stay null.
 */
package fenlatro.cep.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import fenlatro.mvp.applibrary.utils.DisplayUtil

/**
 * 字母索引条：A-Z和#，按下或滑动时回调所触字母，并在setTextView给的TextView里显示它
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private var choose = -1
    private var listener: OnTouchingLetterChangedListener? = null
    private var textDialog: TextView? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = DisplayUtil.dip2px(context, 11f)
        textAlign = Paint.Align.CENTER
    }

    fun setTextView(textView: TextView?) {
        textDialog = textView
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == choose) Color.parseColor("#3385FF") else Color.parseColor("#666666")
            canvas.drawText(letter, width / 2f, itemHeight * i + itemHeight / 2 + paint.textSize / 3, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The y position scales to a band: with height 540 and 27 letters, y = 105 gives 5.25, so
        // index 5 ('F'). toInt truncates toward zero, so a touch just above the top (y = -10,
        // about -0.5) still gives 0.
        val index = (event.y / height * letters.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                textDialog?.visibility = GONE
            }
            else -> if (index != choose && index in letters.indices) {
                choose = index
                listener?.onTouchingLetterChanged(letters[index])
                textDialog?.text = letters[index]
                textDialog?.visibility = VISIBLE
            }
        }
        invalidate()
        // Claims every event, so the rest of the gesture keeps arriving here.
        return true
    }
}

/*
 * A rounded on/off switch drawn entirely in onDraw. When a listener is set, a click does not
 * change the state itself: the listener is told which way the user wants to go and must call
 * toggleSwitch to apply it. With no listener, the click flips the state directly. toggleSwitch
 * stores the state and redraws.
 */
package fenlatro.cep.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 开关控件：点击时通知监听器，由监听器调用 toggleSwitch 改变状态；没有监听器时直接切换
 */
class SwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnStateChangedListener {
        fun toggleToOn(view: SwitchView?)
        fun toggleToOff(view: SwitchView?)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var listener: OnStateChangedListener? = null

    var isOpened = true
        private set

    init {
        isClickable = true
        setOnClickListener {
            // run returns the callback's Unit, so the elvis branch runs only when listener is
            // null.
            listener?.run { if (isOpened) toggleToOff(this@SwitchView) else toggleToOn(this@SwitchView) }
                ?: toggleSwitch(!isOpened)
        }
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        this.listener = listener
    }

    fun toggleSwitch(opened: Boolean) {
        isOpened = opened
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f) return
        rect.set(0f, 0f, w, h)
        paint.color = if (isOpened) Color.parseColor("#4CD864") else Color.parseColor("#BDBDBD")
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        // The knob leaves a margin of h/12 around it. For example, h = 60 gives r = 25, centred 30
        // px from the left edge when off or the right edge when on.
        val r = h / 2 - h / 12
        canvas.drawCircle(if (isOpened) w - h / 2 else h / 2, h / 2, r, paint)
    }
}

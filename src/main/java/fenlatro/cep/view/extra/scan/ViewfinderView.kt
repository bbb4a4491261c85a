/*
 * A scanner overlay that darkens everything outside a centred square, marks the square's four
 * corners and draws a thin line sweeping from its top to its bottom. startAnimation drives the
 * sweep with a repeating animator whose value, kept in lineOffset, onDraw reads on each frame.
 * stopAnimation cancels it and is also called on detach.
 */
package fenlatro.cep.view.extra.scan

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 扫码取景框：遮住识别区外的画面，画出边角和上下移动的扫描线
 */
class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val frame = Rect()
    private var lineOffset = 0f
    private var animator: ValueAnimator? = null

    fun startAnimation() {
        // Calling this again while the sweep runs keeps the existing animator.
        if (animator?.isRunning == true) return
        // The value runs from 0 to 1 linearly every 2 seconds and restarts, so the line jumps back
        // to the top each cycle.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                lineOffset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Same box as ScanActivity gives the scanner: 240dp, centred.
        val size = (FRAME_SIZE_DP * resources.displayMetrics.density).toInt()
        // For example, a 1080×1920 view at density 3 gives size 720 and the frame (180, 600, 900,
        // 1320).
        frame.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        paint.color = MASK_COLOR
        // The four mask rectangles are the full-width band above the frame, the two side pieces
        // level with it, and the full-width band below. Together they cover everything but the
        // frame without overlapping.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), paint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), paint)

        paint.color = CORNER_COLOR
        // Corner arms are a tenth of the frame side long and a sixth of that thick: 72 px by 12 px
        // for a 720 px frame. Each corner gets one horizontal and one vertical bar.
        val len = size / 10f
        val t = len / 6
        val l = frame.left.toFloat()
        val r = frame.right.toFloat()
        val top = frame.top.toFloat()
        val b = frame.bottom.toFloat()
        canvas.drawRect(l, top, l + len, top + t, paint)
        canvas.drawRect(l, top, l + t, top + len, paint)
        canvas.drawRect(r - len, top, r, top + t, paint)
        canvas.drawRect(r - t, top, r, top + len, paint)
        canvas.drawRect(l, b - t, l + len, b, paint)
        canvas.drawRect(l, b - len, l + t, b, paint)
        canvas.drawRect(r - len, b - t, r, b, paint)
        canvas.drawRect(r - t, b - len, r, b, paint)

        // The line moves from the frame top (offset 0) to its bottom (offset 1). It is t/2 thick
        // and inset by t on both sides, so it stays between the corner bars.
        val y = top + (b - top) * lineOffset
        canvas.drawRect(l + t, y, r - t, y + t / 2, paint)
    }

    companion object {
        private const val FRAME_SIZE_DP = 240
        private val MASK_COLOR = Color.parseColor("#80000000")
        private val CORNER_COLOR = Color.parseColor("#1E90FF")
    }
}

/*
 * A list row that reveals menus by scrolling itself horizontally. Positive scrollX brings in the
 * right menu laid out past the right edge; negative scrollX brings in the left menu laid out left
 * of 0. onInterceptTouchEvent records the down point. It takes over the gesture once startDrag
 * sees a mostly horizontal move past the touch slop, and takes it at once for a tap on the content
 * while a menu is open. onTouchEvent then follows the finger within clampScroll, and on release
 * settle animates to open or closed. dispatchTouchEvent closes the menu after a tap on a menu
 * item.
 */
package fenlatro.mvp.applibrary.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 侧滑菜单行：第一个子View为内容，第二个为右侧菜单（左滑露出），第三个（可选）为左侧菜单（右滑露出）。
 * 松手时滑过菜单宽度一半则展开，否则收起；菜单展开时点内容区收起菜单，点菜单项后收起菜单。
 */
class EasySwipeMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var canLeftSwipe = true
    private var canRightSwipe = true
    /**
     * The distance a finger must move before a gesture counts as a swipe rather than a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var isDragging = false
    /**
     * True for a gesture that began as a tap on the content while a menu was open. Such a gesture
     * only closes the menu.
     */
    private var closingTap = false
    private var animator: ValueAnimator? = null

    /**
     * 是否可左滑（露出右侧菜单）
     */
    fun setCanLeftSwipe(canLeftSwipe: Boolean) {
        this.canLeftSwipe = canLeftSwipe
        // Disabling left swipe snaps an open right menu shut at once, with no animation.
        if (!canLeftSwipe && scrollX > 0) scrollTo(0, 0)
    }

    /**
     * 是否可右滑（露出左侧菜单）
     */
    fun setCanRightSwipe(canRightSwipe: Boolean) {
        this.canRightSwipe = canRightSwipe
        if (!canRightSwipe && scrollX < 0) scrollTo(0, 0)
    }

    /**
     * These read measured widths, so they are 0 before the first measure and for any menu that is
     * missing.
     */
    private val rightMenuWidth get() = if (childCount > 1) getChildAt(1).measuredWidth else 0
    private val leftMenuWidth get() = if (childCount > 2) getChildAt(2).measuredWidth else 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = getChildAt(0)
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Only the content's size decides the row's size. Each menu is then forced to exactly the
        // row's height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val width = resolveSize(content.measuredWidth, widthMeasureSpec)
        val height = resolveSize(content.measuredHeight, heightMeasureSpec)
        val menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            val lp = menu.layoutParams
            // A positive layout width is used exactly. Match-parent, wrap-content and 0 are
            // limited to the row width.
            val menuWidthSpec = if (lp.width > 0) {
                MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
            }
            menu.measure(menuWidthSpec, menuHeightSpec)
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val content = getChildAt(0) ?: return
        val width = r - l
        val height = b - t
        // The content fills the row. The menus sit outside its bounds and show only when scrolled
        // into view. Example: row width 1000 and right menu 200 put the menu at 1000 to 1200, and
        // scrollX 200 reveals it.
        content.layout(0, 0, width, height)
        if (childCount > 1) getChildAt(1).layout(width, 0, width + rightMenuWidth, height)
        if (childCount > 2) getChildAt(2).layout(-leftMenuWidth, 0, 0, height)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                animator?.cancel()
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                isDragging = false
                // A tap on the content while a menu is open only closes the menu.
                closingTap = scrollX != 0 && isOnContent(ev.x)
                // Returning true sends this gesture to onTouchEvent instead of the children, so a
                // tap on content only closes the menu.
                return closingTap
            }
            // Only a horizontal drag takes the gesture from the children. Vertical moves are left
            // to them and to the parent list.
            MotionEvent.ACTION_MOVE -> return startDrag(ev)
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (startDrag(event)) {
                // A finger moving left makes lastX greater than x, so scrollX grows and the right
                // menu comes in. Example: lastX 300 and x 280 add 20.
                scrollTo(clampScroll(scrollX + (lastX - event.x).toInt()), 0)
                lastX = event.x
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isDragging || closingTap) {
                if (isDragging) settle() else smoothScrollTo(0)
                isDragging = false
                closingTap = false
                // Clears the pressed state and pending long press that super.onTouchEvent set up
                // on the down event.
                isPressed = false
                cancelLongPress()
                // Lets the parent list intercept touches again for the next gesture.
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        // Taps go on to the row's own click and long-click handling.
        if (!closingTap) super.onTouchEvent(event)
        // Returning true keeps the rest of the gesture coming here even when the row is not
        // clickable.
        return true
    }

    /**
     * Starts a drag once the finger has moved sideways past the touch slop.
     */
    private fun startDrag(ev: MotionEvent): Boolean {
        val dx = ev.x - downX
        // A drag needs horizontal movement greater than both the slop and the vertical movement.
        // Once started, it lasts until release, cancel or the next down event.
        if (!isDragging && abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
            isDragging = true
            // The last point is reset to where the drag starts, so the row does not jump by the
            // slop distance.
            lastX = ev.x
            isPressed = false
            cancelLongPress()
            // Stops the parent list from scrolling or stealing the gesture mid-swipe.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return isDragging
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Captured before dispatch, because onTouchEvent's release handling clears isDragging and
        // may start closing the menu.
        val wasOpen = scrollX != 0
        val wasDragging = isDragging
        val handled = super.dispatchTouchEvent(ev)
        // A tap on a menu item runs its click, then the menu closes.
        if (ev.actionMasked == MotionEvent.ACTION_UP && wasOpen && !wasDragging && !isOnContent(ev.x)) {
            smoothScrollTo(0)
        }
        return handled
    }

    private fun isOnContent(x: Float): Boolean {
        // Converts a view-local x into content coordinates. Example: scrollX 200, width 1000 and
        // touch x 900 give 1100, which is past the content and so on the right menu.
        val contentX = x + scrollX
        return contentX >= 0 && contentX <= width
    }

    private fun clampScroll(x: Int): Int {
        // A disabled side clamps to 0, so that menu can never be revealed.
        val maxX = if (canLeftSwipe) rightMenuWidth else 0
        val minX = if (canRightSwipe) -leftMenuWidth else 0
        return max(minX, min(maxX, x))
    }

    private fun settle() {
        val x = scrollX
        val target = when {
            // Opens when more than half a menu is showing. Example: with a 200-wide right menu,
            // scrollX 101 opens to 200, and scrollX 100 closes.
            x > 0 && x > rightMenuWidth / 2 -> rightMenuWidth
            x < 0 && -x > leftMenuWidth / 2 -> -leftMenuWidth
            else -> 0
        }
        // Clamped again in case swiping toward that side was disabled during the drag.
        smoothScrollTo(clampScroll(target))
    }

    private fun smoothScrollTo(x: Int) {
        animator?.cancel()
        // Any running animation is cancelled first. No new one starts when the row is already at
        // the target.
        if (scrollX == x) return
        animator = ValueAnimator.ofInt(scrollX, x).apply {
            duration = 200
            addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        // A detached row is reset to closed, so it comes back without an open menu.
        scrollTo(0, 0)
        super.onDetachedFromWindow()
    }
}

/*
 * Builds a PopupWindow lazily from a layout id and size settings, with each setter returning the
 * subclass type for chaining. create makes the window only once: it runs initAttributes, inflates
 * the layout, then hands the view to initViews. Settings changed after the first apply or show are
 * therefore ignored. showAtBottom can draw a black overlay on the Activity's root view, which the
 * window's dismiss listener clears.
 */
package fenlatro.mvp.applibrary.view.popupWindow.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * 弹窗基类：子类在initAttributes中设置布局、宽高、背景变暗，在initViews中绑定控件；
 * 第一次显示时创建PopupWindow。T为子类自身，便于链式设置。
 */
abstract class BasePopup<T : BasePopup<T>> {

    @JvmField
    protected var mContext: Context? = null
    private var mPopupWindow: PopupWindow? = null
    private var mContentView: View? = null
    @LayoutRes
    private var mLayoutId = 0
    private var mWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var isBackgroundDim = false
    private var mDimValue = 0.7f

    protected abstract fun initAttributes()

    protected abstract fun initViews(view: View, popup: T)

    @Suppress("UNCHECKED_CAST")
    private fun self(): T = this as T

    fun setContext(context: Context): T {
        mContext = context
        return self()
    }

    fun setContentView(@LayoutRes layoutId: Int): T {
        mLayoutId = layoutId
        return self()
    }

    fun setWidth(width: Int): T {
        mWidth = width
        return self()
    }

    fun setHeight(height: Int): T {
        mHeight = height
        return self()
    }

    /**
     * 显示时是否把背后的页面变暗
     */
    fun setBackgroundDimEnable(isDim: Boolean): T {
        isBackgroundDim = isDim
        return self()
    }

    /**
     * 变暗程度，0~1
     */
    fun setDimValue(dimValue: Float): T {
        mDimValue = dimValue
        return self()
    }

    /**
     * Returns null until the popup has been created.
     */
    fun findViewById(id: Int): View? = mContentView?.findViewById(id)

    private fun create(): PopupWindow {
        // Reuses the existing window, so initAttributes and initViews run only once.
        mPopupWindow?.let { return it }
        // Runs before inflation, so subclasses can set the layout and size here.
        initAttributes()
        val contentView = LayoutInflater.from(mContext).inflate(mLayoutId, null)
        mContentView = contentView
        // The last argument makes the popup focusable, so it takes touches and the back key.
        val popupWindow = PopupWindow(contentView, mWidth, mHeight, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With a background drawable set, this lets a touch outside the popup dismiss it.
        popupWindow.isOutsideTouchable = true
        // Removes the dim overlay whenever the popup closes, whatever the route.
        popupWindow.setOnDismissListener { clearDim() }
        mPopupWindow = popupWindow
        initViews(contentView, self())
        return popupWindow
    }

    /**
     * 创建弹窗（initAttributes、initViews），显示前调用
     */
    fun apply(): T {
        create()
        return self()
    }

    /**
     * 在页面底部显示
     */
    fun showAtBottom() {
        // Does nothing unless the context is an Activity, whose decor view serves as the parent.
        val activity = mContext as? Activity ?: return
        val popupWindow = create()
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        applyDim(activity)
    }

    fun dismiss() {
        mPopupWindow?.dismiss()
    }

    private fun applyDim(activity: Activity) {
        if (!isBackgroundDim) return
        val parent = activity.window.decorView.rootView as? ViewGroup ?: return
        val dim = ColorDrawable(Color.BLACK)
        dim.setBounds(0, 0, parent.width, parent.height)
        // Maps 0 to 1 onto alpha 0 to 255; the default 0.7 gives 178.
        dim.alpha = (255 * mDimValue).toInt()
        parent.overlay.add(dim)
    }

    /**
     * Clears every drawable on the root overlay, not only the one applyDim added.
     */
    private fun clearDim() {
        val activity = mContext as? Activity ?: return
        (activity.window.decorView.rootView as? ViewGroup)?.overlay?.clear()
    }
}

/*
 * Provides a DialogFragment whose window size, position, dim and corner rounding come from public
 * fields, while subclasses supply only the content view. onCreateView puts a rounded background
 * behind content that has none. onStart runs each time the dialog becomes visible and applies the
 * fields to the window, so fields changed later take effect only on the next start.
 */
package fenlatro.mvp.applibrary.view.circledialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import fenlatro.mvp.applibrary.R
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.view.circledialog.res.values.CircleColor

/**
 * 对话框基类：子类在createView中给出内容，窗口的位置、宽高、圆角、遮罩由这里的属性决定。
 * width、height为屏幕宽高的比例（height为0时高度自适应），yOff、radius单位dp。
 */
abstract class AbsBaseCircleDialog : DialogFragment() {

    var gravity: Int = Gravity.CENTER
    var width: Float = 0.8f
    var height: Float = 0f
    var yOff: Int = 0
    var radius: Int = 10
    var dimAmount: Float = 0.5f
    var canceledOnTouchOutside: Boolean = true

    abstract fun createView(context: Context?, inflater: LayoutInflater, container: ViewGroup?): View?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Title-less style using the library's transparent dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.dialog_transparent_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = createView(context, inflater, container)
        // A root without its own background gets the rounded dialog background.
        if (view != null && view.background == null) {
            view.background = GradientDrawable().apply {
                setColor(CircleColor.DIALOG_BACKGROUND)
                cornerRadius = DisplayUtil.dip2px(context, radius.toFloat())
            }
            // Clipping to the outline keeps child content inside the rounded corners.
            view.clipToOutline = true
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Returns without window changes when there is no dialog or no window.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        val window = dialog.window ?: return
        // A transparent window background lets the content's rounded background act as the
        // dialog's shape.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(gravity)
        val dm = resources.displayMetrics
        val attributes = window.attributes
        // Width and height are screen fractions: 0.8 on a 1080px-wide screen gives 864px; zero or
        // less falls back to WRAP_CONTENT.
        attributes.width = if (width > 0) (dm.widthPixels * width).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
        attributes.height = if (height > 0) (dm.heightPixels * height).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
        // yOff is converted from dp to pixels and shifts the window from its gravity position.
        attributes.y = DisplayUtil.dip2px(context, yOff.toFloat()).toInt()
        attributes.dimAmount = dimAmount
        window.attributes = attributes
        // Needed for dimAmount to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}

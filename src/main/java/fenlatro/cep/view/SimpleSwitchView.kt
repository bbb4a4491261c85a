/*
 * Shows a two-segment toggle in which the left and right TextViews split the width equally and
 * exactly one is shown as selected. Property initializers build both buttons in declaration order,
 * and the init block then adds them and triggers the initial selection through a click. Clicks,
 * toggle and the two select methods all end in setSelectUI followed by the listener. curSelected
 * holds one of the two file-level flags.
 */
package fenlatro.cep.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import fenlatro.mvp.applibrary.utils.ViewUtil

private const val FLAG_SELECT_RIGHT = 0

private const val FLAG_SELECT_LEFT = 1

class SimpleSwitchView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Every colour here is a hex string parsed with Color.parseColor, so a malformed value throws
     * when it is used.
     */
    private var backgroundColor = "#EEEFF1" // 背景色
    private var radios = 4  // 背景圆角
    private val padding = 4         // 内边距
    private var btnTextLeft = "课程日历"
    private var btnTextRight = "我的活动"
    private var btnTextColor = "#373737" // 按钮默认文字颜色
    private var btnTextSelectColor = "#373737"     // 按钮选中文字颜色
    private var btnBgColor = backgroundColor             // 按钮默认背景颜色
    private var btnBgSelectColor = "#ffffff"        // 按钮选中背景颜色

    private var btnRadios = 4       // 按钮圆角
    private var btnTextSize = 14f   // 按钮文字大小
    private var btnPadding = 4      // 按钮内边距

    /**
     * Starts at FLAG_SELECT_LEFT, so init selects the left button.
     */
    private var curSelected = 1
    /**
     * createView reads the colour and size fields above, which are initialised earlier in
     * declaration order; moving these two lines above those fields would pass null to parseColor.
     */
    private var btnLeft: TextView = createView(btnTextLeft)
    private var btnRight: TextView = createView(btnTextRight)

    private var listener: OnStateChangedListener? = null

    init {
        addView(btnLeft)
        addView(btnRight)
        ViewUtil.setShape(this, backgroundColor, radios)
        ViewUtil.setPaddings(this, padding)
        when {
            // callOnClick goes through onClick into setLeftSelect or setRightSelect; the listener
            // is still null here, so nothing is reported for the initial selection.
            curSelected == FLAG_SELECT_RIGHT -> btnRight.callOnClick()
            curSelected == FLAG_SELECT_LEFT -> btnLeft.callOnClick()
        }
    }

    private fun createView(btnText: String): TextView {
        val textView = TextView(context)
        // Zero width with weight 1 splits the row equally between the two buttons.
        textView.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT, 1f
        )
        textView.text = btnText
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor(btnTextColor))
        textView.setBackgroundColor(Color.parseColor(btnBgColor))
        val tv = textView.paint
        tv.isFakeBoldText = true
        ViewUtil.setTextSize(textView, btnTextSize)
        ViewUtil.setShape(textView, "#fffccc", btnRadios)
        textView.setOnClickListener(this)
        textView.minEms = 6
        ViewUtil.setPaddings(textView, btnPadding)
        return textView
    }

    /**
     * Repaints both buttons every time, so the unselected one is reset even after several
     * switches.
     */
    private fun setSelectUI(flag: Int) {
        if (flag == FLAG_SELECT_RIGHT) {
            ViewUtil.setShape(btnRight, btnBgSelectColor, btnRadios)
            btnRight.setTextColor(Color.parseColor(btnTextSelectColor))

            ViewUtil.setShape(btnLeft, btnBgColor, btnRadios)
            btnLeft.setTextColor(Color.parseColor(btnTextColor))
        } else if (flag == FLAG_SELECT_LEFT) {
            ViewUtil.setShape(btnLeft, btnBgSelectColor, btnRadios)
            btnLeft.setTextColor(Color.parseColor(btnTextSelectColor))

            ViewUtil.setShape(btnRight, btnBgColor, btnRadios)
            btnRight.setTextColor(Color.parseColor(btnTextColor))
        }
    }

    fun setRightSelect() {
        setSelectUI(FLAG_SELECT_RIGHT)
        curSelected = FLAG_SELECT_RIGHT
        // Runs after curSelected is updated, so the flag passed reflects the new state; clicking
        // the already-selected button still notifies the listener again.
        listener?.onStateChanged(btnLeft, isBtnLeftSelected())
    }

    fun setLeftSelect() {
        setSelectUI(FLAG_SELECT_LEFT)
        curSelected = FLAG_SELECT_LEFT
        listener?.onStateChanged(btnLeft, isBtnLeftSelected())
    }

    /**
     * curSelected only ever holds the two flags, so one branch always runs.
     */
    fun toggle() {
        if (curSelected == FLAG_SELECT_RIGHT)
            setLeftSelect()
        else if (curSelected == FLAG_SELECT_LEFT)
            setRightSelect()
    }

    fun isBtnRightSelected(): Boolean = curSelected == FLAG_SELECT_RIGHT
    fun isBtnLeftSelected(): Boolean = curSelected == FLAG_SELECT_LEFT


    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        // Compares the clicked view with the two button fields and ignores any other view.
        when (v) {
            btnLeft -> setLeftSelect()
            btnRight -> setRightSelect()
        }
    }

    interface OnStateChangedListener {
        fun onStateChanged(v:View,isLeftSelected: Boolean)
    }
}

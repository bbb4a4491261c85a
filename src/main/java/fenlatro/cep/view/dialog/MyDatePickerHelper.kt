/*
 * Shows a bottom popup with a date-time wheel and reports the chosen Date through chooseCallback.
 * showDialog inflates the layout, sizes and shows the popup, and dims the activity window until it
 * is dismissed. It then binds the header, reset, cancel and submit controls and sets up the
 * picker, using curSelect as the starting value within optional bounds. curSelect is shared state:
 * the caller may set it before showing, the wheel updates it, reset clears it, and submit reads
 * it.
 */
package fenlatro.cep.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.loper7.date_time_picker.DateTimePicker

import java.util.Date

import fenlatro.cep.R
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.popupWindow.PopupWindowCompat

class MyDatePickerHelper(private val activity: BaseActivity, private val chooseCallback: (Date?) -> Unit) {

    var isOutsideTouchable = true

    var isFocusable = true

    /**
     * Must be set before showDialog to take effect; null gives a default header text.
     */
    var title: String? = null

    /**
     * Kept between calls, so the next showDialog starts the wheel at the last value chosen,
     * scrolled to, or reset.
     */
    var curSelect: Date? = null

    /**
     * Reassigned by every showDialog, and null before the first call.
     */
    var tvHeader: TextView? = null
    var tvReset: TextView? = null
    var btnCancel: Button? = null
    var btnSubmit: Button? = null
    var dateTimePicker: DateTimePicker? = null


    /**
     * The wheel is bounded only by a non-null min or max. A null or empty resetText is passed to
     * ViewUtil.setGone for tvReset.
     */
    fun showDialog(min: Date? = null, max: Date? = null, resetText: String? = null) {
        val popupWindow = PopupWindowCompat(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_my_date_picker, null)

        popupWindow.width = WindowManager.LayoutParams.MATCH_PARENT

        // Half the screen height; full height when the screen size is unknown
        val popUpHeight = if ((DisplayUtil.getScreenHeight(activity) ?: 0) / 2 > 0) {
            (DisplayUtil.getScreenHeight(activity) ?: 0) / 2
        } else {
            // For example, a screen height of 1920 gives a popup 960 tall.
            WindowManager.LayoutParams.MATCH_PARENT
        }

        popupWindow.height = popUpHeight
        popupWindow.contentView = contentView
        popupWindow.isOutsideTouchable = isOutsideTouchable
        popupWindow.isFocusable = isFocusable
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        // The attributes must be assigned back for the new alpha to take effect. The dismiss
        // listener restores 1.0 whichever way the popup closes: outside touch, reset, cancel or
        // submit.
        activity.window.attributes.apply {
            alpha = 0.7f
            activity.window.attributes = this
        }
        popupWindow.setOnDismissListener {
            activity.window.attributes.apply {
                alpha = 1.0f
                activity.window.attributes = this
            }
        }

        tvHeader = contentView.findViewById<TextView>(R.id.tvHeader).apply {
            this?.text = title ?: "请选择时间"
        }

        tvReset = contentView.findViewById<TextView>(R.id.tvReset).apply {
            this?.setOnClickListener {
                // Reset dismisses the popup, then clears curSelect and reports null.
                popupWindow.dismiss()
                curSelect = null
                chooseCallback(curSelect)
            }
        }
        ViewUtil.setGone(tvReset, resetText.isNullOrEmpty()) {
            tvReset?.text = resetText
        }


        btnCancel = contentView.findViewById<Button>(R.id.btnCancel).apply {
            this?.setOnClickListener {
                // Cancel reports nothing, but curSelect may already hold a value the wheel
                // listener set while scrolling.
                popupWindow.dismiss()
            }
        }

        btnSubmit = contentView.findViewById<Button>(fenlatro.cep.guangdong.jiangmen.production.R.id.btnSubmit).apply {
            this?.setOnClickListener {
                popupWindow.dismiss()
                // curSelect changes through the wheel listener or the caller. If it is still
                // null, the value shown on the wheel is taken.
                if (curSelect == null) {
                    dateTimePicker?.getMillisecond()?.let { curSelect = Date(it) }
                }
                chooseCallback(curSelect)
            }
        }

        dateTimePicker = contentView.findViewById<DateTimePicker>(R.id.dateTimePicker)
        // Turns off wrapping on the selector wheels.
        dateTimePicker?.wrapSelectorWheel = false

        curSelect?.let {
            // Only a non-null curSelect is pushed as the default; otherwise the picker keeps its
            // own starting value.
            dateTimePicker?.setDefaultMillisecond(it.time)
        }

        min?.let {
            dateTimePicker?.setMinMillisecond(it.time)
        }

        max?.let {
            dateTimePicker?.setMaxMillisecond(it.time)
        }

        // Runs on every wheel change, not only on submit, so curSelect follows the wheel even if
        // the popup is later cancelled.
        dateTimePicker?.setOnDateTimeChangedListener { timestamp ->
            Date(timestamp).also {
                curSelect = it
            }
        }
    }
}

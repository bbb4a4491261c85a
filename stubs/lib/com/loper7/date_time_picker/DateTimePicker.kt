// Stand-in for loper7's DateTimePicker: a date/time picker view (year, month, day, hour, minute wheels) kept
// within the given minimum and maximum, reporting each change as epoch milliseconds.
package com.loper7.date_time_picker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

class DateTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val calendar = Calendar.getInstance()
    private var minMillisecond = 0L
    private var maxMillisecond = Long.MAX_VALUE
    private var onDateTimeChanged: ((Long) -> Unit)? = null

    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE)
    private val units = arrayOf("年", "月", "日", "时", "分")
    private val pickers = fields.mapIndexed { i, field ->
        NumberPicker(context).apply {
            setFormatter { value -> "${if (field == Calendar.MONTH) value + 1 else value}${units[i]}" }
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            setOnValueChangedListener { _, _, value -> onPicked(field, value) }
            this@DateTimePicker.addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    var wrapSelectorWheel: Boolean = true
        set(value) {
            field = value
            pickers.forEach { it.wrapSelectorWheel = value }
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        refresh()
    }

    fun setDefaultMillisecond(time: Long) {
        calendar.timeInMillis = time
        clamp()
        refresh()
    }

    fun setMinMillisecond(time: Long) {
        minMillisecond = time
        clamp()
        refresh()
    }

    fun setMaxMillisecond(time: Long) {
        maxMillisecond = time
        clamp()
        refresh()
    }

    fun getMillisecond(): Long = calendar.timeInMillis

    fun setOnDateTimeChangedListener(callback: ((Long) -> Unit)? = null) {
        onDateTimeChanged = callback
    }

    private fun onPicked(field: Int, value: Int) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keeps the day inside the new month, e.g. 31 March -> February gives 28/29 February.
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(field, value)
            calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        } else {
            calendar.set(field, value)
        }
        clamp()
        refresh()
        onDateTimeChanged?.invoke(calendar.timeInMillis)
    }

    private fun clamp() {
        if (calendar.timeInMillis < minMillisecond) calendar.timeInMillis = minMillisecond
        if (calendar.timeInMillis > maxMillisecond) calendar.timeInMillis = maxMillisecond
    }

    private fun refresh() {
        val year = calendar.get(Calendar.YEAR)
        fields.forEachIndexed { i, field ->
            val picker = pickers[i]
            val min = if (field == Calendar.YEAR) year - 100 else calendar.getActualMinimum(field)
            val max = if (field == Calendar.YEAR) year + 100 else calendar.getActualMaximum(field)
            picker.minValue = min
            picker.maxValue = max
            picker.value = calendar.get(field)
            picker.wrapSelectorWheel = wrapSelectorWheel
        }
    }
}

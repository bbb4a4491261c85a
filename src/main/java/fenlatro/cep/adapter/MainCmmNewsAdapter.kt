/*
 * Binds news items to list rows, colouring the first row red with an extra top margin while later
 * rows are grey with only a bottom margin. The date label compares the item's updatedTime with
 * serverTime by calendar day: same-day items go through CommonHelper.getTimeStr, older ones show a
 * plain yyyy.MM.dd date.
 */
package fenlatro.cep.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Calendar
import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * 新闻列表适配器
 */
class MainCmmNewsAdapter(var serverTime: Date) :
        BaseQuickAdapter<CmmNewsVirtual, BaseViewHolder>(R.layout.fragment_discover_cmm_news_ls_it) {
    override fun convert(holder: BaseViewHolder, item: CmmNewsVirtual): Unit = holder.run {
        val marginBottom = 10
        // layoutPosition 0 is the first row; both branches set colours and margins because rows
        // are recycled and would otherwise keep the other style.
        if (layoutPosition == 0) {
            setTextColor(R.id.tvCmmNewsName, Color.parseColor("#D82229"))
            setTextColor(R.id.tvCmmNewsDate, Color.parseColor("#D82229"))
            ViewUtil.setMargin(itemView, null, marginBottom, null, marginBottom)
        } else {
            ViewUtil.setMargin(itemView, null, null, null, marginBottom)
            setTextColor(R.id.tvCmmNewsName, Color.parseColor("#4A4A55"))
            setTextColor(R.id.tvCmmNewsDate, Color.parseColor("#4A4A55"))
        }
        setText(R.id.tvCmmNewsName, item.title ?: "")
        Calendar.getInstance().run {
            // updatedTime must be non-null; a null value throws here and the row is not bound.
            time = item.updatedTime!!
            val serverTimeC = Calendar.getInstance().apply {
                time = serverTime
            }
            // Year, month and day are all compared, so the same day number in another month or
            // year falls to the date-only branch; both calendars use the default time zone.
            if (get(Calendar.YEAR) == serverTimeC.get(Calendar.YEAR) && get(Calendar.MONTH) == serverTimeC.get(Calendar.MONTH) &&
                    get(Calendar.DAY_OF_MONTH) == serverTimeC.get(Calendar.DAY_OF_MONTH)) {
                /// 同一天
                setText(R.id.tvCmmNewsDate, CommonHelper.getTimeStr(time, serverTime, "yyyy.MM.dd HH:mm"))
            } else {
                /// 不同天：只显示日期
                setText(R.id.tvCmmNewsDate, CommonHelper.date2Str(time, "yyyy.MM.dd"))
            }
        }
    }
}

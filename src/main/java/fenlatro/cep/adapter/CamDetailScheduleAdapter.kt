/*
 * Binds each schedule entry to a row with a 1-based sequence number, the content name with a
 * time-state badge, a formatted start–end range and online or offline join markers. The badge is
 * chosen by comparing the entry's times with serverTime, not with the device clock.
 * setNameAndTimeStatus decides the state and builds a spannable name with an icon. The date range
 * is joined by " - " in the "yyyy.MM.dd HH:mm" pattern.
 */
package fenlatro.cep.adapter

import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil

/**
 * serverTime is a public var, and rows bound after it changes use the new value for their badge.
 */
class CamDetailScheduleAdapter(var serverTime: Date) :
    BaseQuickAdapter<CmmContentScheduleSettingsInCampaignVirtual, BaseViewHolder>(R.layout.cam_detail_schedile_ls_it) {

    override fun convert(holder: BaseViewHolder, item: CmmContentScheduleSettingsInCampaignVirtual) {
        // layoutPosition is zero-based, so the first row shows "1".
        holder.setText(R.id.tvSequence, (holder.layoutPosition + 1).toString())
        setNameAndTimeStatus(holder, item)
        holder.setText(
            R.id.tvScheduleDate,
            CommonHelper.getTimeStrFormat(
                item.startTime,
                item.endTime,
                " - ",
                "yyyy.MM.dd HH:mm",
                false,
                true
            ).toString()
        )

        val tvJoinTypeOnline = holder.getView<TextView>(R.id.tvJoinTypeOnline)
        // Only an explicit true shows a join marker; null counts the same as false.
        ViewUtil.setGone(tvJoinTypeOnline, item.isOnline != true)

        val tvJoinTypeOffLine = holder.getView<TextView>(R.id.tvJoinTypeOffLine)
        ViewUtil.setGone(tvJoinTypeOffLine, item.isOffline != true) {
            holder.setText(R.id.tvJoinTypeOffLine, "面授地址：" + item.offlineAddress.orEmpty())
        }
    }


    private fun setNameAndTimeStatus(
        holder: BaseViewHolder,
        item: CmmContentScheduleSettingsInCampaignVirtual
    ) {
        // Checks run in order: started gives "进行中", not yet started gives "即将开始" only when tag is
        // true, and anything else counts as finished.
        val isStart = CmmHelper.isStarted(item.startTime, item.endTime, serverTime)

        var iconId = 0
        var status = ""

        if (isStart) {
            iconId = R.drawable.ic_campaign_schedule_state_started
            status = "进行中"
        } else {
            val isNotStart = CmmHelper.isNotStart(item.startTime, item.endTime, serverTime)
            if (isNotStart) {
                // A not-started entry whose tag is false or null keeps iconId 0 and an empty
                // status, so it gets a plain name with no badge.
                if (item.tag == true) {

                    iconId = R.drawable.ic_campaign_schedule_state_be_about_to_start
                    status = "即将开始"
                }
            } else {
                iconId = R.drawable.ic_campaign_schedule_state_finished
                status = "已结束"
            }
        }

        // Every branch above sets iconId and status together or leaves both unset, so the else
        // path always has a non-zero drawable id.
        if (status.isEmpty() && iconId == 0) {
            holder.setText(R.id.tvContentName, item.contentName.orEmpty())
        } else {
            val tvContentName = holder.getView<TextView>(R.id.tvContentName)
            val builder = SpannableStringUtil.getBuilder(
                item.contentName.orEmpty()
            )

            // The icon width scales with the status length: a three-character status with
            // lineHeight 40 gives 3*40+0.1, truncated to 120, and a height of 44.
            val drawable = ContextCompat.getDrawable(context, iconId)
            drawable?.setBounds(
                0,
                0,
                (status.length * tvContentName.lineHeight + 0.1).toInt(),
                (tvContentName.lineHeight * 1.1).toInt()
            )

            // If the drawable cannot be loaded, nothing is appended and the row shows only the
            // content name. Otherwise the calls chained after the status text set a 10sp absolute
            // size and the centered drawable.
            drawable?.let {
                builder
                    .append(" ")
                    .append(status)
                    .setAbsoluteSizeSpan(DisplayUtil.sp2px(10f).toInt(), false)
                    .setDrawable(it, ImageSpan.ALIGN_CENTER)
            }

            tvContentName.text = builder.create()
        }

    }
}

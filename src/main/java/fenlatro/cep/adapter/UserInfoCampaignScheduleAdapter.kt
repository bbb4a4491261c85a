/*
 * Binds a user's campaign schedule entries into rows showing a sign-in status badge, the time
 * range and the content name. The status depends on serverTime, which is set only through the
 * two-argument setNewInstance. Otherwise it keeps the adapter's creation time.
 */
package fenlatro.cep.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.mvp.applibrary.utils.ViewUtil

class UserInfoCampaignScheduleAdapter
    : BaseQuickAdapter<CmmContentScheduleSettingsInCampaignVirtual, BaseViewHolder>(R.layout.activity_user_info_campaign_schedule_ls_it) {


    private var serverTime = Date()

    override fun convert(holder: BaseViewHolder, item: CmmContentScheduleSettingsInCampaignVirtual) {


        var bgColor: String
        var textColor = "#ffffff"
        var txtStatus: String
        // Having a sign-in time wins over timing. With no sign-in, a start time after serverTime
        // gives grey not-started text on a light background. Otherwise the session is marked as
        // not signed in.
        when {
            item.signInTime != null -> {
                bgColor = "#D82128"
                txtStatus = "已签到"
            }
            else -> when {
                CommonHelper.isTimeAfter(item.startTime, serverTime) -> {
                    bgColor = "#ECECEC"
                    txtStatus = "未开始"
                    textColor = "#7A7A7A"
                }
                else -> {
                    bgColor = "#AFAFAF"
                    txtStatus = "未签到"
                }
            }
        }

        ViewUtil.setShape(holder.getView(R.id.tvCamSignStatus), bgColor, 3)
        holder.setText(R.id.tvCamSignStatus, txtStatus).setTextColor(R.id.tvCamSignStatus, Color.parseColor(textColor))

        // Formats the start and end times with the pattern yyyy.MM.dd HH:mm, joined by " - ".
        holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvScheduleTime, CommonHelper.getTimeStrFormat(
                item.startTime,
                item.endTime, " - ", "yyyy.MM.dd HH:mm", false, true))

        holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvContentName, item.contentName)
    }

    fun setNewInstance(list: MutableList<CmmContentScheduleSettingsInCampaignVirtual>?, serverTime: Date) {
        // Assigned before the data is replaced so that the rows bound for the new list use this
        // time.
        this.serverTime = serverTime
        setNewInstance(list)
    }

}

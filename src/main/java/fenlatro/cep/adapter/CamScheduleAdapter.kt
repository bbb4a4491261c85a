/*
 * Binds schedule rows showing a white rounded card, the trainer avatar, the time range, content,
 * trainer and optional group manager names, and the campaign name. When a category name exists, it
 * is drawn before the campaign name as a small coloured rounded badge built from spans. The badge
 * colour comes from CmmHelper for each item.
 */
package fenlatro.cep.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.spannableString.RoundBackgroundColorSpan
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil

/**
 * 课程课表列表
 *
 */
class CamScheduleAdapter : BaseQuickAdapter<CmmCampaignVirtual, BaseViewHolder>(R.layout.ls_it_cam_schedule) {
    /**
     * A null trainer image, content name, trainer name or campaign name is replaced with an empty
     * string rather than skipped. A time range is formatted between start and end.
     */
    override fun convert(holder: BaseViewHolder, item: CmmCampaignVirtual) {
        // UI
        ViewUtil.setShape(holder.itemView, R.color.white, 6)
        // 外边距处理
        if (holder.layoutPosition == 0)
            // Only the first row gets 10 as its second margin argument. Every row gets 10 as its
            // fourth. The null arguments are passed through unchanged.
            ViewUtil.setMargin(holder.itemView, null, 10, null, 10)
        else
            ViewUtil.setMargin(holder.itemView, null, 0, null, 10)

        // 设置头像
        ImgLoader.loadUserLogo(holder.getView<ImageView>(R.id.imgTrainerCover), item.trainerHeadImage ?: "")

        // 课程日期时间段
        holder.setText(R.id.tvDate, CommonHelper.getTimeStrFormat(item.startTime, item.endTime, " - ", "yyyy.MM.dd HH:mm", false, true))

        // 内容名称
        holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvContentName, item.contentName ?: "")

        // 授课老师名称
        holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvTrainerName, item.trainerName ?: "")

        // 组负责人名称
        ViewUtil.setGone(holder.getView<View>(R.id.tvGroupManageName), item.managerName.isNullOrEmpty()) {
            // 组负责人名称
            CmmHelper.setUIHeadWithBody(it as TextView, "组负责人：", item.managerName
                    ?: "", bodyTextColor = R.color.colorTextTHead)
        }

        // 取得课程类别color值
        val color = CmmHelper.getCampaignCategoryNameColor(item)

        // 课程活动名称
        holder.getView<TextView>(fenlatro.cep.guangdong.jiangmen.production.R.id.tvCamName).apply {
            // With no category, there is no badge, and only the campaign name is shown in grey.
            if (item.campaignCategoryName.isNullOrEmpty()) {
                text = SpannableStringUtil.getBuilder(item.campaignName ?: "").setForegroundColor(Color.parseColor("#959595")).create()
            } else {
                // The single spaces pad the badge so its background extends past the text on both
                // sides.
                val sMarginDp = " "
                // Example: category "Math" gives " Math ", length 6, which is the end index for
                // both badge spans.
                val sCategoryName = "$sMarginDp${item.campaignCategoryName}$sMarginDp"
                // The leading space separates the campaign name from the badge, so the full text
                // reads " Math  Intro" for campaign "Intro".
                val sCampaignName = " ${item.campaignName ?: ""}"
                // 前后各加一个空格，加样式范围好看
                val sFull = "$sCategoryName$sCampaignName"
                // 设置字体大小
                val spannableString = SpannableString(sFull)
                // The false flag means the size is in pixels, so 12sp is converted with sp2px
                // first.
                val absoluteSizeSpan = AbsoluteSizeSpan(DisplayUtil.sp2px(12f).toInt(), false)
                // The range ends at the padded category length, so the campaign name keeps the
                // view's own text size and colour.
                spannableString.setSpan(absoluteSizeSpan, 0, sCategoryName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // 设置背景色
                spannableString.setSpan(RoundBackgroundColorSpan(color, Color.WHITE, 10, 6, 1.toFloat(), color), 0, sCategoryName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                // 课程活动名称
                text = spannableString
            }
        }
    }
}

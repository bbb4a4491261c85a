/*
 * Binds each campaign into a cell of the enrolment list and lays the cells out as two columns by
 * alternating their margins. Cover size, cover image, time-status badge, date, charge and action
 * button all come from CmmHelper. The time-dependent helpers receive serverTime, so every cell is
 * judged against the same instant.
 */
package fenlatro.cep.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * serverTime is held for the adapter's life and shared by every bind.
 */
class CamEnrollAdapter(private val serverTime: Date) :
    BaseQuickAdapter<CmmCampaignVirtual, BaseViewHolder>(R.layout.fragment_discover_cam_enroll_ls_it) {
    override fun convert(holder: BaseViewHolder, item: CmmCampaignVirtual) {
        val spacing = 5
        val vgSpacing = 10
        // Two-column grid: even positions get a left margin, odd positions a right margin
        if ((holder.layoutPosition + 1) % 2 == 0) {
            // Example: layoutPosition 1 gives (1+1)%2 == 0, so that cell gets spacing as its first
            // (left) margin. Position 0 takes the else branch and gets a right margin instead;
            // both get the same bottom margin.
            ViewUtil.setMargin(
                holder.itemView,
                spacing,
                t = null,
                r = null,
                b = vgSpacing
            )
        } else {
            ViewUtil.setMargin(
                holder.itemView,
                l = null,
                t = null,
                r = spacing,
                b = vgSpacing
            )
        }
        CmmHelper.setCoverImageViewSize(holder)
        CmmHelper.setCoverImage(holder, item)
        // A null first hides the badge below, and second is applied only when first is non-null.
        val item3 =
            CmmHelper.getTimeStatusImageBgResIDAndText(item, serverTime)
        val timeState = item3.first
        val timeStatusText = item3.second
        // The `!!` relies on this block running only when the view is not gone, which is when
        // timeState is non-null.
        ViewUtil.setGone(
            holder.getView(R.id.tvCamTimeState), timeState == null
        ) { view: View ->
            holder.setBackgroundResource(
                R.id.tvCamTimeState,
                timeState!!
            )
            holder.setText(
                R.id.tvCamTimeState,
                timeStatusText
            )
        }
        holder.setText(
            R.id.tvCamName,
            item.campaignName ?: ""
        )
        CmmHelper.setMainCamDate(holder, item, serverTime)
        CmmHelper.setMainCamCharge(holder, item)
        CmmHelper.setMainCamBtn(holder, item, serverTime)
    }
}

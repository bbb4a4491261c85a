/*
 * Binds recommended campaigns using the same card layout as CamPublicChairAdapter, but without
 * forcing a width and with a bottom margin of 10. It adds a time-status badge and lets CmmHelper
 * fill in the charge label instead of hiding it.
 */
package fenlatro.cep.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.utils.ViewUtil

class CamRecommendAdapter(private val serverTime: Date) :
    BaseQuickAdapter<CmmCampaignVirtual, BaseViewHolder>(R.layout.fragment_discover_cam_public_chair) {
    override fun convert(holder: BaseViewHolder, item: CmmCampaignVirtual) {
        ViewUtil.setMarginBottom(holder.itemView, 10)
        ImgLoader.load(holder.getView(R.id.imgCampaignCover), item.coverImage)
        CmmHelper.setCoverImage(holder, item)
        // A null first hides the badge; otherwise first is the badge background and second is its
        // text.
        val pair =
            CmmHelper.getTimeStatusImageBgResIDAndText(item, serverTime)
        val timeState = pair.first
        val timeStatusText = pair.second
        // The timeState!! inside this block depends on it running only when the badge is visible,
        // which is when timeState is non-null.
        ViewUtil.setGone(
            holder.getView(R.id.tvCamTimeState),
            timeState == null
        ) { view: View ->
            holder.setBackgroundResource(
                R.id.tvCamTimeState, timeState!!
            )
            holder.setText(
                R.id.tvCamTimeState, timeStatusText
            )
        }
        holder.setText(
            R.id.tvCamName,
            item.campaignName ?: ""
        )
        CmmHelper.setMainCamDate(holder, item, serverTime)
        CmmHelper.setMainCamCharge(holder, item)
        CmmHelper.setMainCamBtn(holder, item, serverTime)
        // A null or false isRecommend hides the badge.
        holder.setGone(R.id.imgCamIsRecommend, item.isRecommend != true)
    }
}

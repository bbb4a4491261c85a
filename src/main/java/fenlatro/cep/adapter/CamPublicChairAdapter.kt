/*
 * Binds campaigns into wide cards whose width comes from itemWidth and whose cover is fixed at 140
 * by 70 dp. Each card gets a fixed background drawable, plus the name, date and action button from
 * CmmHelper using the shared serverTime. The charge label is hidden on every card, and the
 * recommend badge follows isRecommend.
 */
package fenlatro.cep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil

class CamPublicChairAdapter(private val serverTime: Date) :
    BaseQuickAdapter<CmmCampaignVirtual, BaseViewHolder>(R.layout.fragment_discover_cam_public_chair) {
    // 80% of the screen width, or 400dp when the screen width is unknown
    private val itemWidth: Int
        get() {
            val screenWidth = DisplayUtil.getScreenWidth()
            return if ((screenWidth ?: 0) > 0) {
                // The integer maths multiplies before dividing: a width of 1079 gives 8632 / 10 =
                // 863.
                screenWidth!! * 8 / 10
            } else {
                DisplayUtil.dip2px(400f).toInt()
            }
        }

    override fun convert(
        holder: BaseViewHolder,
        item: CmmCampaignVirtual
    ) {
        ViewUtil.setWidth(holder.itemView, itemWidth)
        ViewUtil.setWidthHeight(
            holder.getView(R.id.imgCampaignCover), DisplayUtil.dip2px(140f).toInt(),
            DisplayUtil.dip2px(70f).toInt()
        )
        holder.setBackgroundResource(R.id.llContentView, R.drawable.ic_bg_cam_public_chair)
        ImgLoader.load(holder.getView(R.id.imgCampaignCover), item.coverImage)
        CmmHelper.setCoverImage(holder, item)
        holder.setText(
            R.id.tvCamName,
            item.campaignName ?: ""
        )
        CmmHelper.setMainCamDate(holder, item, serverTime)
        // This adapter never shows the charge, unlike CamRecommendAdapter, which fills it through
        // CmmHelper.
        holder.setGone(R.id.tvCamCharge, true)
        CmmHelper.setMainCamBtn(holder, item, serverTime)
        // The badge shows only when isRecommend is exactly true, so null or false hide it.
        holder.setGone(R.id.imgCamIsRecommend, item.isRecommend != true)
    }
}

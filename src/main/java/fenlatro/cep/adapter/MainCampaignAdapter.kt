/*
 * Fills each home-page campaign card from a CmmCampaignVirtual, delegating cover, dates, charge,
 * bottom button and join-status rendering to CmmHelper. serverTime is a mutable property passed to
 * the status, date and button helpers, so a caller can replace it and rows bound afterwards use
 * the new value.
 */
package fenlatro.cep.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * 首页活动主体适配器
 */
class MainCampaignAdapter(var serverTime: Date) :
    BaseQuickAdapter<CmmCampaignVirtual, BaseViewHolder>(R.layout.list_item_main_campaign) {
    override fun convert(holder: BaseViewHolder, item: CmmCampaignVirtual): Unit = holder.run {
        ViewUtil.setMarginBottom(itemView, 10)
        ImgLoader.load(getView<ImageView>(R.id.imgCampaignCover), item.coverImage)
        /// 设置大标准封面
        CmmHelper.setCoverImage(this, item)
        /// 设置所有状态文字和颜色
        CmmHelper.getTimeStatusImageBgResIDAndText(item, serverTime).apply {
            // The helper returns a pair of background resource and label text; a null first hides
            // the status label, and first!! relies on the block running only when first is
            // non-null.
            ViewUtil.setGone(getView(R.id.tvCamTimeState), first == null) {
                setBackgroundResource(R.id.tvCamTimeState, first!!)
                setText(R.id.tvCamTimeState, second)
            }
        }
        /// 设置活动名
        setText(R.id.tvCamName, item.campaignName ?: "")
        /// 设置时间安排
        CmmHelper.setMainCamDate(this, item, serverTime)
        /// 设置负责人、地址、费用
        CmmHelper.setMainCamCharge(this, item)
        /// 设置侧底按钮
        CmmHelper.setMainCamBtn(this, item, serverTime)
        /// 设置线上、线下，是否报名
        CmmHelper.setUIImgJoinStatus(
            getView(R.id.imgRegistrationStatus),
            item.enrolStatusKeyItem,
            item.joinWayKeyItem,
            item.isJoinOnline
        )
        // The recommend badge shows only when isRecommend is exactly true; null hides it.
        setGone(R.id.imgCamIsRecommend, item.isRecommend != true)
    }
}

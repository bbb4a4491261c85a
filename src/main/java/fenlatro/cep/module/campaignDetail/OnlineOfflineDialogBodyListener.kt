/*
 * Fills the online/offline choice dialog for a campaign. It shows the campaign name, shows prices
 * when the join way is charged, shows only the modes the campaign offers, and sets the starting
 * choice. The choice lives in the activity's mIsOnlineSelected: the two select listeners overwrite
 * it on tap, and SubmitClickListener reads it on submit. Every listener wired here gets this
 * object, so it can reach the activity, the campaign and isAddToCart.
 */
package fenlatro.cep.module.campaignDetail

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.guangdong.jiangmen.production.R
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.circledialog.CircleViewHolder
import fenlatro.mvp.applibrary.view.circledialog.view.listener.OnCreateBodyViewListener

class OnlineOfflineDialogBodyListener(val activity: CampaignDetailActivity, val campaign: CmmCampaignVirtual?, val isAddToCart: Boolean) :
    OnCreateBodyViewListener {
    override fun onCreateBodyView(holder: CircleViewHolder) {
        val imgClose = holder.findViewById<ImageView>(R.id.imgClose)
        val flOnlineSelect = holder.findViewById<FrameLayout>(fenlatro.cep.R.id.flOnlineSelect)
        val flOfflineSelect = holder.findViewById<FrameLayout>(fenlatro.cep.R.id.flOfflineSelect)
        val tvOnlineSelect = holder.findViewById<TextView>(fenlatro.cep.R.id.tvOnlineSelect)
        val tvOfflineSelect = holder.findViewById<TextView>(fenlatro.cep.R.id.tvOfflineSelect)
        val tvCamName = holder.findViewById<TextView>(R.id.tvCamName)
        val tvSubmit = holder.findViewById<TextView>(R.id.tvSubmit)


        ViewUtil.setShape(tvSubmit, fenlatro.cep.R.color.colorPrimary, 3)

        CmmHelper.setUICampaignName(tvCamName, campaign)
        if (CmmHelper.isJoinWayOfCharge(campaign)) {
            // A missing charge prints as 0.0; for example, a null offlineCharge gives 面授班 ￥0.0.
            // When the join way is not charged, these texts are not set here.
            tvOnlineSelect.text = "网络班 ￥${campaign?.onlineCharge ?: 0.0}"
            tvOfflineSelect.text = "面授班 ￥${campaign?.offlineCharge ?: 0.0}"
        }
        when {
            (campaign?.isOnline == true && campaign.isOffline == true) -> {
                // When both modes are offered, both options stay visible and online is
                // preselected.
                ViewUtil.setVisible(flOnlineSelect, true)
                ViewUtil.setVisible(flOfflineSelect, true)
                activity.mIsOnlineSelected = true
                // mIsOnlineSelected is set before each setDialogOnlineAndOfflineSelectUI call, in
                // the same order the select listeners follow on tap.
                activity.setDialogOnlineAndOfflineSelectUI(
                    flOnlineSelect,
                    flOfflineSelect, tvOnlineSelect, tvOfflineSelect
                )
            }
            (campaign?.isOnline ?: false) -> {
                // When only online is offered, online is preselected and the offline option is
                // hidden.
                activity.mIsOnlineSelected = true
                activity.setDialogOnlineAndOfflineSelectUI(
                    flOnlineSelect,
                    flOfflineSelect, tvOnlineSelect, tvOfflineSelect
                )
                ViewUtil.setVisible(flOnlineSelect, true)
                ViewUtil.setVisible(flOfflineSelect, false)
            }
            else -> {
                // Offline only, neither mode, and a null campaign all land here: offline is
                // preselected and the online option is hidden.
                activity.mIsOnlineSelected = false
                activity.setDialogOnlineAndOfflineSelectUI(
                    flOnlineSelect,
                    flOfflineSelect, tvOnlineSelect, tvOfflineSelect
                )
                ViewUtil.setVisible(flOnlineSelect, false)
                ViewUtil.setVisible(flOfflineSelect, true)
            }
        }

        imgClose.setOnClickListener(OnlineOfflineCloseListener(this))

        flOnlineSelect.setOnClickListener(OnlineSelectClickListener(this,flOnlineSelect, flOfflineSelect, tvOnlineSelect, tvOfflineSelect))

        flOfflineSelect.setOnClickListener(OfflineSelectClickListener(this,flOnlineSelect, flOfflineSelect, tvOnlineSelect, tvOfflineSelect))

        tvSubmit.setOnClickListener(SubmitClickListener(this))

    }


}

/*
 * Binds each campaign group to a row with the group name, a member count badge and the manager's
 * head image, name and mobile. The count falls back to 0 when null, and the mobile is shown only
 * when present.
 */
package fenlatro.cep.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.util.ImgLoader
import fenlatro.mvp.applibrary.utils.ViewUtil

class CamDetailGroupsAdapter :
    BaseQuickAdapter<CmmGroupsInCampaignVirtual, BaseViewHolder>(R.layout.ls_it_cam_detail_group_2) {
    override fun convert(holder: BaseViewHolder, item: CmmGroupsInCampaignVirtual) {
        holder.getView<TextView>(R.id.tvGroupName).text = item.groupName.orEmpty()
        // BaseViewHolder.setGone with false makes the count visible again, so a recycled row never
        // keeps an earlier hidden state.
        holder.setGone(R.id.tvGroupCount, false)
        holder.setText(R.id.tvGroupCount, (item.groupCount ?: 0).toString())
        // The count view is styled through ViewUtil.setShape with the colour #EB7777 and 4 as its
        // last argument on every bind.
        ViewUtil.setShape(holder.getView(R.id.tvGroupCount), "#EB7777", 4)

        ImgLoader.load(
            holder.getView<ImageView>(R.id.imgHead),
            item.managerHeadImage,
            R.drawable.ic_cam_group_manger_head_def
        )

        // Parentheses are added only for a non-empty mobile, so managerName "A" with mobile "123"
        // shows "A(123)", and with no mobile just "A".
        val mobile = if (item.mobile.isNullOrEmpty()) "" else "(${item.mobile.orEmpty()})"
        holder.setText(
            R.id.tvGroupManageName,
            "${item.managerName.orEmpty()}${mobile}"
        )
    }
}

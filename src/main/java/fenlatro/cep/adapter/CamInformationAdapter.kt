/*
 * Binds information items shown within a campaign: subject, an optional category chip and a
 * formatted update time.
 */
package fenlatro.cep.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.mvp.applibrary.utils.ViewUtil

class CamInformationAdapter(var serverTime: Date) :
    BaseQuickAdapter<CmmInformationInCampaignVirtual, BaseViewHolder>(R.layout.fragment_discover_cam_information_ls_it) {
    override fun convert(holder: BaseViewHolder, item: CmmInformationInCampaignVirtual) {
        holder.setText(
            R.id.tvInfoName,
            item.subject ?: ""
        )
        holder.setText(
            R.id.tvInfoCategoryName,
            item.categoryName ?: ""
        )
        // The category chip is visible only for a non-empty category name, and the block then sets
        // its text again and gives it a #F6F5FA fill through ViewUtil.setShape.
        ViewUtil.setVisible(
            holder.getView(R.id.tvInfoCategoryName),
            !item.categoryName.isNullOrEmpty()
        ) { v: View ->
            val tv = v as TextView
            tv.text = item.categoryName
            ViewUtil.setShape(
                tv,
                "#F6F5FA",
                3
            )
        }
        // The pattern gives year.month.day with 24-hour time, and how a null updatedTime is
        // rendered is left to CommonHelper.date2Str.
        holder.setText(
            R.id.tvDate,
            CommonHelper.date2Str(item.updatedTime, "yyyy.MM.dd HH:mm")
        )
    }
}

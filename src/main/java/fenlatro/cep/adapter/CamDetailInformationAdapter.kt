/*
 * Shows each campaign information item as one text line, made of an optional category head
 * followed by the subject.
 */
package fenlatro.cep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.util.extra.CmmHelper

class CamDetailInformationAdapter :
    BaseQuickAdapter<CmmInformationInCampaignVirtual, BaseViewHolder>(R.layout.ls_it_cam_detail_information) {
    override fun convert(holder: BaseViewHolder, item: CmmInformationInCampaignVirtual) {
        // The head is wrapped in 【】 only when categoryName is non-empty, so "News" becomes
        // "【News】", and a missing category passes an empty head to CmmHelper.setUIHeadWithBody.
        val head = if (item.categoryName.isNullOrEmpty()) "" else "【${item.categoryName}】"
        CmmHelper.setUIHeadWithBody(
            holder.getView(R.id.tvInfoName),
            head,
            item.subject.orEmpty()
        )
    }
}

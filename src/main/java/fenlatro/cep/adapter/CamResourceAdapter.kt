/*
 * Binds each scheduled content entry with its time range, its name and a nested three-column grid
 * of its attachments. Each bind builds a new grid layout manager and attachments adapter. It then
 * sorts the item's attachment list in place with CmmHelper's display-order comparator. Every
 * nested adapter gets the same click listener that was passed to this adapter.
 */
package fenlatro.cep.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections
import fenlatro.cep.R
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.view.MyRecyclerView

/**
 * The listener receives the nested attachments adapter and a position within it, so it must read
 * the clicked attachment from that adapter argument rather than from this one.
 */
class CamResourceAdapter(private val onAttachmentItemClickListener: OnItemClickListener) :
    BaseQuickAdapter<CmmContentScheduleSettingsInCampaignVirtual, BaseViewHolder>(R.layout.cam_resource_ls_it) {
    override fun convert(
        holder: BaseViewHolder,
        item: CmmContentScheduleSettingsInCampaignVirtual
    ) {
        holder.setText(
            R.id.tvScheduleDate, CommonHelper.getTimeStrFormat(
                item.startTime,
                item.endTime,
                " - ",
                "yyyy.MM.dd HH:mm",
                false,
                true
            ).toString()
        )
        val contentName = item.contentName
        holder.setText(R.id.tvContentName, contentName ?: "")

        val rec = holder.getView<MyRecyclerView>(R.id.recAttachments)
        val l: LayoutManager = GridLayoutManager(context, 3)
        rec.layoutManager = l
        val adapter = CamResourceAttachmentsAdapter()
        rec.adapter = adapter
        // With nested scrolling off, the outer list handles scrolling while the grid scrolls
        // inside it.
        rec.isNestedScrollingEnabled = false

        val list = item.cmmAttachmentsInCampaign
        // Collections.sort reorders the item's own list, so the stored order changes too; a null
        // list skips sorting and is handed to setList as null.
        list?.let { Collections.sort(it, CmmHelper.getCamAttachmentByDisplayOrder(false)) }
        adapter.setList(list)
        adapter.setOnItemClickListener(onAttachmentItemClickListener)
    }
}

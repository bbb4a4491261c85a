/*
 * Lists campaign attachments, each with its file name and an icon chosen by file extension.
 * setHeaderView adds a small text label above the list.
 */
package fenlatro.cep.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.base.EntityBase
import fenlatro.cep.util.extra.FileLoader

class CamAttachmentsAdapter : BaseQuickAdapter<EntityBase, BaseViewHolder>(R.layout.ls_it_cam_attachments, null) {
    override fun convert(helper: BaseViewHolder, item: EntityBase) {
        // Only attachment entities are bound; rows for other EntityBase types are left unset.
        if (item is CmmAttachmentsInCampaignVirtual) {
            helper.setText(R.id.tvAttachmentName, item.fileName ?: "")
            Glide.with(context)
                    .load(FileLoader.getImgResIDByExtName(item.extensionName?.replace(".", "")
                            ?: ""))
                    .into(helper.getView<ImageView>(R.id.imgAttachmentType))
        }
    }

    fun setHeaderView() {
        // Passes a freshly built label to the library's setHeaderView(View).
        setHeaderView(createHeaderView())
    }

    private fun createHeaderView(): View {
        val headerView = TextView(context)
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the label sizes to its text in both
        // directions. The text size of 12 is in sp.
        headerView.layoutParams = ViewGroup.LayoutParams(-2, -2)
        headerView.textSize = 12f
        headerView.text = "学习资料"
        return headerView
    }
}

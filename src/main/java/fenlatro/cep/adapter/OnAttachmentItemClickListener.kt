/*
 * Opens an attachment when its row in a list is tapped, passing the item's path and file name to
 * FileDisplayHelper. The context comes from the factory's CamContentAdapter2 rather than from the
 * adapter that reported the click.
 */
package fenlatro.cep.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.util.fileDisplay.FileDisplayHelper

/**
 * 附件条目点击事件
 */
internal class OnAttachmentItemClickListener(private val factory: OnAttachmentItemClickListenerFactory) :
    OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItemOrNull gives null for a position outside the data, and the type check then skips
        // the click, as it does for any item that is not an attachment.
        val item = adapter.getItemOrNull(position)
        if (item is CmmAttachmentsInCampaignVirtual) {
            FileDisplayHelper.open(
                factory.adapter.context,
                item.attachmentPath,
                item.fileName
            )
        }
    }
}

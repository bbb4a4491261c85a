/*
 * Lists message attachments by name with a type icon chosen from the extension, and lets callers
 * append a local file as a new attachment record stamped with the current user and time.
 */
package fenlatro.cep.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.io.File
import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.entity.CmmAttachmentsInMessage
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.FileLoader
import fenlatro.mvp.applibrary.utils.FileUtil

class MsgAttachmentAdapter
    : BaseQuickAdapter<CmmAttachmentsInMessage, BaseViewHolder>(R.layout.activity_edit_system_notice_attachment_ls_it) {

    // Read once on first use, then reused as the creator for every attachment added afterwards.
    private val userID by lazy { PreferencesUtils.getUserID() }
    override fun convert(holder: BaseViewHolder, item: CmmAttachmentsInMessage): Unit = holder.run {
        setText(R.id.tvAttachmentName, item.fileName ?: "")
        Glide.with(context)
                .load(FileLoader.getImgResIDByExtName((item.extensionName ?: "").replace(".", "")))
                .into(getView<ImageView>(R.id.imgAttachmentType))
    }

    // Null or missing files are ignored silently; otherwise the entry carries the absolute path,
    // name, extension, creator and current time, and goes to the base addData overload.
    fun addData(file: File?) {
        if (file != null && file.exists()) {
            val attachment = CmmAttachmentsInMessage().apply {
                localPath = file.absolutePath
                fileName = file.name
                extensionName = FileUtil.getFileExtName(file.absolutePath)
                createdBy = userID
                createdTime = Date()
            }
            addData(attachment)
        }
    }

}

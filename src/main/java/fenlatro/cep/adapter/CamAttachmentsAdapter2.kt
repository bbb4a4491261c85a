/*
 * Fills one attachment row with the file name, a size line and a type icon with a type label,
 * where the type comes from the item's extension name. convert calls the type and size helpers in
 * turn, and they share only the view holder and the item. The type label and icon come from one of
 * nine branches of a single `when`.
 */
package fenlatro.cep.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.extra.FileLoader
import fenlatro.mvp.applibrary.utils.FileUtil

/**
 * Each row is inflated from R.layout.ls_it_cam_attachments_2; a null fileName shows as an empty
 * name.
 */
class CamAttachmentsAdapter2 : BaseQuickAdapter<CmmAttachmentsInCampaignVirtual, BaseViewHolder>(R.layout.ls_it_cam_attachments_2) {
    override fun convert(holder: BaseViewHolder, item: CmmAttachmentsInCampaignVirtual) {
        holder.setText(R.id.tvAttachmentName, item.fileName.orEmpty())
        setFileTypeInfo(holder, item)
        setFileInfo(holder, item)
    }

    private fun setFileInfo(holder: BaseViewHolder, item: CmmAttachmentsInCampaignVirtual) {
        // A null fileSize counts as 0 and is widened to Long for FileUtil.formatSize; the result
        // always gets a " | " prefix, so the size reads as a suffix after the other row text.
        holder.setText(
            R.id.tvAttachmentInfo,
            " | "+FileUtil.formatSize(context, (item.fileSize ?: 0).toLong())
        )
    }

    private fun setFileTypeInfo(holder: BaseViewHolder, item: CmmAttachmentsInCampaignVirtual) {
        // Every dot is removed, not just a leading one: ".DOCX" becomes "DOCX", which the
        // case-insensitive docx check matches, while "tar.gz" becomes "targz".
        val format = item.extensionName.orEmpty().replace(".", "")

        val imgAttachmentTypeImg: ImageView = holder.getView(R.id.imgAttachmentType)
        val tvAttachmentTypeName: TextView = holder.getView(R.id.tvAttachmentTypeName)

        // Branches are tried top to bottom, so the explicit Word, Excel, PowerPoint and PDF
        // extensions win before the FileLoader image, video and audio checks run.
        when {
            // A null or dot-only extension ends up empty here and gets the same default cover and
            // "文件" label as the final else branch.
            TextUtils.isEmpty(format) -> {
                ImgLoader.load(imgAttachmentTypeImg, R.drawable.ic_cam_res_file_cover_def)
                tvAttachmentTypeName.text = "文件"
            }
            format.equals("doc", ignoreCase = true)
                    || format.equals("docx", ignoreCase = true)
                    || format.equals("rtf", ignoreCase = true) ->  {
                ImgLoader.load(imgAttachmentTypeImg, R.drawable.ic_cam_res_file_cover_word)
                tvAttachmentTypeName.text = "word"
            }
            format.equals("xls", ignoreCase = true)
                    || format.equals("xlsx", ignoreCase = true) ->  {
                ImgLoader.load(imgAttachmentTypeImg, R.drawable.ic_cam_res_file_cover_excel)
                tvAttachmentTypeName.text = "excel"
            }
            format.equals("ppt", ignoreCase = true)
                    || format.equals("pptx", ignoreCase = true) ->  {
                ImgLoader.load(imgAttachmentTypeImg, R.drawable.ic_cam_res_file_cover_ppt)
                tvAttachmentTypeName.text = "ppt"
            }
            format.equals("pdf", ignoreCase = true) ->  {
                ImgLoader.load(imgAttachmentTypeImg, R.drawable.ic_cam_res_file_cover_pdf)
                tvAttachmentTypeName.text = "pdf"
            }
            // Only images load the attachment itself as the thumbnail, from attachmentPath;
            // ic_cam_res_file_cover_err is passed as the third argument, while every other branch
            // loads a fixed drawable.
            FileLoader.isImage(format) -> {
                ImgLoader.load(imgAttachmentTypeImg, item.attachmentPath, R.drawable.ic_cam_res_file_cover_err)
                tvAttachmentTypeName.text = "图片"
            }
            FileLoader.isVideo(format) -> {
                ImgLoader.load(imgAttachmentTypeImg, R.drawable.ic_cam_res_file_cover_video_def)
                tvAttachmentTypeName.text = "视频"
            }
            FileLoader.isAudio(format) -> {
                ImgLoader.load(imgAttachmentTypeImg, R.drawable.ic_cam_res_file_cover_voice)
                tvAttachmentTypeName.text = "语音"
            }
            else -> {
                // Any extension not matched above, for example "zip", falls through to the default
                // cover.
                ImgLoader.load(imgAttachmentTypeImg, R.drawable.ic_cam_res_file_cover_def)
                tvAttachmentTypeName.text = "文件"
            }
        }


    }

}

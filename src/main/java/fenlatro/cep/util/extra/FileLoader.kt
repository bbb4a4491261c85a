package fenlatro.cep.util.extra

import fenlatro.cep.R

/**
 * 文件类型判断（按扩展名，不含点，不区分大小写）
 */
object FileLoader {
    private val IMAGE = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    private val VIDEO = listOf("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "rmvb", "m4v")
    private val AUDIO = listOf("mp3", "wav", "amr", "aac", "m4a", "ogg", "wma", "flac")

    private fun inGroup(group: List<String>, extName: String?): Boolean {
        return group.contains(extName.orEmpty().replace(".", "").lowercase())
    }

    fun isImage(extName: String?): Boolean = inGroup(IMAGE, extName)

    fun isVideo(extName: String?): Boolean = inGroup(VIDEO, extName)

    fun isAudio(extName: String?): Boolean = inGroup(AUDIO, extName)

    /**
     * 扩展名对应的文件类型图标
     */
    fun getImgResIDByExtName(extName: String): Int {
        return when (extName.lowercase()) {
            "doc", "docx", "rtf" -> R.drawable.ic_cam_res_file_cover_word
            "xls", "xlsx" -> R.drawable.ic_cam_res_file_cover_excel
            "ppt", "pptx" -> R.drawable.ic_cam_res_file_cover_ppt
            "pdf" -> R.drawable.ic_cam_res_file_cover_pdf
            else -> when {
                isImage(extName) -> R.drawable.ic_picture
                isVideo(extName) -> R.drawable.ic_cam_res_file_cover_video_def
                isAudio(extName) -> R.drawable.ic_cam_res_file_cover_voice
                else -> R.drawable.ic_other
            }
        }
    }
}

/*
 * File helpers covering app-specific directories created on demand, name and extension parsing
 * from paths or URLs, and byte counts of files or whole directory trees, with conversion to KB, MB
 * or GB.
 */
package fenlatro.mvp.applibrary.utils

import android.content.Context
import android.text.format.Formatter
import java.io.File

/**
 * 文件工具：应用目录、文件名、扩展名、大小
 */
object FileUtil {

    private const val SIZETYPE_KB = 2
    private const val SIZETYPE_MB = 3
    private const val SIZETYPE_GB = 4

    /**
     * 应用外部文件目录下的子目录（不存在则创建），无外部存储时用内部files目录。context为空时返回null
     */
    fun getExternalFileDirPath(context: Context?, dirName: String): String? {
        if (context == null) return null
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is used then.
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        return mkdirs(File(root, dirName))
    }

    /**
     * 应用外部缓存目录下的子目录（不存在则创建），无外部存储时用内部cache目录
     */
    fun getExternalCachesDirPath(context: Context?, dirName: String): String? {
        if (context == null) return null
        val root = context.externalCacheDir ?: context.cacheDir
        return mkdirs(File(root, dirName))
    }

    /**
     * apk下载目录
     */
    fun getDownloadApkPath(context: Context): String {
        // The result is non-null here because a non-null context always yields a path.
        return getExternalFileDirPath(context, "apk")!!
    }

    private fun mkdirs(dir: File): String {
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    fun isExists(path: String?): Boolean {
        return !path.isNullOrEmpty() && File(path).exists()
    }

    /**
     * 路径或URL最后一段的文件名，如 "/a/b/report.pdf" 得 "report.pdf"，withExt为false时得 "report"
     */
    fun getFileName(path: String?, withExt: Boolean = true): String {
        val name = path.orEmpty().substringAfterLast('/').substringAfterLast(File.separatorChar)
        // A name without a dot is returned whole. A dot-only-prefixed name such as ".nomedia"
        // gives an empty string when withExt is false.
        return if (withExt || !name.contains('.')) name else name.substringBeforeLast('.')
    }

    /**
     * 扩展名（不含点），如 "a/b.MP4" 得 "MP4"；没有扩展名时为null
     */
    fun getFileExtName(path: String?): String? {
        val name = getFileName(path)
        val index = name.lastIndexOf('.')
        // A trailing dot, as in "a.", also gives null.
        return if (index < 0 || index == name.length - 1) null else name.substring(index + 1)
    }

    /**
     * 文件名的格式名（扩展名，不含点），没有时为空字符串
     */
    fun getFormatName(fileName: String?): String {
        return getFileExtName(fileName).orEmpty()
    }

    /**
     * 文件或目录（含子目录）的大小，sizeType：1 B，2 KB，3 MB，4 GB
     */
    fun getFileOrFilesSize(path: String?, sizeType: Int): Double {
        if (path.isNullOrEmpty()) return 0.0
        val size = sizeOf(File(path)).toDouble()
        // Sizes use steps of 1024; sizeType 1 or any unknown value returns bytes. For example,
        // 1536 bytes with sizeType 2 gives 1.5.
        return when (sizeType) {
            SIZETYPE_KB -> size / 1024
            SIZETYPE_MB -> size / (1024 * 1024)
            SIZETYPE_GB -> size / (1024 * 1024 * 1024)
            else -> size
        }
    }

    private fun sizeOf(file: File): Long {
        if (!file.exists()) return 0
        if (file.isFile) return file.length()
        // Directories sum their contents recursively; a directory whose listing returns null
        // counts as 0.
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0
    }

    /**
     * 可读的大小文本，如 "1.50 MB"
     */
    fun formatSize(context: Context?, size: Number): String {
        return Formatter.formatFileSize(context, size.toLong())
    }
}

/*
 * Turns a Uri returned by a file picker into a local file path, or null when none can be found.
 * Document Uris are routed by their provider authority. External-storage ids are joined onto the
 * external storage directory. Download ids are either used raw or looked up in the downloads
 * provider. Media ids are looked up by row id in the matching MediaStore table. Plain content Uris
 * go straight to the data-column query, file Uris give their own path, and any other scheme gives
 * null.
 */
package fenlatro.mvp.applibrary.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object PhotoUtil {

    /**
     * 由选择文件返回的Uri得到文件的本地路径，得不到时为null
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    // "primary:DCIM/a.jpg"
                    val split = docId.split(":")
                    // Only the primary volume is mapped. An id with nothing after the colon yields
                    // the bare storage directory with a trailing slash.
                    if ("primary".equals(split[0], true)) {
                        return "${Environment.getExternalStorageDirectory()}/${split.getOrElse(1) { "" }}"
                    }
                }
                "com.android.providers.downloads.documents" -> {
                    // "raw:/storage/emulated/0/Download/a.pdf" or a numeric id
                    if (docId.startsWith("raw:")) return docId.substring(4)
                    // A download id that is neither raw nor numeric cannot be appended to the
                    // downloads Uri, so it gives null.
                    val id = docId.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                    return getDataColumn(context, contentUri, null, null)
                }
                "com.android.providers.media.documents" -> {
                    // "image:42"
                    val split = docId.split(":")
                    // Any type other than image, video or audio is looked up by the same id in the
                    // external Files table.
                    val contentUri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    return getDataColumn(context, contentUri, "_id=?", arrayOf(split.getOrElse(1) { "" }))
                }
            }
            // Reached by document Uris from any other authority, and by external-storage ids on a
            // non-primary volume.
            return null
        }
        // The scheme is lowercased so "CONTENT" matches too. A Uri with no scheme gives null.
        return when (uri.scheme?.lowercase()) {
            "content" -> getDataColumn(context, uri, null, null)
            "file" -> uri.path
            else -> null
        }
    }

    /**
     * Reads only the DATA column from the first row. A null or empty cursor gives null, as does a
     * missing column (getColumnIndexOrThrow throws) or any other exception from the query. The
     * cursor is closed by use.
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        val column = MediaStore.MediaColumns.DATA
        return try {
            context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(column)) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}

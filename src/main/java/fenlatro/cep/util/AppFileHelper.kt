/*
 * Builds the relative folder path chat/recorder/ with the platform file separator and turns it
 * into a full path through FileUtil's external file directory lookup.
 */
package fenlatro.cep.util

import android.content.Context

import java.io.File

import fenlatro.mvp.applibrary.utils.FileUtil

object AppFileHelper {

    /** 聊天录音文件目录 **/
    fun getChatRecorderFileDir(context: Context?): String? {

        val path = "chat${File.separator}recorder${File.separator}"

        return FileUtil.getExternalFileDirPath(
            context,
            path
        )

    }

}

/*
 * Reads the installed app's version from PackageManager and compares it with a server-supplied
 * AppVersionInfo to drive an XUpdate dialog. showUpdateVersionDialog builds an UpdateEntity
 * through createUpdateEntity. That method asks hasUpdateVersion and isCoerceUpdate, and both treat
 * missing info or a missing installed code as 0. A forced update is set only when a newer version
 * is also offered. The downloaded APK is cached in the directory returned by getDownloadPath.
 */
package fenlatro.cep.util

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.pm.PackageInfoCompat

import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.DownloadEntity
import com.xuexiang.xupdate.entity.UpdateEntity

import fenlatro.cep.entity.AppVersionInfo
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.utils.FileUtil

/**
 * app版本检测升级相关
 */
class AppVersionHelper {

    companion object {

        /** 获取版本名称 **/
        @JvmStatic
        fun getVersionName(context: Context): String? {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return null
            }
        }

        /** 获取版本code **/
        @JvmStatic
        fun getVersionCode(context: Context): Long? {
            return try {
                // PackageInfoCompat merges versionCode and versionCodeMajor into one Long on every
                // API level. A missing package yields null here, which the comparison helpers
                // treat as 0.
                PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return null
            }
        }

        /** app下载后文件存储目录 **/
        fun getDownloadPath(context: Context): String {
            return FileUtil.getDownloadApkPath(context)
        }

        /**
         * App版本更新
         *
         * @param context
         * @param versionInfo
         */
        fun showUpdateVersionDialog(
            context: Context?,
            versionInfo: AppVersionInfo?
        ) {
            // XUpdate needs a context to build its dialog, so a null context skips the update flow
            // without any notice.
            context ?: return
            XUpdate.newBuild(context)
                .supportBackgroundUpdate(true)
                .build()
                .update(createUpdateEntity(context, versionInfo))
        }

        /**
         * 判断是否需要进行APP版本更新
         *
         * @param versionInfo 版本信息
         * @return
         */
        fun hasUpdateVersion(
            context: Context,
            versionInfo: AppVersionInfo?
        ): Boolean {
            // Null info gives 0, so no update is reported. For example, installed 5 against server
            // 7 returns true, and 5 against 5 returns false.
            val versionCode = versionInfo?.appVersionCode ?: 0L
            return (getVersionCode(context) ?: 0L) < versionCode
        }

        /**
         * 判断版本是否达到强制更新的版本
         *
         * @param versionInfo 版本信息
         * @return
         */
        fun isCoerceUpdate(
            context: Context,
            versionInfo: AppVersionInfo?
        ): Boolean {
            // Compares against the lowest supported code instead: installed 5 with
            // appMinVersionCode 6 is below that floor and must update.
            val versionCode = versionInfo?.appMinVersionCode ?: 0L
            return (getVersionCode(context) ?: 0L) < versionCode
        }

        /**
         * 生成更新配置
         *
         * @param info
         * @return
         */
        private fun createUpdateEntity(
            context: Context,
            info: AppVersionInfo?
        ): UpdateEntity {

            val hasUpdateVersion =
                hasUpdateVersion(context, info)

            // Forcing is gated on hasUpdateVersion, so a minimum code above the latest code cannot
            // force an update that is not offered.
            val isForceUpdate =
                hasUpdateVersion && isCoerceUpdate(context, info)

            return UpdateEntity()
                .setHasUpdate(hasUpdateVersion) // 有新版本
                .setForce(isForceUpdate)  // 是否强制更新
                .setIsIgnorable(false) // 是否可忽略该版本
                .setVersionCode(info?.appVersionCode?.toInt() ?: 0)
                .setVersionName(info?.appVersionName)
                .setUpdateContent(
                    info?.appVersionDescription.dv(
                        if (isForceUpdate)
                            "当前版本为旧版，您需要升级为最新版本：V${info?.appVersionName} 才能正常使用"
                        else ""
                    )
                )
                .setDownLoadEntity(DownloadEntity().also {
                    it.setDownloadUrl(info?.appDownloadURL)
                    it.setCacheDir(getDownloadPath(context))
                    it.setShowNotification(true) // 是否显示通知栏进度条
                })
                .setIsSilent(false) // 是否静默更新
                .setIsAutoInstall(true) // 静默更新后是否自动安装apk
        }
    }

}

/*
 * Drives the settings screen's version check: both public check methods share one fetch and differ
 * only in how the outcome is reported. A start-up fetch updates the view's version row, while a
 * manual check shows an update dialog or a toast. downloadApk then fetches the chosen APK with
 * XUpdate into the external Downloads path and starts installing it when the download completes.
 */
package fenlatro.cep.module.setting

import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate._XUpdate
import com.xuexiang.xupdate.service.OnFileDownloadListener
import com.xuexiang.xupdate.utils.FileUtils
import fenlatro.cep.entity.AppVersionInfo
import fenlatro.cep.util.AppVersionHelper
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.mvp.applibrary.mvp.BasePresenterKt
import java.io.File

class SettingPresenter: BasePresenterKt<ISettingContact.View, ISettingContact.Model>(), ISettingContact.Presenter {

    override var mModel: ISettingContact.Model? = SettingModel()

    override fun getVersionInfo() {
        getCommunityAndroidAppVersionInfo(false)
    }

    override fun checkUpdate() {
        getCommunityAndroidAppVersionInfo(true)
    }

    /**
     * isShowDialog picks the channel: true for the user's tap (dialog or toast), false for the
     * start-up fetch (row update).
     */
    private fun getCommunityAndroidAppVersionInfo(isShowDialog: Boolean) {
        mModel?.getCommunityAndroidAppVersionInfo()?.resultObject(
                cls = AppVersionInfo::class.java,
                iBaseView = mView,
                iModel = mModel,
                onSuccess = {
                    if (getContext() != null) {
                        val hasUpdateVersion = AppVersionHelper.hasUpdateVersion(getContext()!!, it)
                        if (isShowDialog) {
                            // 点击手动检测版本更新
                            if (hasUpdateVersion) {
                                // The dialog is shown through AppVersionHelper rather than through
                                // this view's own dialog methods.
                                AppVersionHelper.showUpdateVersionDialog(getContext()!!, it)
                            } else {
                                mView?.toast( "已是最新版")
                            }
                        } else {
                            // 页面启动时获取版本信息
                            mView?.getVersionInfoResult(hasUpdateVersion, it)
                        }
                    }

                },
                onFail = {
                    if (isShowDialog) {
                        mView?.toast(it)
                    } else {
                        // Failures on the start-up path still reach the row, reported as no update
                        // with null info.
                        mView?.getVersionInfoResult(false, null)
                    }
                }
        )
    }

    override fun downloadApk(versionInfo: AppVersionInfo) {
        getContext()?.apply {
            XUpdate.newBuild(this)
                    .apkCacheDir(FileUtils.getExtDownloadsPath())
                    .build().download(versionInfo.appDownloadURL, object: OnFileDownloadListener {
                        override fun onStart() {

                        }

                        override fun onProgress(progress: Float, total: Long) {

                        }

                        override fun onCompleted(file: File): Boolean {
                            mView?.toast("apk下载完毕，文件路径：${file.path}")
                            // Installation is started here directly from the downloaded file,
                            // right after the toast that shows its path.
                            _XUpdate.startInstallApk(this@apply, file)
                            return false
                        }

                        override fun onError(throwable: Throwable) {

                        }
                    })
        }

    }
}

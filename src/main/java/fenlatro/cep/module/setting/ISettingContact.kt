/*
 * Defines the contract for the settings screen's version check. The model fetches raw version
 * data, the presenter turns it into a row result or an update dialog, and the view renders that
 * result or dialog and hands back a chosen version to download.
 */
package fenlatro.cep.module.setting

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.AppVersionInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ISettingContact {
    interface View: IView<Presenter> {
        fun getVersionInfoResult(hasUpVersion: Boolean, result: AppVersionInfo?)
        fun showHasUpVersionDialog(versionInfo: AppVersionInfo)
        fun showHasCoerceUpVersionDialog(versionInfo: AppVersionInfo)
    }
    interface Presenter: IPresenter<View, Model> {
        fun getVersionInfo()
        fun checkUpdate()
        fun downloadApk(versionInfo: AppVersionInfo)
    }
    interface Model: IModel {
        fun getCommunityAndroidAppVersionInfo(): Observable<ResponseBody>
    }
}

/*
 * Runs the settings screen: it wires the change-password and check-update rows to one click
 * handler, hides the password row for signed-out users, and asks the presenter for version info
 * once started. The presenter answers through getVersionInfoResult, which labels the version row,
 * or through the two dialog methods. Their confirm buttons pass the chosen version back to the
 * presenter's downloadApk. When WebServiceHelper.canShowDebugPopup() allows it, tapping the title
 * opens a debug popup.
 */
package fenlatro.cep.module.setting

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import fenlatro.cep.R
import fenlatro.cep.entity.AppVersionInfo
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.myExt.doWorkMustLogin
import fenlatro.cep.myExt.startToChangePasswordForResult
import fenlatro.cep.util.AppVersionHelper
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.WebServiceHelper
import fenlatro.cep.view.dialog.DebugPopup
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

class SettingActivity : BaseMvpTitleActivity<ISettingContact.View, ISettingContact.Presenter>(), ISettingContact.View, View.OnClickListener {

    /**
     * Built only on the first title tap, so screens where the title listener is never set never
     * create the popup.
     */
    private val debugPopup by lazy {
        DebugPopup(this)
    }

    override fun createPresenter(): ISettingContact.Presenter {
        return SettingPresenter()
    }

    override fun childView(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        super.initView()
        this@SettingActivity.setActivityTitle("设置")

        // The !! makes a layout that lacks either row fail here with an exception rather than on a
        // later click.
        findViewById<RelativeLayout>(R.id.rlChangePassword)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlCheckAppUpdate)!!.setOnClickListener(this)

        if (WebServiceHelper.canShowDebugPopup()) {
            this.activityTitleView?.setOnClickListener {
                debugPopup.apply().show()
            }
        }

    }

    override fun initData() {
        super.initData()
        // Passing !isLogin() as the gone flag hides the row when nobody is signed in; login is
        // read only here, so onClick checks it again before acting.
        ViewUtil.setGone(findViewById<RelativeLayout>(R.id.rlChangePassword), !PreferencesUtils.isLogin())
    }

    override fun start() {
        super.start()
        // Silent fetch: the presenter replies through getVersionInfoResult, never a dialog, and on
        // failure passes false with null.
        mPresenter?.getVersionInfo()
    }

    override fun getVersionInfoResult(hasUpVersion: Boolean, result: AppVersionInfo?) {
        // A null version name becomes empty, and the "V" prefix is added only when a name exists,
        // e.g. "1.2.3" shows as "V1.2.3" while an empty name leaves only the status text.
        var versionName = AppVersionHelper.getVersionName(this@SettingActivity) ?: ""
        if (versionName.isNotEmpty()) {
            versionName = "V$versionName"
        }

        // 有新版本时右边箭头可见
        if (hasUpVersion) {
            // setGone with false shows the arrow; the status text uses the has-update color and
            // the installed version name after it uses the other color.
            ViewUtil.setGone(findViewById<AppCompatImageView>(R.id.imgCheckAppUpdateArrow), false)
            findViewById<TextView>(R.id.tvVersionsName)?.text = SpannableStringUtil.getBuilder("有新版本可用　").setForegroundColor(resources.getColor(R.color.colorTextHasUpVersion)).append(versionName).setForegroundColor(resources.getColor(R.color.colorTextNoHaveUpVersion)).create()
        } else {
            ViewUtil.setGone(findViewById<AppCompatImageView>(R.id.imgCheckAppUpdateArrow), true)
            findViewById<TextView>(R.id.tvVersionsName)?.text = SpannableStringUtil.getBuilder("已是最新版　").setForegroundColor(resources.getColor(R.color.colorTextNoHaveUpVersion)).append(versionName).setForegroundColor(resources.getColor(R.color.colorTextNoHaveUpVersion)).create()
        }

    }

    /**
     * 显示有新版本对话框
     * @param versionInfo AppVersionInfo
     */
    override fun showHasUpVersionDialog(versionInfo: AppVersionInfo) {
        // Built from the offered version, e.g. appVersionName "2.0" gives "…V2.0…"; it is passed
        // to setText along with the server description.
        val strContent = "有新的版本可用：V${versionInfo.appVersionName}，是否升级？"
        CircleDialog.Builder()
                .setTitle("发现新版本！")
                .setText(dv(versionInfo.appVersionDescription, strContent))
                .setNegative("取消") {}
                .setPositive("升级") {
                    // Confirming starts the download for this exact versionInfo; the cancel button
                    // runs no action of its own.
                    mPresenter?.downloadApk(versionInfo)
                }
                .show(supportFragmentManager)
    }

    /**
     * 显示强制更新对话框，必须更新才能正常使用
     * @param versionInfo AppVersionInfo
     */
    override fun showHasCoerceUpVersionDialog(versionInfo: AppVersionInfo) {
        // Same V-prefix rule as getVersionInfoResult, used to name the installed version in the
        // forced-update text.
        var lastVersionInfo = AppVersionHelper.getVersionName(this) ?: ""
        if (lastVersionInfo.isNotEmpty()) {
            lastVersionInfo = "V${AppVersionHelper.getVersionName(this)}"
        }
        val strContent = "当前版本为旧版：${lastVersionInfo}，您需要升级为最新版本：V${versionInfo.appVersionName} 才能正常使用，是否升级？"
        CircleDialog.Builder()
                .setTitle("有重要更新！")
                .setText(dv(versionInfo.appVersionDescription, strContent))
                .configDialog {
                    // Both flags are set false so the dialog is not dismissed by an outside tap or
                    // by cancelling; the user must choose exit or update.
                    it.canceledOnTouchOutside = false
                    it.cancelable = false
                }
                .setNegative("退出应用") {
                    // Declining calls popAllActivity instead of only closing the dialog.
                    popAllActivity()
                }.setPositive("更新") {
                    mPresenter?.downloadApk(versionInfo)
                }.show(supportFragmentManager)
    }

    override fun onClick(v: View?) {
        // A null view maps to -1, which matches neither row id, so the click is ignored.
        when (v?.id ?: -1) {
            fenlatro.cep.guangdong.jiangmen.production.R.id.rlCheckAppUpdate -> {
                // Manual check: the presenter answers with an update dialog or a toast instead of
                // updating the row text.
                mPresenter?.checkUpdate()
            }
            fenlatro.cep.guangdong.jiangmen.production.R.id.rlChangePassword -> {
                if (PreferencesUtils.isLogin()) {
                    // After a successful password change the session is logged out and the user
                    // must sign in again; once login completes, MainActivity is started with the
                    // flag true.
                    startToChangePasswordForResult { success: Boolean, _: Intent? ->
                        if (success) {
                            CommonHelper.logout(this@SettingActivity)
                            doWorkMustLogin {
                                startAty(this@SettingActivity, MainActivity::class.java, true)
                            }
                        }
                    }
                } else {
                    // A signed-out user is only sent through the login requirement; the empty
                    // block means nothing further runs after login.
                    doWorkMustLogin {

                    }
                }

            }
        }
    }
}

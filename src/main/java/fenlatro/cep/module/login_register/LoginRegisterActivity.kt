/*
 * Hosts the login and register fragments in one container and switches between them by showing one
 * and hiding the other in a single transaction. Each fragment is cached in a field. When the field
 * is empty, the fragment is first looked up in the fragment manager by its class-name tag, and a
 * new one is created only if that finds nothing, so a fragment the system restored is reused. All
 * transactions commit with commitAllowingStateLoss. The companion object sets the styled
 * disclaimer and switch-link texts on TextViews passed in, and back press returns RESULT_CANCELED.
 */
package fenlatro.cep.module.login_register

import android.app.Activity
import android.graphics.Color
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView

import fenlatro.cep.R
import fenlatro.cep.module.login_register.login.LoginFgm
import fenlatro.cep.module.login_register.register.RegisterFgm
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil

/**
 * 登录界面
 */
class LoginRegisterActivity : BaseActivity() {

    override fun getContentView(): Int? {
        return R.layout.activity_login
    }

    override fun initView() {
        showLoginFgm()
    }

    /**
     * This stays null until showLoginFgm or getLoginFgm fills it, and is then reused for every
     * later switch.
     */
    private var mLoginFgm: LoginFgm? = null
    fun showLoginFgm() {
        val fmTX = supportFragmentManager.beginTransaction()
        if (mLoginFgm != null) {
            fmTX.show(mLoginFgm!!)
        } else {
            // The first call creates or finds the fragment and adds it to the container if it is
            // not there yet. Later calls only show it.
            mLoginFgm = getLoginFgm()
            if (mLoginFgm!!.isAdded) fmTX.show(mLoginFgm!!)
            else fmTX.add(R.id.fragmentContainer, mLoginFgm!!, LoginFgm::class.java.name)
        }

        // The register fragment can exist after a restore while this field is still null, so it is
        // looked up by tag before hiding; if none exists, nothing is hidden.
        if (mRegisterFgm == null) {
            mRegisterFgm = supportFragmentManager.
                findFragmentByTag(RegisterFgm::class.java.name) as RegisterFgm?
        }
        if (mRegisterFgm != null) {
            fmTX.hide(mRegisterFgm!!)
        }
        fmTX.commitAllowingStateLoss()
    }

    private var mRegisterFgm: RegisterFgm? = null
    /**
     * This mirrors showLoginFgm, except that the login fragment is hidden only when mLoginFgm is
     * already set, with no lookup by tag.
     */
    fun showRegisterFgm() {
        val fmTX = supportFragmentManager.beginTransaction()
        if (mRegisterFgm != null) {
            fmTX.show(mRegisterFgm!!)
        } else {
            mRegisterFgm = getRegisterFgm()
            // A fragment found by tag is already added and only needs showing; a new one is added
            // under its class-name tag, which is the tag getRegisterFgm searches for.
            if (mRegisterFgm!!.isAdded) fmTX.show(mRegisterFgm!!)
            else fmTX.add(R.id.fragmentContainer, mRegisterFgm!!, RegisterFgm::class.java.name)
        }

        if (mLoginFgm != null) {
            fmTX.hide(mLoginFgm!!)
        }
        fmTX.commitAllowingStateLoss()
    }

    /**
     * The lookup order is the cached field, then the fragment manager by tag, then a new instance;
     * the result is cached, so later calls return the same object and the final !! cannot fail.
     */
    fun getLoginFgm(): LoginFgm {
        if (mLoginFgm == null) {
            mLoginFgm = supportFragmentManager.
                findFragmentByTag(LoginFgm::class.java.name) as LoginFgm?
            if (mLoginFgm == null) {
                mLoginFgm = LoginFgm()
            }
        }

        return mLoginFgm!!
    }

    /**
     * This uses the same lookup order as getLoginFgm, keyed by the RegisterFgm class-name tag.
     */
    fun getRegisterFgm(): RegisterFgm {
        if (mRegisterFgm == null) {
            mRegisterFgm = supportFragmentManager.
                findFragmentByTag(RegisterFgm::class.java.name) as RegisterFgm?
            if (mRegisterFgm == null) {
                mRegisterFgm = RegisterFgm()
            }
        }

        return mRegisterFgm!!
    }

    override fun onBackPressed() {
        // The result is set before super so that the calling activity receives RESULT_CANCELED
        // when the user backs out.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    companion object {
        /**
         * 设置拓通用协议隐私政策显示
         */
        @JvmStatic
        fun setUITvDisclaimerText(tvDisclaimer: TextView, ctvDisclaimer: AppCompatCheckedTextView) {
            // Tapping the text ticks the checkbox before opening the privacy URL in the X5
            // browser, so opening the documents also marks them as agreed.
            tvDisclaimer.setOnClickListener {
                ctvDisclaimer.isChecked = true
                FileDisplayHelper.openX5Browser(
                    ctvDisclaimer.context,
                    tvDisclaimer.context.resources.getString(R.string.privacyUrl),
                    "《用户协议》与《隐私政策》")
            }
            // The line 我已阅读并同意《用户协议》与《隐私政策》 is built from four segments, with the grey colour
            // given after the plain segments and the orange one after the two document names.
            tvDisclaimer.text = SpannableStringUtil.getBuilder("我已阅读并同意")
                .setForegroundColor(Color.parseColor("#A1A5A8"))
                .append("《用户协议》")
                .setForegroundColor(Color.parseColor("#FB9A2C"))
                .append("与").setForegroundColor(Color.parseColor("#A1A5A8"))
                .append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#FB9A2C"))
                .create()
        }

        /**
         * 设置拓前往注册UI
         */
        @JvmStatic
        fun setUITvToRegister(tvToRegister: TextView) {
            // The grey prompt is followed by a register link in colorPrimary; setUITvToLogin below
            // builds the matching login link the same way.
            tvToRegister.text = SpannableStringUtil.getBuilder("还没有账号")
                .setForegroundColor(Color.parseColor("#A1A5A8"))
                .append("前往注册").setForegroundColor(tvToRegister.context.resources.getColor(R.color.colorPrimary))
                .create()
        }

        /**
         * 设置拓展登录UI
         */
        @JvmStatic
        fun setUITvToLogin(tvToLogin: TextView) {
            tvToLogin.text = SpannableStringUtil.getBuilder("已有账号")
                .setForegroundColor(Color.parseColor("#A1A5A8"))
                .append("前往登录").setForegroundColor(tvToLogin.context.resources.getColor(R.color.colorPrimary))
                .create()
        }
    }
}

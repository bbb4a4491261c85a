/*
 * Shows the registration form inside LoginRegisterActivity, sends the submit button's inputs to
 * the presenter and reacts to its two callbacks. Community selection goes through a lazily built
 * CommunityChoiceHelper. A tap with no cached list asks the presenter for communities, and
 * getCommunityAllListSuccess stores them and opens the dialog, so later taps reuse the stored
 * list. On registration success the credentials go to the activity's login fragment, which signs
 * in automatically. mAty is set only when the host is a LoginRegisterActivity, so navigation and
 * auto-login do nothing under any other host.
 */
package fenlatro.cep.module.login_register.register

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.android.synthetic.main.fgm_register.*
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.module.login_register.LoginRegisterActivity
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PasswordTextWatcher
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.dialog.CommunityChoiceHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpFragment
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil

class RegisterFgm : BaseMvpFragment<IRegisterContact.View, IRegisterContact.Presenter>(), IRegisterContact.View, View.OnClickListener {
    /**
     * Every use goes through ?., so with another host activity the close, to-login, auto-login and
     * background sizing steps are all skipped.
     */
    private var mAty: LoginRegisterActivity? = null

    /**
     * Built on first access, which needs the fragment attached because it casts activity to
     * BaseActivity. Its callback writes the chosen community's name into the selector, or empty
     * text when the choice is null.
     */
    private val mCommunityChoiceHelper: CommunityChoiceHelper by lazy {
        CommunityChoiceHelper(activity as BaseActivity) {
            tvCommunitySelectName.text = it?.communityName ?: ""
        }
    }

    override fun getContentView(): Int {
        return R.layout.fgm_register
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (activity is LoginRegisterActivity) {
            mAty = activity as LoginRegisterActivity
        }
    }

    override fun createPresenter(): IRegisterContact.Presenter {
        return RegisterPresenter()
    }

    override fun initView(view: View) {
        super.initView(view)
        btnSubmitRegister.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        tvToLogin.setOnClickListener(this)
        ctvDisclaimer.setOnClickListener(this)
        tvCommunitySelectName.setOnClickListener(this)

        etPassword.addTextChangedListener(PasswordTextWatcher(etPassword))
        etPasswordAffirm.addTextChangedListener(PasswordTextWatcher(etPasswordAffirm))

        mAty?.let {
            val screenWidth = DisplayUtil.getScreenWidth(it)
            // The width may be null, and a null or non-positive width leaves the height unchanged.
            // The !! below relies on this check.
            if ((screenWidth ?: 0) > 0) {
                imgBg.layoutParams.run {
                    // background height follows the screen width at a fixed ratio
                    val h = screenWidth!!.toDouble() / 1.612
                    if (h > 0) {
                        this.height = h.toInt()
                        // Assigning layoutParams again makes the view lay itself out with the new
                        // height.
                        imgBg.layoutParams = this
                    }
                }
            }
            ImgLoader.load(imgBg, R.drawable.ic_bg_register_red)
        }

        tvToLogin.run { LoginRegisterActivity.setUITvToLogin(this) }
        tvDisclaimerText.run { LoginRegisterActivity.setUITvDisclaimerText(this, ctvDisclaimer) }

        ViewUtil.setShape(tvCommunitySelectName, R.color.white, 2, 1, R.color.colorRegisterCommunitySelectBorder)
        ViewUtil.setShape(btnSubmitRegister, R.color.colorPrimary, 4)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSubmitRegister -> {
                // communityIDOfChoose is still null if the selector was never used, and it is
                // passed on as is.
                mPresenter?.toRegister(
                        account = etAccount.text.toString(),
                        password = etPassword.text.toString(),
                        passwordAffirm = etPasswordAffirm.text.toString(),
                        disclaimerChecked = ctvDisclaimer.isChecked,
                        communityIDOfChoose = mCommunityChoiceHelper.communityIDOfChoose
                )
            }
            R.id.imgClose -> {
                mAty?.onBackPressed()
            }
            R.id.tvToLogin -> {
                mAty?.showLoginFgm()
            }
            R.id.ctvDisclaimer -> {
                // A CheckedTextView does not flip its own state on click, so the listener toggles
                // it.
                ctvDisclaimer.toggle()
            }
            R.id.tvCommunitySelectName -> {
                mCommunityChoiceHelper.title = "选择您所属社区"
                if (!mCommunityChoiceHelper.list.isNullOrEmpty()) {
                    // If nothing is chosen yet, the community id saved in preferences is
                    // preselected before the dialog opens.
                    if (mCommunityChoiceHelper.communityIDOfChoose == null) {
                        mCommunityChoiceHelper.communityIDOfChoose = PreferencesUtils.getCommunityID()
                    }

                    mCommunityChoiceHelper.showCommunityChooseDialog(false)
                } else {
                    // With no cached list the dialog opens later, from getCommunityAllListSuccess,
                    // once the fetch returns.
                    mPresenter?.getCommunityAllListWhere()
                }
            }
        }
    }

    override fun registerSuccess(account: String?, password: String?) {
        // If the activity has no login fragment, auto-login is skipped silently. Otherwise the
        // disclaimer is marked accepted there before logging in with the new credentials.
        mAty?.getLoginFgm()?.run {
            showLoading("自动登录中")
            disclaimerChecked = true
            login(account, password)
        }
    }

    override fun getCommunityAllListSuccess(list: List<CmmCommunityVirtual>) {
        // An empty result leaves the helper's list unset, so the next tap on the selector fetches
        // again.
        if (list.isNullOrEmpty()) {
            toast("没有数据喔")
            return
        }

        mCommunityChoiceHelper.run {
            title = "选择您所属社区"
            this.list = list
            if (communityIDOfChoose == null) {
                communityIDOfChoose = PreferencesUtils.getCommunityID()
            }

            showCommunityChooseDialog(false)
        }
    }
}

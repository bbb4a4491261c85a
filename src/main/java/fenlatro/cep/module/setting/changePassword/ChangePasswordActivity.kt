/*
 * Screen where the user changes their password. initView wires up the three password fields and
 * the submit button, and start asks the presenter for the password policy text. The presenter then
 * calls back into updateUserPasswordSuccess or getPasswordPolicyDescriptionSuccess. All checking
 * happens in the presenter; the activity only passes raw field text and the stored user ID.
 */
package fenlatro.cep.module.setting.changePassword

import android.app.Activity
import android.view.View
import kotlinx.android.synthetic.main.activity_change_password.*
import fenlatro.cep.R
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PasswordTextWatcher
import fenlatro.cep.util.PreferencesUtils
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

class ChangePasswordActivity : BaseMvpTitleActivity<IChangePasswordContact.View, IChangePasswordContact.Presenter>(), IChangePasswordContact.View {
    override fun createPresenter(): IChangePasswordContact.Presenter {
        return ChangePasswordPresenter()
    }

    override fun initView() {
        super.initView()
        setActivityTitle("修改密码")

        etPasswordNew.addTextChangedListener(PasswordTextWatcher(etPasswordNew))
        etPasswordNewAffirm.addTextChangedListener(PasswordTextWatcher(etPasswordNewAffirm))
        ViewUtil.setShape(btnChangePassword,R.color.colorPrimary,4)

        btnChangePassword.setOnClickListener {
            // Raw text of all three fields is passed, including empty strings, so the presenter
            // decides which one to reject first.
            mPresenter?.updateUserPassword(PreferencesUtils.getUserID(),etPasswordOld.text.toString(),
                                            etPasswordNew.text.toString(),etPasswordNewAffirm.text.toString())
        }
    }

    override fun childView(): Int = R.layout.activity_change_password

    override fun updateUserPasswordSuccess() {
        toast("修改密码成功！")
        //重新登陆
        CommonHelper.logout(this)
        // The result is set to RESULT_OK before finish, so the calling screen can react to the
        // change.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getPasswordPolicyDescriptionSuccess(result: String) {
        // The hint row is made visible only when policy text arrives; otherwise it keeps its
        // layout visibility.
        llPasswordHint.visibility = View.VISIBLE
        tvPasswordHint.hint = result
    }

    override fun start() {
        super.start()
        mPresenter?.getPasswordPolicyDescription()
    }
}

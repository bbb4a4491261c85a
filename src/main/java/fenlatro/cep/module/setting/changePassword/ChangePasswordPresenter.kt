/*
 * Checks the entered passwords, then runs the change as two chained requests: a verification call,
 * then the update, each parsed as a Boolean result. Outcomes reach the view through
 * updateUserPasswordSuccess or toasts. The policy request passes its text on only when the request
 * succeeds and the text is non-empty.
 */
package fenlatro.cep.module.setting.changePassword

import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.cep.webService.httpExt.toast
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class ChangePasswordPresenter : BasePresenterKt<IChangePasswordContact.View, IChangePasswordContact.Model>(), IChangePasswordContact.Presenter {

    override var mModel: IChangePasswordContact.Model? = ChangePasswordModel()

    /**
     * 修改密码
     */
    override fun updateUserPassword(
        userID: Int?,
        oldPassword: String?,
        newPassword: String?,
        newPasswordAffirm: String?,
    ) {
        // Checks run in order and stop at the first failure, so an empty old password is reported
        // even if the new ones differ. The equality checks come after the empty checks, so both
        // compared values are non-empty.
        when {
            oldPassword.isNullOrEmpty() -> toast("请输入原密码")
            newPassword.isNullOrEmpty() -> toast("“请输入新密码")
            newPasswordAffirm.isNullOrEmpty() -> toast("请输入确认新密码")
            newPassword != newPasswordAffirm -> toast("两次密码不一致，请重新输入")
            newPassword==oldPassword -> toast("新旧密码一致，无需修改！")
            else -> {
                //先做密码验证，再修改密码
                mModel?.verifyUserPassword(userID,newPasswordAffirm)?.resultHttpResponseMessageObject(Boolean::class.java,mView, mModel, {
                    if ((it.success==true)&&(it.content==true)){
                        //更新密码
                        mModel?.updateUserPassword(userID,oldPassword,newPassword)?.resultHttpResponseMessageObject(Boolean::class.java,mView, mModel, {
                            if ((it.success==true)&&(it.content==true)){
                                mView?.updateUserPasswordSuccess()
                            }else{
                                toast(it.message ?:"密码修改失败，请重试")
                            }
                        },{
                            // Request errors from either call are shown as a toast of the error
                            // text.
                            toast(it)
                        })
                    }else{
                        toast(it.message ?:"密码验证失败，请重试")
                    }
                },{
                    toast(it)
                })
            }
        }
    }

    /**
     * 获取密码策略描述
     */
    override fun getPasswordPolicyDescription() {
        // Failures while fetching the policy are ignored, which leaves the hint row hidden.
        mModel?.getPasswordPolicyDescription()?.resultHttpResponseMessageObject(String::class.java, mView, mModel, {
            if (it.success==true){
                if (!it.content.isNullOrEmpty()){
                    mView?.getPasswordPolicyDescriptionSuccess(it.content!!)
                }
            }
        }, {

        })
    }

}

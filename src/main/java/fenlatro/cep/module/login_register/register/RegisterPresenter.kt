/*
 * Checks the registration form, sends the account, password and chosen community to the model, and
 * reports the result to the view. toRegister runs verifyInputData first and stops at the first
 * failed check, closing the loading indicator on the way out. Only a fully valid form reaches the
 * model's register call, whose reply resultObject parses as a Boolean. On a true reply the chosen
 * community is saved as the one the user is reading, and only then is the view told of success.
 * getCommunityAllListWhere is a separate path that loads the communities the view offers for
 * choice.
 */
package fenlatro.cep.module.login_register.register

import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class RegisterPresenter : BasePresenterKt<IRegisterContact.View, IRegisterContact.Model>(), IRegisterContact.Presenter {

    /**
     * The model is created when the presenter is built; every call reaches it through the nullable
     * mModel, so a null model turns both requests into silent no-ops.
     */
    override var mModel: IRegisterContact.Model? = RegisterModel()


    /**
     * 功能：注册用户
     *
     * 参数：
     *
     * [communityIDOfChoose] 选择的社区ID
     */
    override fun toRegister(account: String?, password: String?, passwordAffirm: String?, disclaimerChecked: Boolean?, communityIDOfChoose: Int?) {
        // verifyInputData already shows its own toast for the failed check, so this branch only
        // has to close the loading indicator.
        val result = verifyInputData(account, password, passwordAffirm, disclaimerChecked, communityIDOfChoose)
        if(result != true) {
            mView?.dismissLoading()
            return
        }

        mModel?.apply {
            // Inside apply, this is the model, so resultObject receives both the view and the
            // model along with the Boolean type the reply is parsed into.
            register(account, password, communityIDOfChoose)?.resultObject(Boolean::class.java, mView, this,
                    onSuccess = {
                        mView?.dismissLoading()
                        if(it) {
                            // The ID cannot be null here because validation rejects a null
                            // community. It is stored before registerSuccess, so the saved
                            // community is already in place when the view acts on success.
                            PreferencesUtils.saveCommunityIDByUserReading(communityIDOfChoose)

                            mView?.toast("注册成功")
                            mView?.registerSuccess(account, password)
                        }else
                            mView?.toast("注册失败，请重试！")
                    },
                    onFail = {
                        mView?.dismissLoading()
                        mView?.toast(it)
                    },
                    msg = "注册中")
        }
    }


    /**
     * 功能：验证输入数据
     */
    private fun verifyInputData(account: String?, password: String?, passwordAffirm: String?, disclaimerChecked: Boolean?, communityID: Int?): Boolean {
        if(account.isNullOrEmpty()) {
            mView?.toast("请输入手机号码")
            return false
        }

        // 账号只能包含数字、字母
        if(!CommonHelper.isOnlyContainLetterAndNum(account)) {
            mView?.toast("账号只能输入字母、数字")
            return false
        }

        if(password.isNullOrEmpty()) {
            mView?.toast("请输入密码")
            return false
        }

        if(passwordAffirm.isNullOrEmpty()) {
            mView?.toast("请输入确认密码")
            return false
        }

        // Both values are known to be non-empty here, so "abc" against "abd" fails at this check
        // rather than at the empty checks above.
        if(password != passwordAffirm) {
            mView?.toast("两次密码不一致，请重新输入")
            return false
        }

        if(communityID == null) {
            mView?.toast("请选择社区")
            return false
        }

        // Both null and false are rejected; only an explicit true passes.
        if(disclaimerChecked != true) {
            mView?.toast("请阅读与同意《用户协议》与《隐私政策》")
            return false
        }

        return true
    }



    /**
     * 功能：根据发布状态查询社区列表
     *
     * 参数：
     *
     * [status] 发布状态
     *
     * [isIncludeProfile] 是否包含简介
     */
    override fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem?, isIncludeProfile: Boolean?) {
        mModel?.apply {
            // Inside apply, mModel!! is the same object as this, and the null case was already
            // excluded by the safe call on mModel.
            getCommunityAllListWhere(status, isIncludeProfile)?.resultArray(CmmCommunityVirtual::class.java, mView, mModel!!,
                    onSuccess = { mView?.getCommunityAllListSuccess(it) },
                    onFail = {mView?.toast(it)},
                    msg = "加载中")
        }
    }



}

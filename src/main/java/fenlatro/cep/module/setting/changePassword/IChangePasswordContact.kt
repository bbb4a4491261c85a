/*
 * Ties the password screen's model, view and presenter together. The presenter takes user input
 * from the view, calls the model's requests, and reports back through the view's two callbacks.
 */
package fenlatro.cep.module.setting.changePassword

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IChangePasswordContact {


    /**
     * Each request returns a nullable Observable of the raw response body; the presenter skips the
     * request when it is null.
     */
    interface Model : IModel {

        /**
         * 密码验证
         * @param userID 用户id
         * @param password 验证的密码
         */
        fun verifyUserPassword(userID: Int?, password: String?): Observable<ResponseBody>?

        /**
         * 更新密码
         * @param userID 用户id
         * @param oldPassword 原密码
         * @param newPassword 新密码
         */
        fun updateUserPassword(userID: Int?, oldPassword: String?, newPassword: String?): Observable<ResponseBody>?

        fun getPasswordPolicyDescription(): Observable<ResponseBody>?
    }

    interface View : IView<Presenter>{
        /**
         * Called only after the server confirms both verification and update.
         */
        fun updateUserPasswordSuccess()
        /**
         * Receives only non-empty policy text.
         */
        fun getPasswordPolicyDescriptionSuccess(result: String)
    }

    interface  Presenter: IPresenter<View, Model>{
        /**
         * Takes the confirmation value so the presenter can compare it with the new password
         * before any request.
         */
        fun updateUserPassword(
            userID: Int?,
            oldPassword: String?,
            newPassword: String?,
            newPasswordAffirm: String?,
        )
        fun getPasswordPolicyDescription()
    }
}

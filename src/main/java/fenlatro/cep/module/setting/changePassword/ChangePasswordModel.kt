/*
 * Builds request parameters for the password web service calls and returns the service's raw
 * response streams. Each argument is encrypted with ParamsUtil.encrypt before it goes into the
 * map. A null argument is left out of the map rather than sent.
 */
package fenlatro.cep.module.setting.changePassword

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.utils.ParamsUtil

        class ChangePasswordModel : BaseModel(), IChangePasswordContact.Model{

        /**
     * 密码验证
     * @param userID 用户id
     * @param password 验证的密码
     */
    override fun verifyUserPassword( userID: Int?, password: String? ): Observable<ResponseBody>? {
        // LinkedHashMap iterates keys in the order they are added, so UserID always comes first.
        val params = LinkedHashMap<String, Any>()
        // The integer ID is turned into a string before encryption, since encrypt is given text
        // here.
        userID?.let { params["UserID"] = ParamsUtil.encrypt(it.toString()) }
        password?.let { params["Password"] = ParamsUtil.encrypt(it) }
        return getService().verifyUserPassword(params)
    }

    /**
     * 更新密码
     * @param userID 用户id
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    override fun updateUserPassword( userID: Int?, oldPassword: String?, newPassword: String? ): Observable<ResponseBody>? {
        val params = LinkedHashMap<String, Any>()
        userID?.let { params["UserID"] = ParamsUtil.encrypt(it.toString()) }
        oldPassword?.let { params["OldPassword"] = ParamsUtil.encrypt(it) }
        newPassword?.let { params["NewPassword"] = ParamsUtil.encrypt(it) }
        return getService().updateUserPassword(params)
    }

    override fun getPasswordPolicyDescription(): Observable<ResponseBody>? {
        // Takes no parameters; the presenter parses the response body as a string.
        return getService().getPasswordPolicyDescription()
    }
}//class end

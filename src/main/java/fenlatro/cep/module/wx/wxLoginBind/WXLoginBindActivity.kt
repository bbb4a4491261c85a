/*
 * Lets a user who signed in through WeChat bind that identity to an existing account. Submit
 * validates input and checks whether the account already has a WeChat relation. If it does not,
 * the screen logs in and then sends an Update relation with the OAuth cache key, each step
 * starting from the previous View callback. The login result is held in loginResult between
 * loginSuccess and the final callback, which saves it and returns it to the caller with RESULT_OK.
 * The close icon returns RESULT_CANCELED.
 */
package fenlatro.cep.module.wx.wxLoginBind

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import java.io.Serializable
import fenlatro.cep.R
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.SettingWeChatRelatedToUserInfo
import fenlatro.cep.entity.WeChatOAuthUserInfo
import fenlatro.cep.entity.enums.SettingActionType
import fenlatro.cep.entity.enums.UserType
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * 用户登录 -- 微信登录绑定
 */

class WXLoginBindActivity : BaseMvpActivity<IWXLoginBindContact.View, IWXLoginBindContact.Presenter>(), IWXLoginBindContact.View , View.OnClickListener {
    /**
     * Read from the launching Intent; if it is absent, configID and the cache key are sent as
     * null.
     */
    private var mWeChatOAuthUserInfo: WeChatOAuthUserInfo? = null

    override fun createPresenter() = WXLoginBindPresenter()
    override fun getContentView() = R.layout.activity_w_x_login_bind

    override fun initView() {
        mWeChatOAuthUserInfo = intent.extras?.getSerializable("WeChatOAuthUserInfo") as WeChatOAuthUserInfo?

        val width = DisplayUtil.getScreenWidth(this)
        if(null != width && width>0){
            findViewById<AppCompatImageView>(R.id.imgBg)!!.let {
                val params = it.layoutParams
                // Keeps the banner at a fixed ratio: a width of 1080 gives 669.97, stored as 669
                // after toInt truncates.
                val height = (width/1.612)
                if(height > 0){
                    params.height = height.toInt()
                    findViewById<AppCompatImageView>(R.id.imgBg)!!.layoutParams = params
                }
            }
        }

        ImgLoader.load(findViewById<AppCompatImageView>(R.id.imgBg), R.drawable.ic_bg_bind_account_red)

        ViewUtil.setShape(findViewById<AppCompatButton>(R.id.btnSubmitRegister), R.color.colorPrimary, 4)

        findViewById<AppCompatButton>(R.id.btnSubmitRegister)!!.setOnClickListener(this@WXLoginBindActivity)
        findViewById<AppCompatImageView>(R.id.imgClose)!!.setOnClickListener(this@WXLoginBindActivity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSubmitRegister->{
                if (!verifyInputData()) return
                // Only the account is sent here; the password is read again when the login step
                // runs.
                mPresenter?.isExistsWeChatRelatedToUser(findViewById<AppCompatEditText>(R.id.etAccount)?.text.toString(),mWeChatOAuthUserInfo?.configID)
            }
            R.id.imgClose->{
                setResult(Activity.RESULT_CANCELED)
                this.finish()            }
        }
    }

    private fun verifyInputData(): Boolean{
        // Account is checked before password, so at most one toast appears per tap.
        if(findViewById<AppCompatEditText>(R.id.etAccount)?.text.isNullOrEmpty()){
            toast("账号/手机号不能为空")
            return false
        }
        if(findViewById<AppCompatEditText>(R.id.etPassword)!!.text.isNullOrEmpty()){
            toast("密码不能为空")
            return false
        }
        return true
    }

    override fun isExistsWeChatRelatedToUserResult(result: HttpResponseMessage<Boolean>?, account: String?, weChatConfigId: Int?) {
        if (null == result) {
            toast("获取数据失败，请重试")
        } else {
            // Login proceeds when the check succeeded and content is false or null, meaning no
            // existing relation. Otherwise the server message is shown, and nothing at all when
            // that message is null.
            if (result.success == true && result.content != true) {
                mPresenter?.login(findViewById<AppCompatEditText>(R.id.etAccount)!!.text.toString(), findViewById<AppCompatEditText>(R.id.etPassword)!!.text.toString())
            } else result.message?.let { toast(it) }
        }
    }

    private var loginResult: HttpResponseMessage<CommunityUserDetailsVirtual>? = null

    override fun loginSuccess(result: HttpResponseMessage<CommunityUserDetailsVirtual>) {
        loginResult = result
        // The same id fills both userId and relatedUserId; it is null if the login content lacks
        // the user.
        val userId = result.content?.cmmCommunityUsers?.userID
        mPresenter?.settingWeChatRelatedToUser(SettingActionType.Update.value, userId, userId,mWeChatOAuthUserInfo?.weChatOAuthCacheKey)
    }

    override fun settingWeChatRelatedToUserResult(isSuccess: Boolean, settingEntity: SettingWeChatRelatedToUserInfo) {
        // A false result shows nothing here and leaves the screen open.
        if(isSuccess){
            if(saveUserDetails(loginResult?.content)){
                toast("绑定成功")
                val intent = Intent()
                intent.putExtra("KEY_LOGIN_RESULT_DATA", loginResult as Serializable?)
                setResult(RESULT_OK, intent)
                this@WXLoginBindActivity.finish()
            }else{
                toast("绑定失败，请重试")
            }
        }
    }

    private fun saveUserDetails(userDetails: CommunityUserDetailsVirtual?): Boolean {
        // Both saves run even if the first fails, since each result is taken before they are
        // combined.
        if (null == userDetails) return false
        PreferencesUtils.getSystemSettingInfo().let {
            it.isUnLogin = false
            // A missing userType is stored as UserType.Undefined.value.
            it.userType = userDetails.userType ?: UserType.Undefined.value
            val isSystemSettingInfoSaved = PreferencesUtils.saveSystemSettingInfo(it)
            val isDefaultGridChangeSaved = PreferencesUtils.saveCommunityUserDetails(userDetails)
            return (isSystemSettingInfoSaved && isDefaultGridChangeSaved)
        }
    }

}

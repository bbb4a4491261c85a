/*
 * Runs a registration screen that is launched with OAuth values in its intent extras. The user
 * enters an account and a real name, picks a community, and submits. The presenter then drives a
 * chain of callbacks: register, log in with the password it reports back, update the WeChat link
 * for the new user ID, and save the login details locally. The login response waits in a field
 * between the login callback and the link callback, so those callbacks must arrive in that order.
 * The screen returns RESULT_OK with the login result, or RESULT_CANCELED when it is closed.
 */
package fenlatro.cep.module.wx.wxRegister

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import java.io.Serializable
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.SettingWeChatRelatedToUserInfo
import fenlatro.cep.entity.enums.SettingActionType
import fenlatro.cep.entity.enums.UserType
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.dialog.CommunityChoiceHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil

class WXRegisterActivity : BaseMvpActivity<IWXRegisterContact.View, IWXRegisterContact.Presenter>(),
    IWXRegisterContact.View, View.OnClickListener {

    private var mOAuthCode: String? = null
    /**
     * The cache key from the intent is sent both with registration and with the WeChat link
     * update. A missing extra passes null to both calls.
     */
    private var mOAuthCacheKey: String? = null

    /**
     * The helper is built on first use. Its callback shows the chosen community's name, or a blank
     * text when the selection is null.
     */
    private val mCommunityChoiceHelper: CommunityChoiceHelper by lazy {
        CommunityChoiceHelper(this as BaseActivity) { virtual ->
            findViewById<AppCompatTextView>(R.id.tvCommunitySelectName)!!.text = virtual?.communityName ?: ""
        }
    }

    companion object {}

    override fun getContentView(): Int? {
        return R.layout.activity_w_x_register
    }

    override fun createPresenter(): IWXRegisterContact.Presenter {
        return WXRegisterPresenter()
    }

    override fun initView() {
        mOAuthCode = intent?.extras?.getString("OAuthCode")
        mOAuthCacheKey = intent?.extras?.getString("OAuthCacheKey")
        //根据设备宽度，自适应高度
        DisplayUtil.getScreenWidth(this)?.let { width ->
            if (width > 0) {
                val layoutParams = findViewById<AppCompatImageView>(R.id.imgBg)!!.layoutParams
                // The image height follows a fixed width-to-height ratio. For example, a width of
                // 1080 gives 669.97, which truncates to 669.
                val height = width / 1.612
                if (height > 0) {
                    layoutParams.height = height.toInt()
                    findViewById<AppCompatImageView>(R.id.imgBg)!!.layoutParams = layoutParams
                }
            }
        }
        ImgLoader.load(
            findViewById<AppCompatImageView>(R.id.imgBg),
            R.drawable.ic_bg_other_app_account_register_red
        )
        ViewUtil.setShape(
            findViewById<AppCompatTextView>(R.id.tvCommunitySelectName),
            R.color.white,
            2,
            1,
            R.color.colorRegisterCommunitySelectBorder
        )
        ViewUtil.setShape(findViewById<AppCompatButton>(R.id.btnSubmitRegister), R.color.colorPrimary, 4)

        // The same onClick handles all three views, dispatching on the view id.
        findViewById<AppCompatButton>(R.id.btnSubmitRegister)!!.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgClose)!!.setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvCommunitySelectName)!!.setOnClickListener(this)
    }

    override fun getCommunityAllListSuccess(list: List<CmmCommunityVirtual>) {
        // An empty list shows a toast and opens no dialog. The helper keeps its previous list, so
        // the next tap fetches the list again.
        if (list.isEmpty()) {
            this.toast("没有数据喔")
            return
        }
        mCommunityChoiceHelper.title = "选择您所属社区"
        mCommunityChoiceHelper.list = list
        // A choice the user has already made is kept. The stored community ID is only a default
        // when nothing has been chosen yet.
        if (null == mCommunityChoiceHelper.communityIDOfChoose) {
            mCommunityChoiceHelper.communityIDOfChoose = PreferencesUtils.getCommunityID()
        }
        mCommunityChoiceHelper.showCommunityChooseDialog(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            fenlatro.cep.guangdong.jiangmen.production.R.id.imgClose -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            fenlatro.cep.guangdong.jiangmen.production.R.id.btnSubmitRegister -> {
                // The community ID can still be null here if the user never opened the picker.
                mPresenter?.toRegister(
                    findViewById<AppCompatEditText>(R.id.etAccount)?.text.toString(),
                    findViewById<AppCompatEditText>(R.id.etRealName)?.text.toString(),
                    mCommunityChoiceHelper.communityIDOfChoose, mOAuthCacheKey
                )
            }
            fenlatro.cep.guangdong.jiangmen.production.R.id.tvCommunitySelectName -> {
                mCommunityChoiceHelper.title = "选择您所属社区"
                // The first tap fetches the list, and the dialog opens later from
                // getCommunityAllListSuccess. Later taps reuse the cached list without a network
                // call.
                if (mCommunityChoiceHelper.list.isNullOrEmpty()) {
                    mPresenter?.getCommunityAllListWhere()
                } else {
                    if (null == mCommunityChoiceHelper.communityIDOfChoose) {
                        mCommunityChoiceHelper.communityIDOfChoose = PreferencesUtils.getCommunityID()
                    }
                    mCommunityChoiceHelper.showCommunityChooseDialog(false)
                }
            }
        }
    }

    override fun registerSuccess(
        account: String?,
        realName: String?,
        communityIDOfChoose: Int?,
        password: String?
    ) {
        // The login uses the account and the password reported back by the presenter, not values
        // read again from the form.
        mPresenter?.login(account, password)
    }

    /**
     * This holds the login response until settingWeChatRelatedToUserResult reads it. If that
     * result arrived first, saveUserDetails would get null and report a failure.
     */
    private var loginResult: HttpResponseMessage<CommunityUserDetailsVirtual>? = null
    override fun loginSuccess(result: HttpResponseMessage<CommunityUserDetailsVirtual>) {
        loginResult = result
        val userID = result.content?.cmmCommunityUsers?.userID
        // The user ID from the login response fills both ID arguments of the update call.
        mPresenter?.settingWeChatRelatedToUser(
            SettingActionType.Update.value,
            userID,
            userID,
            mOAuthCacheKey
        )
    }

    override fun settingWeChatRelatedToUserResult(
        isSuccess: Boolean,
        settingEntity: SettingWeChatRelatedToUserInfo
    ) {
        // A failed link update does nothing here, and the screen stays open.
        if (isSuccess) {
            if (saveUserDetails(loginResult?.content)) {
                this.toast("保存成功")
                val intent = Intent()
                // The whole login response, not just its content, goes back to the caller under
                // this key.
                intent.putExtra("KEY_LOGIN_RESULT_DATA", loginResult as Serializable?)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                this.toast("保存失败，请重试")
            }
        }
    }

    /**
     * 保存用户详情
     */
    private fun saveUserDetails(userDetails: CommunityUserDetailsVirtual?): Boolean {
        if (userDetails == null)
            return false

        val systemSettingInfo = PreferencesUtils.getSystemSettingInfo()
        systemSettingInfo.isUnLogin = false
        // A null user type is saved as UserType.Undefined.
        systemSettingInfo.userType = userDetails.userType ?: UserType.Undefined.value
        val resultSystemInfo = PreferencesUtils.saveSystemSettingInfo(systemSettingInfo)
        val resultUserDetail = PreferencesUtils.saveCommunityUserDetails(userDetails)
        // This reports success only when both preference writes succeed. Both writes are attempted
        // even if the first one fails.
        return resultSystemInfo && resultUserDetail
    }
}

/*
 * Login screen fragment that takes account/password input or a WeChat authorization and hands it
 * to LoginPresenter, which answers through the View callbacks. The WeChat path is asynchronous: a
 * tap fetches authorization info, which is stored and used to launch WeChat; the code comes back
 * as a broadcast, the receiver asks for OAuth user info, and that result either logs in directly
 * or offers register/bind screens. The direct login, register and bind paths end by putting the
 * login response under KEY_LOGIN_RESULT_DATA in the host activity's result and finishing it. Host
 * actions go through mAty, so they are skipped when the host is another activity type.
 */
package fenlatro.cep.module.login_register.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlinx.android.synthetic.main.fgm_login.*
import fenlatro.cep.entity.AppPermissionsInfo
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.WeChatLoginAuthorizationInfo
import fenlatro.cep.entity.WeChatOAuthUserInfo
import fenlatro.cep.guangdong.jiangmen.production.R
import fenlatro.cep.module.login_register.LoginRegisterActivity
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.module.setting.changePassword.ChangePasswordActivity
import fenlatro.cep.module.wx.api.WXApiHelper
import fenlatro.cep.module.wx.wxLoginBind.WXLoginBindActivity
import fenlatro.cep.module.wx.wxRegister.WXRegisterActivity
import fenlatro.cep.myExt.doWorkMustLogin
import fenlatro.cep.myExt.startForResult
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.http.constant.HttpMessageCode
import fenlatro.mvp.applibrary.mvp.BaseMvpFragment
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.activityUtil.OnActivityResultListener
import fenlatro.mvp.applibrary.view.circledialog.BaseCircleDialog
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog
import fenlatro.mvp.applibrary.view.circledialog.CircleViewHolder
import fenlatro.mvp.applibrary.view.circledialog.view.listener.OnCreateBodyViewListener
import java.io.Serializable

/**
 * Extra key for the serialized login response in the host's result Intent.
 */
const val KEY_LOGIN_RESULT_DATA = "KEY_LOGIN_RESULT_DATA"

class LoginFgm : BaseMvpFragment<ILoginContract.View, ILoginContract.Presenter>(), ILoginContract.View, View.OnClickListener {
    /**
     * Set only in onCreate when the host is a LoginRegisterActivity; it stays null otherwise,
     * which turns every mAty?. call below into a no-op.
     */
    private var mAty: LoginRegisterActivity? = null

    /**
     * WeChat authorization code from the last broadcast that carried a non-empty code; it is
     * forwarded to the register screen.
     */
    private var mCode: String? = null
    /**
     * Kept so it can be unregistered before re-registering in initData and again in onDestroy.
     */
    private var mWxLoginReceiver: BroadcastReceiver? = null
    /**
     * Saved from the authorization-info response so the broadcast receiver can send its configID
     * and state with the returned code; until that response arrives both go out as null.
     */
    private var mWeChatLoginAuthorizationInfo: WeChatLoginAuthorizationInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity is LoginRegisterActivity) {
            mAty = activity as LoginRegisterActivity
        }
    }

    override fun createPresenter(): ILoginContract.Presenter {
        return LoginPresenter()
    }

    override fun getContentView(): Int {
        return R.layout.fgm_login
    }

    override fun initView(view: View) {
        super.initView(view)
        btnSubmit.setOnClickListener(this)
        ctvDisclaimer.setOnClickListener(this)
        tvToRegister.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        imgLoginByWX.setOnClickListener(this)
        ViewUtil.setShape(btnSubmit, R.color.colorPrimary, radius = 4)

        mAty?.let {
            val screenWidth = DisplayUtil.getScreenWidth(it)
            // A null width counts as 0, so the resize is skipped and the layout's own height
            // stays.
            if ((screenWidth ?: 0) > 0) {
                // scale the background height to the screen width
                val p = imgBg.layoutParams
                // Height is width / 1.612; for example, a 1080 px wide screen gives 669.98,
                // truncated to 669 px.
                val h = screenWidth!!.toDouble() / 1.612
                if (h > 0) {
                    p.height = h.toInt()
                    imgBg.layoutParams = p
                }
            }
            ImgLoader.load(imgBg, R.drawable.ic_bg_login_red)
        }

        etPassword.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Index 2 of compoundDrawables is the right-side drawable; with none set, the
                // touch is not handled here.
                val drawable = etPassword.compoundDrawables[2] ?: return false
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // Only an ACTION_UP whose x falls within the drawable's width at the right
                        // edge, inside the right padding, counts as a tap on the show/hide icon.
                        if (event.x > etPassword.width - etPassword.paddingRight - drawable.intrinsicWidth) {
                            // Switches between masked and plain text and swaps the right icon to
                            // match, setting the left lock icon again each time.
                            if (etPassword.transformationMethod is PasswordTransformationMethod) {
                                val right = resources.getDrawable((R.drawable.ic_password_show))
                                val left = resources.getDrawable((R.drawable.ic_password_red))
                                etPassword.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null)
                                etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                            } else {
                                val right = resources.getDrawable((R.drawable.ic_password_hide))
                                val left = resources.getDrawable((R.drawable.ic_password_red))
                                etPassword.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null)
                                etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                            }
                        }
                    }
                }
                // Returning false lets the EditText still process the touch, so focus and cursor
                // placement keep working.
                return false
            }
        })
        LoginRegisterActivity.setUITvToRegister(tvToRegister)
        LoginRegisterActivity.setUITvDisclaimerText(tvDisclaimerText, ctvDisclaimer)
        ViewUtil.setShape(btnSubmit, R.color.colorPrimary, radius = 4)
    }

    override fun initData() {
        super.initData()
        // Unregistering first keeps a repeated initData from leaving two receivers on the
        // activity.
        mWxLoginReceiver?.let { mAty?.unregisterReceiver(it) }
        mWxLoginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val code = intent?.getStringExtra("code")
                // Broadcasts without a code are ignored, so mCode keeps its previous value.
                if (code.isNullOrEmpty())
                    return
                mCode = intent?.getStringExtra("code")
                mPresenter?.getWeChatOAuthUserInfo(mWeChatLoginAuthorizationInfo?.configID, mCode, mWeChatLoginAuthorizationInfo?.state)
            }
        }
        // Listens for the WeChat login action; the permission argument limits delivery to senders
        // holding that permission, and the null handler runs onReceive on the main thread.
        mAty?.registerReceiver(mWxLoginReceiver, IntentFilter("broadcast.receiver.action.wx.login"), "fenlatro.cep.permission.RECEIVE_PERMISSION", null)
        // The permission answer decides whether the WeChat and register entries are shown.
        mPresenter?.getAppPermissionsDetail()
    }

    /**
     * Passing an OAuth cache key skips all input checks, including the disclaimer; otherwise a
     * failed check dismisses the loading dialog that onClick showed.
     */
    fun login(account: String?, password: String? = null, oAuthCacheKey: String? = null) {
        if (oAuthCacheKey != null || verifyInputData(account, password)) {
            mPresenter?.login(account, password, oAuthCacheKey)
        } else {
            dismissLoading()
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears: empty account,
     * then empty password, then an unchecked disclaimer.
     */
    private fun verifyInputData(account: String?, password: String?): Boolean {
        return when {
            account.isNullOrEmpty() -> {
                toast("账号/手机号不能为空")
                false
            }
            password.isNullOrEmpty() -> {
                toast("密码不能为空")
                false
            }
            !disclaimerChecked -> {
                toast("请阅读与同意《用户协议》与《隐私政策》")
                false
            }
            else -> true
        }
    }

    /**
     * The presenter calls this only after the user details were saved; the message code decides
     * between forcing a password change and finishing with the result.
     */
    override fun loginSuccess(result: HttpResponseMessage<CommunityUserDetailsVirtual>) {
        dismissLoading()
        when (result.messageCode) {
            HttpMessageCode.NeedUpdatePassword.value -> {
                // The dialog cannot be cancelled, so the user must choose between changing the
                // password and logging out.
                CircleDialog.Builder()
                        .setTitle("提示")
                        .setText(dv(result.message, "密码已过期，请先修改密码"))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositive("去修改", View.OnClickListener {
                            mAty?.let { aty ->
                                aty.startAtyForResult(ChangePasswordActivity::class.java, object : OnActivityResultListener {
                                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                                        // After a successful change, MainActivity opens through
                                        // doWorkMustLogin; any other result logs the saved user
                                        // out.
                                        if (resultCode == Activity.RESULT_OK) {
                                            aty.doWorkMustLogin {
                                                aty.startAty(aty, MainActivity::class.java, true)
                                            }
                                        } else {
                                            CommonHelper.logout(aty)
                                        }
                                    }
                                })
                            }
                        })
                        .setNegative("取消", View.OnClickListener { CommonHelper.logout(mAty) })
                        .show(childFragmentManager)
            }
            else -> {
                toast(dv(result.message, "登录成功！"))
                mAty?.apply {
                    val intent = Intent()
                    // The whole response is handed back, so the caller gets both the message code
                    // and the user details.
                    intent.putExtra("KEY_LOGIN_RESULT_DATA", result as Serializable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun getAppPermissionsDetailResult(result: AppPermissionsInfo?) {
        // A null result, which the presenter sends on failure, leaves the views as the layout set
        // them; a null or false flag hides the entry.
        result?.apply {
            ViewUtil.setGone(llLoginByOther, communityWeChatLoginPermission != true)//微信登录
            ViewUtil.setGone(imgLoginByWX, communityWeChatLoginPermission != true)
            ViewUtil.setGone(tvToRegister, registerCommunityUserPermission != true)//注册功能
        }
    }

    override fun getWeChatLoginAuthorizationInfoResult(result: WeChatLoginAuthorizationInfo?) {
        result?.apply {
            // This must be stored before WeChat is launched, because the broadcast receiver reads
            // it when the code comes back.
            mWeChatLoginAuthorizationInfo = this
            WXApiHelper.callWXLogin(context, this)
        }
    }

    override fun getWeChatOAuthUserInfoResult(weChatOAuthUserInfo: WeChatOAuthUserInfo?) {
        weChatOAuthUserInfo?.apply {
            // A missing or non-positive userID, or an empty account or login code, means no
            // account is linked to this WeChat user, so the user picks between registering and
            // binding.
            if ((this.userID ?: 0) <= 0
                    || this.userAccount.isNullOrEmpty()
                    || this.userLoginOAuthCode.isNullOrEmpty())
            {
                // Stored in the dialog field so the click handlers can dismiss it; a second call
                // replaces the reference.
                dialog = CircleDialog.Builder()
                        .setWidth(1f)
                        .setHeight(1f)
                        .bottomFull()
                        .configDialog {
                            // Full-size bottom sheet with no dimming behind it.
                            it.dimAmount = 0f
                        }.setBodyView(R.layout.dialog_wx_login_mode_select, object : OnCreateBodyViewListener {
                            override fun onCreateBodyView(holder: CircleViewHolder) {
                                val imgClose = holder.findViewById<ImageView>(R.id.imgClose)
                                val imgHead = holder.findViewById<ImageView>(R.id.imgHead)
                                val tvNickname = holder.findViewById<TextView>(R.id.tvWXNickname)
                                val tvToRegister = holder.findViewById<TextView>(R.id.tvToRegister)
                                val tvToBind = holder.findViewById<TextView>(R.id.tvToBindAccount)

                                ViewUtil.setShape(tvToRegister, R.color.colorPrimary, 2)
                                ViewUtil.setShape(tvToBind, R.color.white, 2, 1, R.color.gray3)
                                ImgLoader.load(imgHead, this@apply.weChatUserHeadImgURL)
                                tvNickname.text = this@apply.weChatUserNickname ?: ""
                                imgClose.setOnClickListener {
                                    dialog?.dismiss()
                                }
                                tvToRegister.setOnClickListener {
                                    dialog?.dismiss()
                                    //跳转微信账号注册
                                    val b = Bundle()
                                    // The register screen gets the broadcast code and the server's
                                    // OAuth cache key.
                                    b.putString("OAuthCode", mCode)
                                    b.putString("OAuthCacheKey", this@apply.weChatOAuthCacheKey)
                                    mAty?.apply {
                                        // On an OK result, the child's KEY_LOGIN_RESULT_DATA extra
                                        // is passed on unchanged as this host's result, in the
                                        // same shape as a direct login.
                                        startForResult(WXRegisterActivity::class.java, b) { isOk, data ->
                                            if (isOk) {
                                                mAty?.apply {
                                                    val intent = Intent()
                                                    intent.putExtra("KEY_LOGIN_RESULT_DATA", data?.getSerializableExtra("KEY_LOGIN_RESULT_DATA"))
                                                    setResult(Activity.RESULT_OK, intent)
                                                    finish()
                                                }
                                            }
                                        }
                                    }
                                }
                                tvToBind.setOnClickListener {
                                    dialog?.dismiss()
                                    //跳转账号绑定页
                                    val b = Bundle()
                                    // The bind screen gets the whole OAuth user info object.
                                    b.putSerializable("WeChatOAuthUserInfo", this@apply as Serializable)
                                    mAty?.apply {
                                        startForResult(WXLoginBindActivity::class.java, b) { isOk, data ->
                                            if (isOk) {
                                                mAty?.apply {
                                                    val intent = Intent()
                                                    intent.putExtra("KEY_LOGIN_RESULT_DATA", data?.getSerializableExtra("KEY_LOGIN_RESULT_DATA"))
                                                    setResult(Activity.RESULT_OK, intent)
                                                    finish()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }).show(childFragmentManager)
            } else {
                // For a linked account, this logs in with the server's login code as the OAuth key
                // and no password, which bypasses verifyInputData.
                login(this.userAccount, null, this.userLoginOAuthCode)
            }
        }
    }

    var dialog: BaseCircleDialog? = null
    /**
     * Reads and writes the checkbox directly, so it can only be used once the view exists.
     */
    var disclaimerChecked: Boolean
        get() {
            return ctvDisclaimer.isChecked
        }
        set(check) {
            ctvDisclaimer.isChecked = check
        }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSubmit -> {
                // Loading starts here; login or the presenter's callbacks close it.
                showLoading("登录中")
                login(etAccount.text.toString(), etPassword.text.toString())
            }
            R.id.imgClose -> {
                mAty?.apply {
                    this.onBackPressed()
                }
            }
            R.id.ctvDisclaimer -> {
                // The checkbox is toggled by hand on click.
                ctvDisclaimer.toggle()
            }
            R.id.tvToRegister -> {
                mAty?.showRegisterFgm()
            }
            R.id.imgLoginByWX -> {
                // Starts the WeChat flow; the response arrives in
                // getWeChatLoginAuthorizationInfoResult.
                mPresenter?.getWeChatLoginAuthorizationInfo()
            }
        }
    }

    override fun lazyLoad() {
    }

    override fun onDestroy() {
        // Unregistering here ties the receiver's lifetime to this fragment rather than to the host
        // activity.
        mWxLoginReceiver?.let { mAty?.unregisterReceiver(it) }
        mWxLoginReceiver = null
        super.onDestroy()
    }
}

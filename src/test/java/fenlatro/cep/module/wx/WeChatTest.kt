/*
 * Robolectric tests of the WeChat sign-in, account creation, binding and pay-result paths. signIn
 * goes through the real login button. No WeChat client is installed under Robolectric, so the app
 * only toasts, and the test then feeds a SendAuth response to WXEntryActivity itself. wx-code-2
 * leads to an already bound user. wx-code-1 leads to the unbound open id wx-open-1, so the app
 * offers to register or to bind. Results are checked in the server's WeChatUsers table and in
 * PreferencesUtils.
 */
package fenlatro.cep.module.wx

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import fenlatro.cep.R
import fenlatro.cep.module.login_register.clickWhenShown
import fenlatro.cep.module.login_register.openLogin
import fenlatro.cep.module.login_register.reach
import fenlatro.cep.module.login_register.toasted
import fenlatro.cep.module.login_register.weChatAnswers
import fenlatro.cep.entity.WeChatPayPrePayAuthorizationInfo
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.module.wx.api.WXApiHelper
import fenlatro.cep.module.wx.wxLoginBind.WXLoginBindActivity
import fenlatro.cep.testing.AppRule
import fenlatro.cep.util.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soapstub.Store

@RunWith(RobolectricTestRunner::class)
class WeChatTest {
    @get:Rule
    val app = AppRule()

    /** From the login screen's WeChat entry to the app's answer for the sign-in [code]. */
    private fun signIn(code: String) {
        app.launch()
        app.openLogin()
        app.click(R.id.imgLoginByWX)
        // Asserting the toast proves the button reached the check for an installed client before
        // the reply is faked.
        app.toasted("您还未安装微信客户端")
        app.weChatAnswers("WXEntryActivity", SendAuth.Resp().apply { this.code = code })
    }

    /**
     * Gives the UserID of the WeChatUsers row whose OpenID matches, read straight from the server
     * store.
     */
    private fun boundUser(openID: String) = Store.i(app.server.store().first("WeChatUsers", "OpenID", openID), "UserID")

    @Test
    fun logsInWithABoundWeChat() {
        signIn("wx-code-2")
        app.reach(MainActivity::class.java)
        assertEquals(2, PreferencesUtils.getCommunityUserID())
    }

    @Test
    fun createsAnAccountFromAWeChatSignIn() {
        signIn("wx-code-1")
        app.clickWhenShown("注册新账号")
        app.type(R.id.etAccount, "13900000008")
        app.type(R.id.etRealName, "孙七")
        app.click(R.id.tvCommunitySelectName)
        app.clickText("示例社区")
        app.click(R.id.btnSubmitRegister)
        app.reach(MainActivity::class.java)
        assertEquals("孙七", PreferencesUtils.getUserRealName())
        assertEquals(PreferencesUtils.getUserID(), boundUser("wx-open-1"))
    }

    @Test
    fun bindsWeChatToAnAccountThatHasNone() {
        signIn("wx-code-1")
        app.clickWhenShown("绑定已有账号")
        app.type(R.id.etAccount, "13800000002")
        app.type(R.id.etPassword, "123456")
        app.click(R.id.btnSubmitRegister)
        // 13800000002 already has a WeChat bound, so binding is refused and the bind screen stays
        // on top.
        app.toasted("该账号已绑定微信")
        assertTrue(app.activity is WXLoginBindActivity)
        // Only the account is retyped; the password typed earlier is still in its field.
        app.type(R.id.etAccount, "13800000001")
        app.click(R.id.btnSubmitRegister)
        app.reach(MainActivity::class.java)
        // After binding, wx-open-1 belongs to user 1, and that user is the one logged in.
        assertEquals(1, boundUser("wx-open-1"))
        assertEquals(1, PreferencesUtils.getCommunityUserID())
    }

    @Test
    fun relaysThePayResultToTheOrderScreens() {
        app.launch()
        // Only the app id is filled in; that is enough to reach the step where the pay request is
        // sent.
        WXApiHelper.callWXPay(app.activity, WeChatPayPrePayAuthorizationInfo().apply { appID = "wx0000000000000000" })
        // errCode -2 is handed to WXPayEntryActivity as the pay response it receives.
        app.weChatAnswers("WXPayEntryActivity", PayResp().apply { errCode = -2 })
        val relayed = shadowOf(app.app).broadcastIntents.single { it.action == "broadcast.receiver.action.wx.PAY" }
        // The default of 0 differs from -2, so a broadcast without the errCode extra fails.
        assertEquals(-2, relayed.getIntExtra("errCode", 0))
    }
}

/*
 * Drives the login screen of the running app against the stub server, then checks the result in
 * PreferencesUtils and in the server's store. Each test starts from launch() and reaches the form
 * through the "我的" tab. It fills the fields by id, ticks the disclaimer and submits, then waits
 * for a toast, a screen or a store change before asserting. Account numbers pick fixture users
 * whose ids the assertions repeat: 13800000002 resolves to 2 and 13800000004 to 4.
 */
package fenlatro.cep.module.login_register

import fenlatro.cep.R
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.module.userInfo.myInfo.MyInfoActivity
import fenlatro.cep.testing.AppRule
import fenlatro.cep.util.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soapstub.Store

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun logsInKeepsTheTokenAndBroadcastsIt() {
        app.launch()
        app.login("13800000002")
        assertTrue(PreferencesUtils.isLogin())
        // The store maps each access token to a user id, so the token kept on the device must
        // resolve to 2, the id behind account 13800000002.
        assertEquals(2, app.server.store().sessions[PreferencesUtils.getAccessTokenSoapHeader()?.AccessToken])
        // Passes only if some broadcast with this action carried isLogin true; the extra defaults
        // to false, so a broadcast without it does not count.
        assertTrue(shadowOf(app.app).broadcastIntents.any { it.action == "broadcast.receiver.action.user.logout" && it.getBooleanExtra("isLogin", false) })
    }

    @Test
    fun refusesAnEmptyPasswordAndAWrongOne() {
        app.launch()
        app.openLogin()
        app.type(R.id.etAccount, "13800000002")
        app.click(R.id.ctvDisclaimer)
        // Submitting with the password field untouched must be refused before a wrong password is
        // tried.
        app.click(R.id.btnSubmit)
        app.toasted("密码不能为空")
        app.type(R.id.etPassword, "654321")
        app.click(R.id.btnSubmit)
        app.toasted("密码错误")
        assertTrue(app.activity is LoginRegisterActivity)
        assertFalse(PreferencesUtils.isLogin())
    }

    @Test
    fun anExpiredPasswordIsChangedBeforeLoggingIn() {
        app.launch()
        app.openLogin()
        app.type(R.id.etAccount, "13800000004")
        app.type(R.id.etPassword, "123456")
        app.click(R.id.ctvDisclaimer)
        app.click(R.id.btnSubmit)
        // Kept so the wait below can tell a freshly started login screen from this one.
        val expired = app.activity
        app.clickWhenShown("去修改")
        app.type(R.id.etPasswordOld, "123456")
        app.type(R.id.etPasswordNew, "abc1234")
        app.type(R.id.etPasswordNewAffirm, "abc1234")
        app.click(R.id.btnChangePassword)
        // An identity check, not only a type check: the screen on top must be a different
        // LoginRegisterActivity instance from the one that showed the expiry prompt.
        app.waitUntil { app.follow().let { it is LoginRegisterActivity && it !== expired } }
        assertFalse(PreferencesUtils.isLogin())
        app.login("13800000004", "abc1234")
        assertTrue(app.activity is MainActivity)
        assertEquals(4, PreferencesUtils.getCommunityUserID())
    }

    @Test
    fun registersAndLogsInAtOnce() {
        app.launch()
        app.openLogin()
        app.click(R.id.tvToRegister)
        app.type(R.id.etAccount, "13900000009")
        app.type(R.id.etPassword, "abc123")
        app.type(R.id.etPasswordAffirm, "abc123")
        app.click(R.id.tvCommunitySelectName)
        app.clickText("示例社区·北街")
        app.click(R.id.ctvDisclaimer)
        app.click(R.id.btnSubmitRegister)
        app.reach(MyInfoActivity::class.java)
        // Finds the new row by account in CmmCommunityUsers; 2 is the CommunityID expected for
        // "示例社区·北街", the community picked above.
        val user = app.server.store().first("CmmCommunityUsers", "UserAccount", "13900000009")
        assertEquals(2, Store.i(user, "CommunityID"))
        assertEquals(Store.i(user, "SysID"), PreferencesUtils.getCommunityUserID())
    }
}

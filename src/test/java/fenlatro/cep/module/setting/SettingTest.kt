/*
 * Checks the settings screen: the update offer and its download, changing the password, and a
 * session the server has dropped. openSettingsAs launches, logs in and opens settings through the
 * "我的" helpers. typePasswords fills the old password, the new one and its repeat, then submits.
 * Test setup changes the stub server's config, files and sessions under the store's lock before
 * the app reads them.
 */
package fenlatro.cep.module.setting

import fenlatro.cep.R
import fenlatro.cep.module.login_register.LoginRegisterActivity
import fenlatro.cep.module.login_register.clickWhenShown
import fenlatro.cep.module.login_register.openMine
import fenlatro.cep.module.login_register.reach
import fenlatro.cep.module.login_register.toasted
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.testing.AppRule
import fenlatro.cep.util.Constants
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
class SettingTest {
    @get:Rule
    val app = AppRule()

    private fun openSettingsAs(account: String) {
        app.launch()
        app.login(account)
        app.openMine(R.id.rlMainNavSetting)
        app.reach(SettingActivity::class.java)
    }

    private fun typePasswords(old: String, new: String) {
        app.type(R.id.etPasswordOld, old)
        app.type(R.id.etPasswordNew, new)
        app.type(R.id.etPasswordNewAffirm, new)
        app.click(R.id.btnChangePassword)
    }

    @Test
    fun showsTheVersionAndDownloadsTheNewOne() {
        synchronized(app.server.store()) {
            // A version code of 2 on the server and a 2048-byte apk make the app offer an update.
            app.server.store().config.getAsJsonObject("AppVersionInfo").addProperty("AppVersionCode", 2)
            app.server.store().files["app.apk"] = ByteArray(2048)
        }
        openSettingsAs("13800000002")
        // The text contains an ideographic space before the version.
        assertTrue(app.texts().contains("有新版本可用　V1.2.0"))
        app.click(R.id.rlCheckAppUpdate)
        app.clickWhenShown("升级")
        // The download ends with a view intent for an APK type leaving the app.
        app.waitUntil("the installer") { app.follow(); app.outside.any { it.type == "application/vnd.android.package-archive" } }
    }

    @Test
    fun changesThePasswordWithTheRightOldOne() {
        openSettingsAs("13800000002")
        app.click(R.id.rlChangePassword)
        typePasswords("111111", "abc1234")
        // A wrong old password only shows this toast and keeps the user logged in.
        app.toasted("原密码错误")
        typePasswords("123456", "abc1234")
        // A correct change logs the user out and opens the login screen.
        app.reach(LoginRegisterActivity::class.java)
        assertFalse(PreferencesUtils.isLogin())
        // The server stores the new password for user 2.
        assertEquals("abc1234", Store.s(app.server.store().find("StdUsers", 2), "Password"))
        app.login("13800000002", "abc1234")
        assertTrue(app.activity is MainActivity)
        // The replaced home screen no longer hears login changes: only the new one's receiver is left.
        assertEquals(1, shadowOf(app.app).registeredReceivers.count { it.intentFilter.hasAction(Constants.BROADCAST_RECEIVER_ACTION_USER_LOGOUT) })
    }

    @Test
    fun asksToLogInAgainWhenTheServerNoLongerKnowsTheToken() {
        openSettingsAs("13800000002")
        app.click(R.id.rlChangePassword)
        // Clearing the server's sessions makes it reject the app's token on the next request.
        synchronized(app.server.store()) { app.server.store().sessions.clear() }
        typePasswords("123456", "abc1234")
        // The rejected token brings up a dialog; choosing "重新登录" logs out and opens the login
        // screen.
        app.clickWhenShown("重新登录")
        app.reach(LoginRegisterActivity::class.java)
        assertFalse(PreferencesUtils.isLogin())
    }
}

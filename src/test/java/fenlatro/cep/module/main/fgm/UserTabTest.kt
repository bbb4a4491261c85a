/*
 * Checks the "我的" tab for a logged-in user and the logout that follows. It covers the profile
 * texts, the shopping cart badge and screen, the confirmation dialog, the cleared preferences and
 * the return to the logged-out view. msgBadge() reads the badge on the third of the five main
 * tabs.
 */
package fenlatro.cep.module.main.fgm

import android.view.View
import com.google.android.material.tabs.TabLayout
import fenlatro.cep.R
import fenlatro.cep.testing.AppRule
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.MyBadgeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserTabTest {
    @get:Rule
    val app = AppRule()

    private fun msgBadge() = app.views().filterIsInstance<TabLayout>().first { it.tabCount == 5 }.getTabAt(2)!!
        .customView!!.findViewById<MyBadgeView>(R.id.mbvMsgCount)!!

    @Test
    fun showsTheUserAndLogsOut() {
        app.launch()
        app.login("13800000001")
        app.clickText("我的")
        assertTrue(app.texts().containsAll(listOf("张老师", "账号：13800000001", "示例社区")))
        assertTrue(app.view<MyBadgeView>(R.id.mbvShoppingCartCount).isShown)
        assertEquals("ShoppingCartActivity", app.click(R.id.rlShoppingCart).javaClass.simpleName)
        app.back()

        assertTrue(msgBadge().isShown)
        // Logout asks for confirmation; the dialog's "退出登录" button is what ends the session.
        app.click(R.id.btnLogout)
        app.clickText("退出登录")
        assertFalse(PreferencesUtils.isLogin())
        // The saved real name is cleared to null, not merely hidden.
        assertNull(PreferencesUtils.getUserRealName())
        assertTrue(app.view<View>(R.id.rlUnLoginView).isShown)
        assertFalse(app.views().any { it.id == R.id.btnLogout })
        // The message badge hides together with the session.
        assertFalse(msgBadge().isShown)
    }
}

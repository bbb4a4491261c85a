/*
 * Checks the main screen's shell: its five tabs, the community it opens on, the message badge
 * before and after login, the prompt for an unreleased community and the upgrade prompt. Tests
 * seed state either in PreferencesUtils before launch() or in the stub server's config JSON,
 * locking the store object while they change it.
 */
package fenlatro.cep.module.main

import com.google.android.material.tabs.TabLayout
import fenlatro.cep.R
import fenlatro.cep.testing.AppRule
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.MyBadgeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @get:Rule
    val app = AppRule()

    /**
     * Picks the TabLayout with five tabs and reads the badge in its third tab's custom view; each
     * !! throws if the tab, its custom view or the badge is absent.
     */
    private fun msgBadge() = app.views().filterIsInstance<TabLayout>().first { it.tabCount == 5 }.getTabAt(2)!!
        .customView!!.findViewById<MyBadgeView>(R.id.mbvMsgCount)!!

    @Test
    fun opensOnDiscoverOfTheFirstReleasedCommunityWithFiveTabs() {
        app.launch()
        assertTrue(app.activity is MainActivity)
        assertTrue(app.texts().containsAll(listOf("发现", "学习", "信息", "学习群", "我的")))
        assertEquals("示例社区", app.view<android.widget.TextView>(R.id.tvCommunityName).text.toString())
        // With no community saved beforehand, the reading community becomes 1, whose name the
        // header shows.
        assertEquals(1, PreferencesUtils.getCommunityIDByUserReading())
        assertFalse(msgBadge().isShown)

        app.login("13800000002")
        assertTrue(msgBadge().isShown)
    }

    @Test
    fun anUnreleasedReadingCommunityMakesTheUserChooseAnother() {
        // Seeds community 3 before launch so the app starts on a community it has to refuse.
        PreferencesUtils.saveCommunityIDByUserReading(3)
        app.launch()
        assertTrue(app.texts().toString(), app.texts().contains("\"筹建中社区\"在维护中，请重新选择"))
        app.clickText("好的")
        assertTrue(app.texts().contains("选择您要访问的社区"))
        assertFalse(app.texts().contains("筹建中社区"))
        app.clickText("示例社区")
        assertEquals(1, PreferencesUtils.getCommunityIDByUserReading())
        assertEquals("示例社区", app.view<android.widget.TextView>(R.id.tvCommunityName).text.toString())
    }

    @Test
    fun aNewerVersionIsOfferedOncePerHourUnlessForced() {
        // getAsJsonObject returns the config's own child object, so these properties change what
        // the server serves, and info can be changed again further down.
        val info = synchronized(app.server.store()) {
            app.server.store().config.getAsJsonObject("AppVersionInfo").apply {
                addProperty("AppVersionCode", 2)
                addProperty("AppVersionName", "1.3.0")
            }
        }
        app.launch()
        assertTrue(app.texts().toString(), app.texts().contains("是否升级到1.3.0版本？"))

        // A second launch right after the first must not ask again.
        app.launch()
        assertFalse(app.texts().contains("是否升级到1.3.0版本？"))

        // Raising AppMinVersionCode to 2 makes the prompt come back on the next launch, this time
        // without its cancel button.
        synchronized(app.server.store()) { info.addProperty("AppMinVersionCode", 2) }
        app.launch()
        assertTrue(app.texts().contains("是否升级到1.3.0版本？"))
        assertFalse(app.texts().contains("取消"))
    }
}

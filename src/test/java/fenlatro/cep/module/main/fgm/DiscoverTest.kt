/*
 * Walks the Discover page of the main screen: which items it lists, which screen each item opens,
 * and how a campaign container with no categories shows its header. shown() collects the text of
 * every TextView in app.views(), so an absent text shows that an item was left out of the list.
 */
package fenlatro.cep.module.main.fgm

import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import fenlatro.cep.R
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    @get:Rule
    val app = AppRule()

    private fun shown() = app.views().filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Opens an item by its text, checks the class name of the screen returned, goes back and
     * checks that MainActivity is on top again.
     */
    private fun opens(text: String, screen: String) {
        assertEquals(screen, app.clickText(text).javaClass.simpleName)
        assertEquals("MainActivity", app.back().javaClass.simpleName)
    }

    @Test
    fun eachDiscoverItemOpensItsScreen() {
        app.launch()
        assertTrue(shown().containsAll(listOf("书法学习班开始报名", "家庭理财入门讲座", "摄影提高课", "急救技能培训", "讲座须知")))
        assertFalse(shown().contains("小组内部安排"))

        // Switching to this category replaces the list: the notice appears and the campaign items
        // are gone.
        app.clickText("通知公告")
        assertTrue(shown().contains("停水通知"))
        assertFalse(shown().contains("书法学习班开始报名"))

        opens("停水通知", "CmmNewsDetailActivity")
        assertEquals("CampaignActivity", app.clickText("讲座").javaClass.simpleName)
        // The lecture list fills in after the screen opens, so the test waits for it before
        // checking what is filtered out.
        app.waitUntil("the lectures") { shown().contains("家庭理财入门讲座") }
        assertFalse(shown().contains("书法学习班"))
        app.back()
        opens("讲座须知", "CamInformationDetailActivity")
        opens("摄影提高课", "CampaignDetailActivity")
    }

    @Test
    fun publicCampaignsShowUnderAContainerWithNoCategory() {
        synchronized(app.server.store()) {
            // Replacing FunctionList with an empty array leaves the container without any
            // category.
            app.server.store().config.getAsJsonObject("AppFindCampaignContainer").add("FunctionList", JsonArray())
        }
        app.launch()
        val header = app.view<View>(R.id.rlCamPublicChairHeaderView)
        assertTrue(header.isShown)
        // The header is still shown, with an empty title.
        assertEquals("", header.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
    }
}

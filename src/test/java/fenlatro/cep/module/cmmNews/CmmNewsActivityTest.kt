/*
 * Follows the news section from the home screen's "all" link to the category list and a detail
 * page. It checks which news items each category filter shows and that the detail repeats the
 * title and category.
 */
package fenlatro.cep.module.cmmNews

import fenlatro.cep.R
import fenlatro.cep.module.cmmNews.cmmNewsDetail.CmmNewsDetailActivity
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class CmmNewsActivityTest {
    @get:Rule val app = AppRule()

    @Test
    fun newsCategoriesListAndDetail() {
        app.launch()
        app.click(R.id.tvCommunityNewsAll)
        assertEquals(CmmNewsActivity::class.java, app.activity.javaClass)
        app.waitUntil("news") { app.texts().containsAll(listOf("全部", "社区新闻", "通知公告", "社区活动中心开放", "书法学习班开始报名", "停水通知")) }
        // An item expected to stay hidden in the default list.
        assertFalse(app.texts().contains("北街义诊活动"))

        app.clickText("通知公告")
        // The category list is ready once an item outside 通知公告 disappears.
        app.waitUntil("category news") { !app.texts().contains("社区活动中心开放") }
        assertTrue(app.texts().contains("停水通知"))

        app.clickText("停水通知")
        assertEquals(CmmNewsDetailActivity::class.java, app.activity.javaClass)
        assertTrue(app.texts().containsAll(listOf("停水通知", "通知公告")))
    }
}

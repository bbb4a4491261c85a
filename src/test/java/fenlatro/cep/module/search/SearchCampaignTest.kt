/*
 * Checks campaign search from the search filter screen and from "我的活动". search fires the
 * keyboard's search action, checks that the result screen opened and returns its list. names reads
 * campaign names from the list adapter's data. noMoreData reads SmartRefreshLayout's private
 * no-more-data flag by reflection. The list pages 20 campaigns at a time and stops once a page
 * comes back short.
 */
package fenlatro.cep.module.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import fenlatro.cep.R
import fenlatro.cep.module.main.fgm.study.myCam.MyCamFragment
import fenlatro.cep.testing.AppRule
import fenlatro.cep.view.RefreshPageListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchCampaignTest {
    @get:Rule
    val app = AppRule()

    private fun search(): RefreshPageListView {
        // Fires the keyboard's search action as pressing the search key would.
        app.view<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("SearchCampaignResultActivity", app.follow().javaClass.simpleName)
        return app.view(R.id.refreshLayout)
    }

    private fun RefreshPageListView.names() = (recView.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
        .map { (it as fenlatro.cep.entity.CmmCampaignVirtual).campaignName }

    /**
     * Reads the flag on the list itself, which works only while RefreshPageListView extends
     * SmartRefreshLayout.
     */
    private fun RefreshPageListView.noMoreData() = SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData")
        .apply { isAccessible = true }.getBoolean(this)

    @Test
    fun aChosenCategoryNarrowsTheResults() {
        app.launch()
        assertEquals("SearchFilterActivity", app.clickText("搜索活动").javaClass.simpleName)
        assertTrue(app.texts().containsAll(listOf("活动类别", "参与方式", "讲座", "学习班")))
        // An empty search with no category keeps the filter screen open.
        app.view<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("SearchFilterActivity", app.follow().javaClass.simpleName)
        app.clickText("讲座")
        // Choosing a category shows its name as the search hint.
        assertEquals("讲座", app.view<EditText>(R.id.etSearch).hint.toString())

        val list = search()
        assertEquals(setOf("往期健康讲座", "家庭理财入门讲座"), list.names().toSet())
        assertTrue(list.noMoreData())
        app.back()
        // Back on the filter screen, the hint returns to the default search text.
        assertEquals(app.activity.getString(R.string.searchHint), app.view<EditText>(R.id.etSearch).hint.toString())
    }

    @Test
    fun searchingMyCampaignsKeepsOnlyThoseIJoined() {
        app.launch()
        app.login("13800000002")
        app.clickText("学习")
        app.clickText("我的活动")
        // Looks through the top-level fragments and their direct children, since the campaign list
        // fragment sits inside the study tab's fragment.
        val fragments = (app.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
        app.click(fragments.first { it is MyCamFragment }.requireView().findViewById<View>(R.id.flSearchView)!!)
        app.type(R.id.etSearch, "社区")
        assertEquals(listOf("家庭理财入门讲座"), search().names())
    }

    @Test
    fun pagingStopsOnAShortPage() {
        synchronized(app.server.store()) {
            val first = app.server.store().find("CmmCampaign", 1)
            // 21 campaigns then match: 20 fill the first page and 1 makes a short second page.
            repeat(20) { app.server.store().insert("CmmCampaign", first.deepCopy()) }
        }
        app.launch()
        app.clickText("搜索活动")
        app.type(R.id.etSearch, "家庭理财")
        val list = search()
        assertEquals(20, list.names().size)
        assertFalse(list.noMoreData())

        list.autoLoadMore()
        app.waitUntil("the second page") { list.names().size == 21 }
        // The short page sets the no-more-data flag; this wait runs up to 3_000.
        app.waitUntil("no more data", 3_000) { list.noMoreData() }
    }
}

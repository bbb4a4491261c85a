/*
 * Checks the order list reached from "我的": its status tabs, the orders each tab lists, and the
 * search that replaces the tabs. Tests read the listed orders through codes, which keeps only the
 * "订单编号：" lines in screen order. The status tabs come from the store's "FilterConditions" config;
 * with that config removed, the list must still show every order under "全部" alone.
 */
package fenlatro.cep.module.order

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import fenlatro.cep.R
import fenlatro.cep.module.order.orderDetail.OrderDetailActivity
import fenlatro.cep.module.order.orderList.OrderActivity
import fenlatro.cep.module.search.searchFilter.SearchFilterActivity
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderListTest {
    @get:Rule
    val app = AppRule()

    /**
     * Order codes in the order they appear, newest first.
     */
    private fun codes() = app.texts().filter { it.startsWith("订单编号：") }

    @Test
    fun myOrdersByStatusTab() {
        app.openMine(R.id.rlOrder, "13800000002")
        app.reach(OrderActivity::class.java)
        app.shows("CEP000000000002")
        val tabs = app.view<TabLayout>(R.id.tabLayout)
        // Tab titles in order, taken from the TabLayout itself rather than from screen text.
        assertEquals(listOf("全部", "待支付", "已支付", "已取消"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("订单编号：CEP000000000002", "订单编号：CEP000000000001"), codes())
        assertTrue(app.texts().containsAll(listOf("未支付", "急救技能培训", "￥20.00", "已支付", "摄影提高课", "￥0.01")))

        // Tab 2 is "已支付", so only the paid order 1 stays.
        app.selectTab(2)
        assertEquals(listOf("订单编号：CEP000000000001"), codes())
        app.clickText("订单编号：CEP000000000001")
        app.reach(OrderDetailActivity::class.java)
        app.shows("摄影提高课")
    }

    @Test
    fun aFailedStatusLoadStillListsAllOrders() {
        // Without this config entry the status load fails, and the screen falls back to a single
        // "全部" tab.
        synchronized(app.server.store()) { app.server.store().config.remove("FilterConditions") }
        app.openMine(R.id.rlOrder, "13800000002")
        app.reach(OrderActivity::class.java)
        app.shows("CEP000000000002")
        val tabs = app.view<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("全部"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("订单编号：CEP000000000002", "订单编号：CEP000000000001"), codes())
    }

    @Test
    fun aSearchShowsTheMatchingOrdersWithoutTabs() {
        app.openMine(R.id.rlOrder, "13800000002")
        app.reach(OrderActivity::class.java)
        app.clickText("搜索")
        app.reach(SearchFilterActivity::class.java)
        app.shows("已取消")
        app.type(R.id.etSearch, "摄影")
        // Fires the keyboard's search action, which submits the query and returns to the order
        // list.
        app.view<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.reach(OrderActivity::class.java)
        app.shows("摄影提高课")

        assertEquals(listOf("订单编号：CEP000000000001"), codes())
        // The search result shows neither the status tabs nor the search box.
        assertFalse(app.views().any { it.id == R.id.tabLayout || it.id == R.id.flSearchView })
    }
}

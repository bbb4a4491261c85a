package fenlatro.cep.module.order

import com.chad.library.adapter.base.BaseQuickAdapter
import fenlatro.cep.R
import fenlatro.cep.module.order.bill.BillActivity
import fenlatro.cep.module.order.orderDetail.OrderDetailActivity
import fenlatro.cep.testing.AppRule
import fenlatro.cep.view.RefreshPageListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillTest {
    @get:Rule
    val app = AppRule()

    private fun openBill() {
        app.openMine(R.id.rlBill, "13800000002")
        app.reach(BillActivity::class.java)
        app.shows("摄影提高课")
    }

    @Test
    fun myBillOpensAnEntrysOrder() {
        openBill()
        // Exact on-screen texts in order. The spending total equals the single seeded line's 0.01
        // and refunds are zero.
        assertEquals(listOf("账单", "￥0.01", "累计支出", "￥0.00", "累计退款", "摄影提高课", "￥ 0.01"), app.texts())
        app.clickText("摄影提高课")
        app.reach(OrderDetailActivity::class.java)
        app.shows("订单编号：CEP000000000001")
    }

    @Test
    fun entriesComeInPages() {
        synchronized(app.server.store()) {
            val line = app.server.store().find("CmmProductInOrder", 1)
            repeat(20) { app.server.store().insert("CmmProductInOrder", line.deepCopy()) }
        }
        openBill()
        assertTrue(app.texts().contains("￥0.21"))
        val list = app.view<RefreshPageListView>(R.id.refreshLayout)
        val entries = (list.recView.adapter as BaseQuickAdapter<*, *>).data
        // The first page holds 20 entries, and loading more adds the 21st.
        assertEquals(20, entries.size)
        list.autoLoadMore()
        app.waitUntil("the second page") { entries.size == 21 }
    }
}

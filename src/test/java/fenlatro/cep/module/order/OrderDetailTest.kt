/*
 * Checks order detail screens, opened by order code through openOrder, and the order's status in
 * the stub store afterwards. shown reports whether a view with the given id is in the screen's
 * view list, which lets tests tell which action buttons an order offers. Status numbers are read
 * back with row, so a test can compare them before and after the app talks to the server.
 */
package fenlatro.cep.module.order

import fenlatro.cep.R
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import soapstub.Store

@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {
    @get:Rule
    val app = AppRule()

    private fun shown(id: Int) = app.views().any { it.id == id }

    @Test
    fun cancelAnUnpaidOrder() {
        app.openOrder("13800000002", "CEP000000000002")
        assertTrue(app.texts().containsAll(listOf("未支付", "急救技能培训", "支付总额：20.00", "取消订单", "去支付")))
        // The payment block is absent for an unpaid order.
        assertFalse(shown(R.id.llPayInfo))

        app.clickText("取消订单")
        app.clickText("确定")
        app.shows("订单已取消")
        assertTrue(app.texts().contains("已取消"))
        assertFalse(shown(R.id.tvCancelOrder) || shown(R.id.tvSubmitPay))
        // After the cancel, order 2 has status 4 on the server.
        assertEquals(4, Store.i(app.row("CmmOrder", 2), "Status"))
    }

    @Test
    fun aPaidOrderShowsItsPaymentAndOffersARefundUntilItsDeadline() {
        app.openOrder("13800000002", "CEP000000000001")
        assertTrue(app.texts().containsAll(listOf("已支付", "支付方式：微信支付", "申请退款")))
        assertFalse(shown(R.id.tvCancelOrder) || shown(R.id.tvSubmitPay) || shown(R.id.tvRefundOverdue))

        // Moves campaign 3's refund deadline one minute into the past. Going back and reopening
        // the order makes the detail load again with the new date.
        synchronized(app.server.store()) { app.server.store().find("CmmCampaign", 3).addProperty("RefundEndDate", Store.format(java.util.Date(System.currentTimeMillis() - 60_000))) }
        app.back()
        app.clickText("订单编号：CEP000000000001")
        app.shows("摄影提高课")
        assertTrue(shown(R.id.tvRefundOverdue))
        assertFalse(shown(R.id.tvRefundApply))
    }

    @Test
    fun aCancelTheServerRefusesLeavesTheOrder() {
        app.openOrder("13800000002", "CEP000000000002")
        // Marking the order paid behind the app's back makes the server refuse the cancel.
        app.setOrderPaid(2)
        app.clickText("取消订单")
        app.clickText("确定")
        app.waitUntil("the refusal") { toast() == "该订单不能取消" }
        // Status 3, as setOrderPaid set it, so the refused cancel changed nothing.
        assertEquals(3, Store.i(app.row("CmmOrder", 2), "Status"))
    }
}

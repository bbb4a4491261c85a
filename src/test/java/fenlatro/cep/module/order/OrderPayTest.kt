/*
 * Checks paying an order through WeChat. With no WeChat client installed under test, the app only
 * shows a toast. The test then sends the answer itself through weChatPayAnswers. Whether the app
 * reports success depends on the order's status in the store, which setOrderPaid changes, and not
 * on the answer's error code. payOrder2 opens order 2 of the second account and moves to the pay
 * screen.
 */
package fenlatro.cep.module.order

import fenlatro.cep.R
import fenlatro.cep.module.order.orderDetail.OrderDetailActivity
import fenlatro.cep.module.order.orderPay.OrderPayActivity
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
class OrderPayTest {
    @get:Rule
    val app = AppRule()

    private fun payOrder2() {
        app.openOrder("13800000002", "CEP000000000002")
        app.clickText("去支付")
        app.reach(OrderPayActivity::class.java)
    }

    @Test
    fun payAnOrderWithWeChatStaysUnpaid() {
        payOrder2()
        assertTrue(app.texts().containsAll(listOf("急救技能培训", "微信支付", "合计：¥20.00")))
        app.clickText("立即支付(1)")
        // Waiting for this toast shows that the app tried to start WeChat, so the order has been
        // booked.
        app.waitUntil("WeChat called") { toast() == "您还未安装微信客户端" }

        // An error code of 0 alone still shows "支付失败" while the server keeps status 1.
        app.weChatPayAnswers(0)
        app.shows("支付失败")
        assertEquals(OrderPayActivity::class.java, app.activity.javaClass)
        assertEquals(1, Store.i(app.row("CmmOrder", 2), "Status"))
    }

    @Test
    fun aPaidOrderShowsPaid() {
        payOrder2()
        app.clickText("立即支付(1)")
        // Marking the order paid before the answer arrives makes the app report "支付完成".
        app.setOrderPaid(2)
        app.weChatPayAnswers(0)
        app.shows("支付完成")
        app.clickText("确定")
        app.reach(OrderDetailActivity::class.java)
        app.shows("支付方式：微信支付")
        assertTrue(app.texts().contains("已支付"))
        assertFalse(app.views().any { it.id == R.id.tvSubmitPay })
    }

    @Test
    fun anOrderCancelledMeanwhileIsBookedAnew() {
        payOrder2()
        // Status 4 before paying makes the app book a new order.
        synchronized(app.server.store()) { app.server.store().find("CmmOrder", 2).addProperty("Status", 4) }
        app.clickText("立即支付(1)")
        app.waitUntil("WeChat called") { toast() == "您还未安装微信客户端" }
        val booked = synchronized(app.server.store()) { app.server.store().where("CmmOrder", "Purchaser", 2).map { it.deepCopy() } }
        // The three orders of purchaser 2 in store order: paid order 1 (3), cancelled order 2 (4)
        // and the new unpaid order (1).
        assertEquals(listOf(3, 4, 1), booked.map { Store.i(it, "Status") })
        // The new order's line is for product 5, the product order 2 held.
        assertEquals(5, Store.i(app.server.store().first("CmmProductInOrder", "OrderID", Store.i(booked.last(), "SysID")), "ProductID"))
    }
}

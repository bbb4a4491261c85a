/*
 * Checks refund applications for paid order 1. openRefund opens the order, moves to the refund
 * screen and picks a reason from its list. submit confirms the application, accepts the success
 * dialog and waits until the order detail screen is back. The results are read from the order line
 * in the stub store.
 */
package fenlatro.cep.module.order

import fenlatro.cep.R
import fenlatro.cep.module.order.orderDetail.OrderDetailActivity
import fenlatro.cep.module.order.refundApply.RefundApplyActivity
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import soapstub.Store

@RunWith(RobolectricTestRunner::class)
class RefundApplyTest {
    @get:Rule
    val app = AppRule()

    private fun openRefund(reason: String) {
        app.openOrder("13800000002", "CEP000000000001")
        app.clickText("申请退款")
        app.reach(RefundApplyActivity::class.java)
        app.click(R.id.llRefundReson)
        app.clickText(reason)
    }

    private fun submit() {
        app.clickText("提交申请")
        app.clickText("确定")
        app.shows("退款申请成功")
        app.clickText("确定")
        app.reach(OrderDetailActivity::class.java)
    }

    @Test
    fun applyForARefundWithAReason() {
        openRefund("时间冲突")
        // The form shows the product, its price and the applicant's name and phone from the
        // account.
        assertTrue(app.texts().containsAll(listOf("摄影提高课", "￥0.01", "李明", "13800000002", "时间冲突")))
        submit()
        app.shows("已申请")
        app.clickText("退款详情")
        assertTrue(app.texts().containsAll(listOf("申请人：李明", "申请电话：13800000002", "退款原因：时间冲突。")))
        assertEquals(1, Store.i(app.row("CmmProductInOrder", 1), "RefundStatus"))
    }

    @Test
    fun theOtherReasonNeedsADescriptionAndSendsItAlone() {
        openRefund("其他")
        app.clickText("提交申请")
        // With "其他" and no description, submitting only shows this toast.
        assertEquals("您选择了其他原因退款，请输入补充说明。", toast())
        app.type(R.id.eRefundDescriptions, "家中有事")
        submit()
        // With "其他", the typed description alone is stored as the reason.
        assertEquals("家中有事", Store.s(app.row("CmmProductInOrder", 1), "RefundReson"))
    }
}

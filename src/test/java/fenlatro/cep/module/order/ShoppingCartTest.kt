/*
 * Checks the shopping cart of the first account, which holds one seeded item priced 20.00.
 * addToCart puts further items into the store before the cart opens. Tests toggle rows with
 * select, read the header and totals with totals, and count the account's cart rows in the store
 * with cart. Checking out books an order and empties the cart before any payment. A booking
 * refused for one item keeps every row.
 */
package fenlatro.cep.module.order

import android.view.View
import com.google.gson.JsonObject
import fenlatro.cep.R
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.module.order.orderPay.OrderPayActivity
import fenlatro.cep.module.shoppingCart.ShoppingCartActivity
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import soapstub.Store

@RunWith(RobolectricTestRunner::class)
class ShoppingCartTest {
    @get:Rule
    val app = AppRule()

    /**
     * Adds one cart row for community user 1, with the campaign id used as the product id.
     */
    private fun addToCart(campaignID: Int, price: String, online: Boolean) = synchronized(app.server.store()) {
        app.server.store().insert("CmmShoppingCart", JsonObject().apply {
            addProperty("ProductID", campaignID)
            addProperty("ProductType", 1)
            addProperty("Price", price)
            addProperty("IsJoinOnline", online)
            addProperty("CommunityUserID", 1)
            addProperty("AddTime", Store.now())
        })
    }

    private fun openCart() {
        app.openMine(R.id.rlShoppingCart, "13800000001")
        app.reach(ShoppingCartActivity::class.java)
        app.shows("急救技能培训")
    }

    /** The select box of row [index] (0 is the group's header). */
    private fun select(index: Int) = app.click(app.views().filter { it.id == R.id.imgSelect }[index])

    private fun cart() = synchronized(app.server.store()) { app.server.store().where("CmmShoppingCart", "CommunityUserID", 1).size }

    /**
     * The "购物车(n)" count, the total and the pay button's count, in screen order.
     */
    private fun totals() = app.texts().filter { it.startsWith("合计") || it.startsWith("去支付") || it.startsWith("购物车") }

    @Test
    fun checkOutFromTheCart() {
        openCart()
        assertEquals(listOf("购物车(1)", "合计：￥0.00", "去支付(0)"), totals())
        select(0)
        assertEquals(listOf("购物车(1)", "合计：￥20.00", "去支付(1)"), totals())
        app.clickText("去支付(1)")
        app.reach(OrderPayActivity::class.java)
        app.clickText("立即支付(1)")
        app.waitUntil("WeChat called") { toast() == "您还未安装微信客户端" }
        val order = synchronized(app.server.store()) { app.server.store().where("CmmOrder", "Purchaser", 1).single().deepCopy() }
        assertEquals(1, Store.i(order, "Status"))
        // The cart is emptied as soon as the order is booked, before payment.
        assertEquals(0, cart())

        app.setOrderPaid(Store.i(order, "SysID"))
        app.weChatPayAnswers(0)
        app.clickText("确定")
        app.reach(ShoppingCartActivity::class.java)
        app.shows("购物车是空的")
    }

    @Test
    fun theTotalFollowsTheSelection() {
        addToCart(3, "0.01", true)
        openCart()
        // Row 2 is the added 0.01 item and row 1 is the seeded 20.00 item, so both together total
        // 20.01.
        select(2)
        assertEquals(listOf("购物车(2)", "合计：￥0.01", "去支付(1)"), totals())
        select(1)
        assertEquals(listOf("购物车(2)", "合计：￥20.01", "去支付(2)"), totals())
        // With every item selected, the header's box clears them all.
        select(0)
        assertEquals(listOf("购物车(2)", "合计：￥0.00", "去支付(0)"), totals())
    }

    @Test
    fun deleteOneDeleteTheSelectedAndClear() {
        addToCart(3, "0.01", true)
        addToCart(2, "0.00", false)
        openCart()
        // Deletes the first row with a "删除" button, leaving 2 of 3.
        app.clickText("删除")
        app.waitUntil("one deleted") { "购物车(2)" in app.texts() }
        select(1)
        app.click(R.id.tvMultiDelete)
        app.clickText("确定")
        app.waitUntil("the selected deleted") { "购物车(1)" in app.texts() }
        assertEquals(1, cart())
        app.clickText("清空")
        app.clickText("确定")
        app.shows("购物车是空的")
        assertEquals(0, cart())
    }

    @Test
    fun bookingErrorsShowOnTheirItemsAndKeepTheCart() {
        addToCart(6, "0.00", false)
        openCart()
        select(0)
        app.clickText("去支付(2)")
        app.reach(OrderPayActivity::class.java)
        app.clickText("立即支付(2)")
        app.shows("部分活动无法下单")
        assertTrue(app.texts().contains("活动不在报名时间内"))
        assertEquals(2, cart())
    }

    @Test
    fun tappingAnItemOpensItsCampaign() {
        openCart()
        // Picks an item row, not the header, by finding a select box whose parent also holds a
        // body view, then taps that row.
        app.click(app.views().first { it.id == R.id.imgSelect && (it.parent as View).findViewById<View>(R.id.llBodyView) != null }.parent as View)
        app.reach(CampaignDetailActivity::class.java)
    }
}

package fenlatro.cep.module.order

import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import fenlatro.cep.testing.AppRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import soapstub.Store

/** Opens the "我的" tab's entry [id] from the app's start, logging in as [account] through the app's login gate. */
fun AppRule.openMine(id: Int, account: String) {
    launch()
    clickText("我的")
    click(id)
    login(account)
}

/** Opens order [code] of [account] from the "我的" tab's order list. */
fun AppRule.openOrder(account: String, code: String) {
    openMine(fenlatro.cep.R.id.rlOrder, account)
    reach(fenlatro.cep.module.order.orderList.OrderActivity::class.java)
    shows(code)
    clickText("订单编号：$code")
    reach(fenlatro.cep.module.order.orderDetail.OrderDetailActivity::class.java)
    settle()
}

/** A row of the server's table [table], read under the store's lock. */
fun AppRule.row(table: String, sysID: Int) = synchronized(server.store()) { server.store().find(table, sysID).deepCopy() }

/** Follows the app until [screen] is on top. */
fun AppRule.reach(screen: Class<*>) = waitUntil("${screen.simpleName}: ${texts()}") { screen.isInstance(follow()) }

/** Waits until the app shows [text]. */
fun AppRule.shows(text: String) = waitUntil("\"$text\" in ${texts()}") { follow(); texts().any { it.contains(text) } }

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Test-side change of the server's data: marks order [orderID] paid, as the payment provider's notice would. */
fun AppRule.setOrderPaid(orderID: Int) {
    synchronized(server.store()) {
        server.store().find("CmmOrder", orderID).apply {
            addProperty("Status", 3)
            addProperty("PayTime", Store.now())
        }
    }
}

/** Hands WeChat's pay answer to the app's wxapi entry the way WeChat sends it. */
fun AppRule.weChatPayAnswers(errCode: Int) {
    val bundle = Bundle()
    PayResp().apply { this.errCode = errCode }.toBundle(bundle)
    MMessageActV2.send(app, MMessageActV2.Args().apply {
        targetPkgName = app.packageName
        targetClassName = "${app.packageName}.wxapi.WXPayEntryActivity"
        this.bundle = bundle
    })
    start(shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token"))
}

/** Selects tab [index] as a tap does and lets the pager's scroll run (it moves while drawn). */
fun AppRule.selectTab(index: Int) {
    view<com.google.android.material.tabs.TabLayout>(fenlatro.cep.R.id.tabLayout).getTabAt(index)!!.select()
    settle()
    val decor = activity.window.decorView
    decor.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
    settle()
}

/*
 * Exercises the campaign detail screen end to end against the stubbed server. open() logs in and
 * walks home category to campaign, and tap() and tab() wait for asynchronously filled lists and
 * pager pages before clicking. Tests then check enrolment, cancellation, the cart, groups,
 * attachments and finished schedules by reading rows back from the server store under its lock.
 * Some tests edit store rows before opening the screen, so the app's requests see the changed
 * data.
 */
package fenlatro.cep.module.campaignDetail

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import fenlatro.cep.R
import fenlatro.cep.module.campaignDetail.content.contentDescription.ContentDescriptionActivity
import fenlatro.cep.module.chat.groupChat.GroupChatActivity
import fenlatro.cep.module.information.informationDetail.CamInformationDetailActivity
import fenlatro.cep.module.live.LiveActivity
import fenlatro.cep.module.order.orderPay.OrderPayActivity
import fenlatro.cep.testing.AppRule
import fenlatro.cep.util.fileDisplay.tbsSreader.activity.TBSFileDisplayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import soapstub.Store

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class CampaignDetailActivityTest {
    @get:Rule val app = AppRule()

    /** From the launcher: log in as [account], pick the home category, then the campaign. */
    private fun open(account: String, category: String, campaign: String) {
        app.launch()
        app.login(account)
        tap(category)
        tap(campaign)
        assertEquals(CampaignDetailActivity::class.java, app.activity.javaClass)
    }

    /** Clicks [text] once the screen shows it (lists fill in after their requests). */
    private fun tap(text: String) {
        // The label is matched after trimming, so padded text still counts as shown. The wait
        // repeats until the request that fills the list has rendered it.
        app.waitUntil(text) { app.views().any { it is TextView && it.text.toString().trim() == text } }
        app.clickText(text)
    }

    /** Picks the tab [title] and waits for the page to show [shown] (nothing draws, so the pager's scroll is stepped here). */
    private fun tab(title: String, vararg shown: String) {
        app.clickText(title)
        val pager = app.view<ViewPager>(R.id.viewPager)
        // Each poll steps the pager's scroller by calling computeScroll. The wait ends only when
        // every text in shown is on screen at once.
        app.waitUntil("$title page") { pager.computeScroll(); app.texts().containsAll(shown.toList()) }
    }

    /**
     * Runs under the store's lock because the server side writes the same tables. It returns the
     * latest enrolment row of campaignID whose Register equals user, or null when there is none;
     * for example, enrolment(2, 1) looks up user 1 in campaign 2.
     */
    private fun enrolment(campaignID: Int, user: Int): JsonObject? = synchronized(app.server.store()) {
        app.server.store().where("CmmEnrollUsersInCampaign", "CampaignID", campaignID).lastOrNull { Store.i(it, "Register") == user }
    }

    @Test
    fun tabsAttachmentsAndContentDescription() {
        open("13800000002", "讲座", "家庭理财入门讲座")
        assertTrue(app.texts().containsAll(listOf("所在分组：第一小组", "活动承办方　示例社区", "理财讲义.pdf")))
        var row: View = app.views().first { it is TextView && it.text.toString() == "理财讲义.pdf" }
        // The file name's TextView is not itself clickable, so the loop climbs parents until it
        // reaches the clickable row.
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        // nextStartedActivity only records the started intent, so the check compares the target
        // class name without showing that viewer.
        val opened = shadowOf(app.app).nextStartedActivity
        assertEquals(TBSFileDisplayActivity::class.java.name, opened.component?.className)

        tab("内容", "张老师", "培训教师", "第一讲课件.pdf")
        app.click(app.views().first { it.id == R.id.tvContentDescription })
        assertEquals(ContentDescriptionActivity::class.java, app.activity.javaClass)
        assertTrue(app.texts().contains("第一讲：家庭预算"))
        app.back()

        tab("资讯", "【通知】讲座须知")
        app.clickText("【通知】讲座须知")
        assertEquals(CamInformationDetailActivity::class.java, app.activity.javaClass)
    }

    @Test
    fun enrolInFreeCampaignOffline() {
        open("13800000001", "学习班", "书法学习班")
        app.clickText("报名")
        app.clickText("面授班")
        app.clickText("确定")
        assertTrue(app.texts().contains("报名成功"))
        // Choosing 面授班 makes the stored enrolment's IsJoinOnline false.
        assertFalse(Store.b(enrolment(2, 1)!!, "IsJoinOnline"))
    }

    @Test
    fun enrolmentRefusedWhenTheServerSaysSo() {
        // A registration limit of 1 on campaign 2 is set before the screen opens, so the server
        // refuses and no enrolment row is written for user 1.
        synchronized(app.server.store()) { app.server.store().find("CmmCampaign", 2).addProperty("OfflineRegistrationLimit", 1) }
        open("13800000001", "学习班", "书法学习班")
        app.clickText("报名")
        app.clickText("面授班")
        app.clickText("确定")
        assertTrue(app.texts().contains("报名人数已满"))
        assertNull(enrolment(2, 1))
    }

    @Test
    fun cancelEnrolment() {
        open("13800000002", "学习班", "书法学习班")
        app.clickText("取消报名")
        app.clickText("确定")
        assertTrue(app.texts().contains("取消报名成功"))
        // Cancelling keeps user 2's enrolment row and sets its Status to 4.
        assertEquals(4, Store.i(enrolment(2, 2)!!, "Status"))
    }

    @Test
    fun addToCartThenPay() {
        open("13800000001", "学习班", "摄影提高课")
        app.clickText("加入购物车")
        assertTrue(app.texts().contains("网络班 ￥0.01"))
        app.clickText("确定")
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast())
        // The newest cart row of user 1 must be product 3 at the price string "0.01" shown in the
        // dialog.
        val cart = synchronized(app.server.store()) { app.server.store().where("CmmShoppingCart", "CommunityUserID", 1).last() }
        assertEquals(3, Store.i(cart, "ProductID"))
        assertEquals("0.01", Store.s(cart, "Price"))

        app.clickText("报名")
        app.clickText("确定")
        assertEquals(OrderPayActivity::class.java, app.activity.javaClass)
    }

    @Test
    fun scheduleDialogPutsTheCampaignOnTheCartOnline() {
        open("13800000001", "学习班", "摄影提高课")
        // The same schedule is added twice. The reset between rounds stops the second wait from
        // matching the first toast, and the final check still expects exactly one cart row for
        // product 3, priced 0.01 and joined online.
        repeat(2) {
            app.click(R.id.llScheduleHead)
            app.clickText("网络班")
            app.clickText("确定")
            app.waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "已加入购物车" }
            ShadowToast.reset()
        }
        val cart = synchronized(app.server.store()) { app.server.store().where("CmmShoppingCart", "CommunityUserID", 1).filter { Store.i(it, "ProductID") == 3 } }
        assertEquals(listOf(listOf<Any?>(3, "0.01", true)), cart.map { listOf(Store.i(it, "ProductID"), Store.s(it, "Price"), Store.b(it, "IsJoinOnline")) })
    }

    @Test
    fun groupMembers() {
        open("13800000002", "讲座", "家庭理财入门讲座")
        tab("分组", "第一小组")
        app.clickText("第一小组")
        assertTrue(app.texts().containsAll(listOf("张老师", "李明", "王芳")))
    }

    @Test
    fun openGroupChat() {
        open("13800000002", "讲座", "家庭理财入门讲座")
        app.clickText("所在分组：第一小组")
        assertEquals(GroupChatActivity::class.java, app.activity.javaClass)
    }

    @Test
    fun finishedScheduleOpensItsPlayback() {
        // Registers the path of attachment 1 with a 600,000 ms duration so the shadow media player
        // can prepare and play it when the playback opens.
        val path = app.server.store().find("CmmAttachmentsInCampaign", 1).get("AttachmentPath").asString
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path), org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600_000, 0))
        open("13800000002", "讲座", "往期健康讲座")
        app.click(app.view<RecyclerView>(R.id.recSchedule).getChildAt(0))
        assertEquals(LiveActivity::class.java, app.activity.javaClass)
        // The first row of the schedule list is finished, so clicking it opens LiveActivity with
        // PlayBackAttachmentID 1.
        assertEquals(1, app.activity.intent.getIntExtra("PlayBackAttachmentID", 0))
        assertTrue(app.texts().contains("健康饮食回放.mp4"))
        assertTrue((app.activity as LiveActivity).getVideoView().isPlaying)
    }

    @Test
    fun offlineTagOfAFinishedScheduleOnlyTellsItIsOver() {
        app.launch()
        app.login("13800000001")
        // The detail screen is started directly with CampaignID 2, and the same intent is reused
        // for both visits.
        val detail = Intent(app.activity, CampaignDetailActivity::class.java).putExtra("CampaignID", 2)
        app.start(detail)
        app.click(R.id.tvJoinTypeOffLine)
        assertTrue(app.texts().contains("参加方式"))
        app.back()

        // Moves schedule 3 into the past: it starts 10,800,000 ms before now and ends 3,600,000 ms
        // before now. On the second visit the offline tag only shows a toast and no join dialog.
        synchronized(app.server.store()) {
            app.server.store().find("CmmContentScheduleSettingsInCampaign", 3).apply {
                addProperty("StartTime", Store.format(java.util.Date(System.currentTimeMillis() - 3 * 3600_000)))
                addProperty("EndTime", Store.format(java.util.Date(System.currentTimeMillis() - 3600_000)))
            }
        }
        app.start(detail)
        app.click(R.id.tvJoinTypeOffLine)
        assertEquals("课程已结束，无法报名参加", ShadowToast.getTextOfLatestToast())
        assertFalse(app.texts().contains("参加方式"))
    }
}

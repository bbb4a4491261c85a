/*
 * Tests live classes and playbacks with the stubbed server and the shadow media player.
 * Time-driven uploads run on an RxJava TestScheduler installed as the computation scheduler after
 * login, so tick() decides when watch time is sent. schedule() moves class 1's times relative to
 * now and removes user 2's sign-in for it. Other tests cover manager moderation, QR sign-in,
 * recorded "fake live" joins and per-group sign-in lists.
 */
package fenlatro.cep.module.live

import fenlatro.cep.R
import fenlatro.cep.testing.AppRule
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import soapstub.Store
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class LiveTest {
    @get:Rule
    val app = AppRule()
    /**
     * Virtual clock; it only moves when tick() advances it.
     */
    private val clock = TestScheduler()

    @After
    fun resetClock() {
        // Removes the handler after each test, so later tests get RxJava's own computation
        // scheduler again.
        RxJavaPlugins.setComputationSchedulerHandler(null)
    }

    /**
     * Media the app plays must be registered first, or the shadow player cannot prepare it.
     */
    private fun media(path: String, durationMs: Int) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(durationMs, 0))

    private fun tick(sec: Long) {
        // Advances the virtual clock, then settles the app so callbacks fired by the timers are
        // run.
        clock.advanceTimeBy(sec, TimeUnit.SECONDS)
        app.settle()
    }

    /** Logs in from the app's start and opens today's class from the study tab's course calendar. */
    private fun openTodaysClass(account: String): LiveActivity {
        app.launch()
        app.login(account)
        app.clickText("学习")
        // Installed after login and just before the live screen opens, so the live screen's timers
        // use the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        return app.click(R.id.llJumpToLive) as LiveActivity
    }

    @Test
    fun watchLiveClassUploadsWatchTime() {
        media(Store.s(app.server.store().find("CmmContentInCampaign", 1), "BroadcastAddress"), 600_000)
        val live = openTodaysClass("13800000002")
        assertTrue(live.getVideoView().isPlaying)
        tick(1)
        tick(15)
        val row = app.server.store().where("CmmSignInInCampaign", "SignInUser", 2).first { Store.i(it, "ContentScheduleSettingsInCampaignID") == 1 }
        // User 2's row starts with a LiveDuration of 1800. After 1 s and then 15 s of virtual time
        // the upload makes it 1800 + 15.
        app.waitUntil("the watch time upload") { Store.i(row, "LiveDuration") != 1800 }
        assertEquals(1800 + 15, Store.i(row, "LiveDuration"))
    }

    /**
     * start and end are offsets from now in units of unitMs, in minutes by default; for example,
     * schedule(10, 60) runs from 10 to 60 minutes ahead. Removing user 2's sign-in row makes every
     * visit start unsigned.
     */
    private fun schedule(start: Long, end: Long, unitMs: Long = 60_000) = synchronized(app.server.store()) {
        val sc = app.server.store().find("CmmContentScheduleSettingsInCampaign", 1)
        val now = System.currentTimeMillis()
        sc.addProperty("StartTime", Store.format(java.util.Date(now + start * unitMs)))
        sc.addProperty("EndTime", Store.format(java.util.Date(now + end * unitMs)))
        app.server.store().table("CmmSignInInCampaign").removeIf { Store.i(it, "SignInUser") == 2 && Store.i(it, "ContentScheduleSettingsInCampaignID") == 1 }
    }

    private fun openClass(): LiveActivity {
        LiveActivity.startAty(app.activity, 1, 1)
        // follow() brings up the activity that startAty launched, and its result is the live
        // screen.
        return app.follow() as LiveActivity
    }

    @Test
    fun serverTimeDecidesLiveStateAndSignIn() {
        app.launch()
        app.login("13800000002")
        // A class 10 to 60 minutes ahead shows the not-started text, and its sign button does not
        // take clicks.
        schedule(10, 60)
        openClass()
        assertTrue(app.texts().toString(), "直播还未开始，请稍后..." in app.texts())
        val sign = app.view<android.widget.TextView>(R.id.tvSign)
        assertEquals("未签到", sign.text.toString())
        assertFalse(sign.isClickable)
        app.back()
        // A class that ended a minute ago shows the ended text and stays unsigned.
        schedule(-60, -1)
        openClass()
        assertTrue(app.texts().toString(), "直播已结束！" in app.texts())
        assertEquals("未签到", app.view<android.widget.TextView>(R.id.tvSign).text.toString())
        app.back()
        // A running class is signed online from the sign button's menu. The store then holds a
        // sign-in time for user 2.
        schedule(-60, 60)
        media(Store.s(app.server.store().find("CmmContentInCampaign", 1), "BroadcastAddress"), 600_000)
        openClass()
        app.click(R.id.tvSign)
        app.clickText("线上签到")
        assertTrue(app.texts().toString(), app.view<android.widget.TextView>(R.id.tvSign).text.startsWith("已签到"))
        assertTrue(app.server.store().where("CmmSignInInCampaign", "SignInUser", 2).any { Store.i(it, "ContentScheduleSettingsInCampaignID") == 1 && Store.s(it, "SignInTime") != null })
    }

    @Test
    fun aClassLeftBeforeItsStartPlaysOnReturnOnceStarted() {
        app.launch()
        app.login("13800000002")
        // Starts in 5 s: the live opens 5 minutes before the scheduled time.
        val startsAt = System.currentTimeMillis() + 5000
        // With 1000 ms units the class starts 305 s from now.
        schedule(305, 3600, 1000)
        media(Store.s(app.server.store().find("CmmContentInCampaign", 1), "BroadcastAddress"), 600_000)
        val live = openClass()
        assertTrue(app.texts().toString(), "直播还未开始，请稍后..." in app.texts())
        app.start(android.content.Intent(live, fenlatro.cep.module.setting.SettingActivity::class.java))
        // Another activity covers the live screen while the opening time passes. Coming back must
        // start playback.
        app.waitUntil("the start") { System.currentTimeMillis() > startsAt + 1000 }
        assertTrue(app.back() === live)
        assertTrue(live.getVideoView().isPlaying)
    }

    @Test
    fun aPlaybackThatCannotPlayShowsTheFailure() {
        app.launch()
        app.login("13800000002")
        // A playback whose media was never registered, so the player fails and the failure text
        // shows.
        LiveActivity.startAty(app.activity, 4, 5, 1)
        app.follow()
        assertTrue(app.texts().toString(), "播放失败!" in app.texts())
    }

    private fun showTab(title: String) {
        app.clickText(title)
        val pager = app.views().filterIsInstance<androidx.viewpager.widget.ViewPager>().first()
        // The page counts as shown once the scroll offset equals currentItem times the pager
        // width.
        app.waitUntil("tab $title") { pager.computeScroll(); pager.scrollX == pager.currentItem * pager.width }
    }

    @Test
    fun managerChatsBansPinsAndStopsChat() {
        media(Store.s(app.server.store().find("CmmContentInCampaign", 1), "BroadcastAddress"), 600_000)
        openTodaysClass("13800000001")
        showTab("互动")
        tick(1)
        assertTrue(app.texts().toString(), "老师好" in app.texts())
        app.type(R.id.bar_edit_text, "大家好")
        app.click(R.id.bar_btn_send)
        assertTrue(app.texts().toString(), "大家好" in app.texts())
        val msg = app.views().first { it is android.widget.TextView && it.text.toString() == "老师好" }
        var item = msg
        while (item.id != R.id.rlMsgTypeContent) item = item.parent as android.view.View
        item.performLongClick()
        app.clickText("禁言")
        val row = app.server.store().where("CmmSignInInCampaign", "SignInUser", 2).first { Store.i(it, "ContentScheduleSettingsInCampaignID") == 1 }
        // Banning a live chat message sets IsBannedChat on the sender's sign-in row for class 1.
        assertTrue(Store.b(row, "IsBannedChat"))
        item.performLongClick()
        app.clickText("置顶")
        assertTrue(Store.b(app.server.store().find("CmmLiveIMInCampaign", 2), "IsTop"))
        app.click(R.id.tvMsgSettingTopMenu)
        app.waitUntil("the pinned list") { pinned().any { it.text.endsWith("老师好") } }
        // The cancel button sits two levels above the message text, inside the row's layout.
        app.click(pinned().first { it.text.endsWith("老师好") }.let { (it.parent.parent as android.view.View).findViewById<android.view.View>(R.id.tvCancelTop)!! })
        app.waitUntil("unpinned") { !Store.b(app.server.store().find("CmmLiveIMInCampaign", 2), "IsTop") }
        // Closes the pinned list so it can be reopened and read again.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        app.click(R.id.tvMsgSettingTopMenu)
        app.waitUntil("the pinned list again") { pinned().isNotEmpty() }
        // After unpinning, only the other pinned message remains. Its text after the full-width
        // colon is compared.
        assertEquals(listOf("欢迎大家来到直播间"), pinned().map { it.text.toString().substringAfter("：") })
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        // The send-enable toggle turns off chat for the whole class: AllowChat becomes false and
        // the screen shows the chat-off text.
        app.click(R.id.tvMsgSendEnableChange)
        assertFalse(Store.b(app.server.store().find("CmmContentScheduleSettingsInCampaign", 1), "AllowChat"))
        assertTrue(app.texts().toString(), "全员禁言中" in app.texts())
    }

    /** The message texts of the pinned-message list (置顶列表) that is open. */
    private fun pinned() = app.views().filter { it.id == R.id.recList && it.rootView !== app.activity.window.decorView }
        .flatMap { list -> (list as android.view.ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } } }
        .map { row -> row.findViewById<android.widget.TextView>(R.id.tvMsg)!! }

    /** Puts a QR code of [code] before the scanner's camera stand-in, then scans from the study tab. */
    private fun scan(code: String) {
        // Encodes the code as a 300×300 matrix and paints each module black or white into a
        // bitmap. The bitmap is saved as a PNG temp file.
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(code, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300)
        val picture = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) picture.setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        val file = java.io.File.createTempFile("qrcode", ".png").apply { deleteOnExit() }
        file.outputStream().use { picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // The scan path reads this property, and the finally block clears it even if the scan
        // fails, so later tests do not scan the same image.
        System.setProperty("cep.scanImage", file.path)
        try {
            app.click(R.id.imgScan)
            app.follow()
        } finally {
            System.clearProperty("cep.scanImage")
        }
    }

    @Test
    fun scanClassCodeToSignIn() {
        app.launch()
        app.login("13800000002")
        schedule(-60, 60)
        app.clickText("学习")
        scan("https://cep.example/sign?QRCodePageType=2&CampaignID=1&CampaignContentID=1&CampaignContentScheduleSettingID=1")
        assertTrue(app.activity is fenlatro.cep.module.scanSign.ScanSignActivity)
        assertTrue(app.texts().toString(), "第一讲：家庭预算" in app.texts())
        app.click(R.id.tvSign)
        assertTrue(app.texts().toString(), app.view<android.widget.TextView>(R.id.tvSign).text.startsWith("已签到"))
        assertTrue(app.server.store().where("CmmSignInInCampaign", "SignInUser", 2).any { Store.i(it, "ContentScheduleSettingsInCampaignID") == 1 && Store.s(it, "SignInTime") != null })
        app.back()
        // A code of another shape is rejected with the unrecognised text, and no sign screen
        // opens.
        scan("https://cep.example/other?id=7")
        assertTrue(app.texts().toString(), "无法识别的二维码" in app.texts())
        assertFalse(app.activity is fenlatro.cep.module.scanSign.ScanSignActivity)
    }

    @Test
    fun recordedLiveJoinsAtTheScheduledPositionAndPlaybackUploadsWatchTime() {
        val store = app.server.store()
        val files = store.filesURL
        synchronized(store) {
            // Makes class 1 a recorded live built from two new attachments, lasting 2,400,000 and
            // 3,000,000 ms in display order. Each recording is also registered with the shadow
            // player.
            store.find("CmmContentScheduleSettingsInCampaign", 1).addProperty("IsFakeLive", true)
            listOf(2_400_000 to "fake-a.mp4", 3_000_000 to "fake-b.mp4").forEachIndexed { i, (ms, name) ->
                store.insert("CmmAttachmentsInCampaign", com.google.gson.JsonObject().apply {
                    addProperty("CampaignID", 1)
                    addProperty("ContentScheduleSettingsInCampaignID", 1)
                    addProperty("FileName", name)
                    addProperty("AttachmentPath", files + name)
                    addProperty("IsLive", true)
                    addProperty("DisplayOrder", i + 1)
                    addProperty("PlayDuration", ms)
                })
                media(files + name, ms)
            }
        }
        val live = openTodaysClass("13800000002")
        // Started an hour ago: 40 minutes into the first recording, so 20 minutes into the second.
        assertEquals(3_000_000, live.getVideoView().duration)
        // 1,200,000 ms is 20 minutes, the offset into the second recording.
        assertTrue(live.getVideoView().currentPosition >= 1_200_000)
        assertTrue(live.getVideoView().isPlaying)
        app.back()
        media(Store.s(store.find("CmmAttachmentsInCampaign", 1), "AttachmentPath"), 600_000)
        LiveActivity.startAty(app.activity, 4, 5, 1)
        val playback = app.follow() as LiveActivity
        assertTrue(playback.getVideoView().isPlaying)
        tick(1)
        tick(15)
        // The playback's watch time goes to sign-in row 3. It is checked after 1 s and then 15 s
        // of virtual time, and must equal 15.
        app.waitUntil("the playback time upload") { store.find("CmmSignInInCampaign", 3).has("PlaybackDuration") }
        assertEquals(15, Store.i(store.find("CmmSignInInCampaign", 3), "PlaybackDuration"))
    }

    @Test
    fun managerSeesOnlinePeopleAndSignInPerGroup() {
        media(Store.s(app.server.store().find("CmmContentInCampaign", 1), "BroadcastAddress"), 600_000)
        openTodaysClass("13800000001")
        showTab("参与人员")
        tick(1)
        // Two people are online in today's class.
        assertEquals("2", app.view<android.widget.TextView>(R.id.tvSignInAllCount).text.toString())
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("张老师", "李明")))
        app.back()
        // Opens another class, whose sign-in tab lists groups. In 书法一组 nobody has signed in and
        // one person has not.
        LiveActivity.startAty(app.activity, 2, 3)
        app.follow()
        showTab("签到情况")
        tick(1)
        app.clickText("书法一组")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("已签到(0人)", "未签到(1人)")))
        // The unsigned tab's title includes its count, so it is picked by its full text.
        showTab("未签到(1人)")
        assertTrue(app.texts().toString(), "李明" in app.texts())
    }
}

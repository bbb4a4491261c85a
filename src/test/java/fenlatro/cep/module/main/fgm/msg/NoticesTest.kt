/*
 * Exercises notices end to end: invalidating them by swiping list rows, publishing system and
 * group notices with attachments and date wheels, saving and deleting drafts, the management
 * lists, read receipts and user search. Helpers send raw touch events, draw frames until a pager
 * has scrolled, turn the year wheel and hand a result back for the file chooser. The stub server's
 * store is then read, locked as a whole, to check message Status, reader and attachment rows.
 * Account 13800000001 acts as publisher and group manager, 13800000002 as a plain member.
 */
package fenlatro.cep.module.main.fgm.msg

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import androidx.viewpager.widget.ViewPager
import android.widget.EditText
import android.widget.NumberPicker
import android.view.inputmethod.EditorInfo
import androidx.appcompat.view.menu.ActionMenuItemView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import fenlatro.cep.R
import fenlatro.cep.module.main.clickOnScreen
import fenlatro.cep.module.main.openTab
import fenlatro.cep.testing.AppRule
import fenlatro.cep.view.MyRichEditor
import com.google.gson.JsonObject
import java.io.File
import java.io.RandomAccessFile
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import fenlatro.mvp.applibrary.view.EasySwipeMenuLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticesTest {

    @get:Rule
    val app = AppRule()

    /**
     * Each message-tab test starts the same way: launch, log in as account, then open "信息" through
     * openTab, which ignores tabs on off-screen pages.
     */
    private fun msgTab(account: String) {
        app.launch()
        app.login(account)
        app.openTab("信息")
    }

    /** The list row (a swipe menu) that shows [text]. */
    private fun row(text: String): EasySwipeMenuLayout {
        // Matches the trimmed text exactly, anywhere in the view tree.
        fun find() = app.views().firstOrNull { it is TextView && it.text.toString().trim() == text }
        app.waitUntil("the row \"$text\"") { find() != null }
        var v: View = find()!!
        // Climbs parents up to the swipe layout; if there is none, the cast fails with
        // ClassCastException once a parent is no longer a View.
        while (v !is EasySwipeMenuLayout) v = v.parent as View
        return v
    }

    /** Swipes [row] to the left as a finger does; true when its menu opened. */
    private fun swipe(row: EasySwipeMenuLayout): Boolean {
        // All events share one down time, as the events of one gesture do.
        val t = SystemClock.uptimeMillis()
        val y = row.height / 2f
        fun ev(action: Int, x: Float) = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0)
        // The finger goes down 20px inside the right edge and drags left to 400px inside it, 380px
        // in all (on a 1080px row, from x=1060 to x=680), then lifts there.
        row.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, row.width - 20f))
        for (x in listOf(row.width - 60f, row.width - 200f, row.width - 400f)) row.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x))
        row.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, row.width - 400f))
        // The row has settled when it is closed at scrollX 0 or fully open at the width of its
        // second child, the menu.
        app.waitUntil("the swipe to settle", 2000) { row.scrollX == 0 || row.scrollX == row.getChildAt(1).width }
        // A positive scrollX means the menu stayed open; the plain-member tests expect it back at
        // 0.
        return row.scrollX > 0
    }

    /** Draws frames (nothing else draws here) until [pager] has scrolled to its current page. */
    private fun scrolled(pager: ViewPager) {
        // Draws the whole window into an off-screen bitmap of its size; ViewPager advances its
        // scroller in computeScroll during draw, so each poll moves the page on.
        val decor = app.activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        // Done when the pager sits exactly on its page: page 1 of a 1080px pager ends at scrollX
        // 1080.
        app.waitUntil("the page to scroll") { decor.draw(canvas); pager.scrollX == pager.currentItem * pager.width }
    }

    /**
     * Reads the Status of one CmmMessages row; !! throws if the row has been removed.
     */
    private fun status(msgID: Int): Int = synchronized(app.server.store()) {
        app.server.store().find("CmmMessages", msgID)!!.get("Status").asInt
    }

    @Test
    fun communityAssistantPublisherMakesNoticeInvalid() {
        msgTab("13800000001")
        app.clickText("社区助手")
        assertTrue(app.texts().containsAll(listOf("社区讲座安排通知", "欢迎使用示例社区")))
        val r = row("社区讲座安排通知")
        assertTrue(swipe(r))
        app.click(r.findViewById<View>(R.id.btnDelete)!!)
        app.clickText("确定")
        app.waitUntil("the notice to leave the list") { !app.texts().contains("社区讲座安排通知") }
        // Swiping and confirming leaves row 2 in the store with Status 3 instead of deleting it.
        assertEquals(3, status(2))
    }

    @Test
    fun communityAssistantPlainUserCannotInvalidate() {
        msgTab("13800000002")
        app.clickText("社区助手")
        // The plain member's swipe leaves the row closed.
        assertFalse(swipe(row("社区讲座安排通知")))
        app.savePng("notices-assistant-user")
    }

    /** Turns the year wheel of the date picker that is open by [years] and confirms it. */
    private fun pickYear(years: Int) {
        // Takes the first NumberPicker as the year wheel; it needs a height for the scroll steps
        // below.
        val year = app.views().filterIsInstance<NumberPicker>().first()
        assertTrue(year.height > 0)
        // Scrolls once per year, a third of the wheel's height each time, upward (negative) for
        // positive years. pickYear(-2) on a 300px wheel scrolls +100 twice, and pickYear(0)
        // confirms the value already shown.
        repeat(Math.abs(years)) { year.scrollBy(0, if (years > 0) -year.height / 3 else year.height / 3) }
        app.click(R.id.btnSubmit)
    }

    /** Picks [file] in the system file chooser the open editor started for its attachments. */
    private fun attach(file: Uri) {
        app.clickText("添加附件")
        // The most recent entry in app.outside must be the chooser intent.
        val chooser = app.outside.last()
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.action)
        // Hands file back as the chooser's result, with RESULT_OK, to the activity that started
        // it.
        shadowOf(app.activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(file))
        // follow() lets the editor handle the result before the caller checks it.
        app.follow()
    }

    /**
     * Scans ids 1 to 99 and takes the last row found, the highest SysID present; last() throws if
     * there is none.
     */
    private fun newest(): JsonObject = synchronized(app.server.store()) {
        (1..99).mapNotNull { app.server.store().find("CmmMessages", it) }.last()
    }

    @Test
    fun publisherPublishesSystemNoticeWithCompressedVideo() {
        // An 11 MiB file (11,534,336 bytes) made only by setting its length, in the app's external
        // files directory.
        val video = File(app.app.getExternalFilesDir(null), "lesson.mp4")
        RandomAccessFile(video, "rw").use { it.setLength(11L * 1024 * 1024) }
        msgTab("13800000001")
        app.click(R.id.imgMenu)
        app.clickText("发布系统公告")
        app.type(R.id.etSubject, "暑期课程通知")
        app.view<MyRichEditor>(R.id.richEditor).setHtml("<p>七月开课</p>")
        app.click(R.id.tvCommunityName)
        app.clickText("示例社区·北街")
        app.click(R.id.tvEffectiveTime)
        // Moves the start date one year ahead.
        pickYear(1)
        // The expiry can't be set before the start: the wheel stops one minute after it.
        app.click(R.id.tvIneffectiveTime)
        pickYear(-2)
        attach(Uri.fromFile(video))
        // The attachment list shows the compressed copy's name, prefixed "lesson-COMPRESS-", once
        // it exists.
        app.waitUntil("the compressed video") { app.views().any { it is TextView && it.text.startsWith("lesson-COMPRESS-") } }
        // Kept to tell when the editor has closed.
        val editor = app.activity
        app.click(R.id.flSend)
        app.waitUntil("the editor to close") { app.follow() !== editor }
        val m = newest()
        assertEquals("暑期课程通知", m.get("Subject").asString)
        assertEquals(2, m.get("Status").asInt)
        assertEquals(2, m.get("FromID").asInt)
        // The start set a year out and the expiry held one minute after it give exactly 60,000 ms
        // between the stored times.
        val start = fenlatro.cep.util.CommonHelper.str2Date(m.get("EffectiveTime").asString)!!
        val end = fenlatro.cep.util.CommonHelper.str2Date(m.get("IneffectiveTime").asString)!!
        assertEquals(60_000L, end.time - start.time)
        // 300 days, 25,920,000,000 ms, lies well inside the year the start was moved.
        assertTrue(start.time > System.currentTimeMillis() + 300L * 24 * 3600 * 1000)
        // The newest attachment row among ids 1 to 9 must belong to the new message.
        val file = synchronized(app.server.store()) {
            (1..9).mapNotNull { app.server.store().find("CmmAttachmentsInMessage", it) }.last()
        }
        assertEquals(m.get("SysID").asInt, file.get("MessageID").asInt)
        assertTrue(file.get("FileName").asString.startsWith("lesson-COMPRESS-"))
        assertTrue(file.get("AttachmentPath").asString.isNotEmpty())
    }

    @Test
    fun systemNoticeNeedsSubjectToPublishAndBackSavesDraft() {
        msgTab("13800000001")
        app.click(R.id.imgMenu)
        app.clickText("发布系统公告")
        app.view<MyRichEditor>(R.id.richEditor).setHtml("<p>待定</p>")
        // SysID of the newest message before sending, to show that the refused send stored
        // nothing.
        val before = newest().get("SysID").asInt
        app.click(R.id.flSend)
        // Without a subject the send is refused with this toast.
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast())
        assertEquals(before, newest().get("SysID").asInt)
        // Backing out of the editor offers to save; "保存" keeps a draft.
        app.back()
        val editor = app.activity
        app.clickText("保存")
        app.waitUntil("the draft to be saved") { app.follow() !== editor }
        val m = newest()
        // The draft is stored with Status 1 and the HTML exactly as set.
        assertEquals(1, m.get("Status").asInt)
        assertEquals("<p>待定</p>", m.get("Content").asString)
    }

    @Test
    fun publisherSendsGroupNoticeToGroupMembers() {
        msgTab("13800000001")
        app.click(R.id.imgMenu)
        app.clickText("发群公告")
        app.click(R.id.tvGroupName)
        app.clickText("第一小组")
        app.view<MyRichEditor>(R.id.richEditor).setHtml("<p>周六集合</p>")
        // A content URI from another provider yields no file path, so the attachment is refused
        // with a toast and the notice is sent without it.
        attach(Uri.parse("content://other.provider/x"))
        assertEquals("添加文件失败，获取文件路径失败或文件不存在！", ShadowToast.getTextOfLatestToast())
        // The expiry wheel confirmed as it opens gives the date it shows.
        app.click(R.id.tvIneffectiveTime)
        pickYear(0)
        // Once a date is confirmed, the "永久有效" label is gone.
        assertFalse(app.texts().contains("永久有效"))
        val editor = app.activity
        app.click(R.id.flSend)
        app.waitUntil("the editor to close") { app.follow() !== editor }
        val m = newest()
        assertEquals(3, m.get("CommunityMessageType").asInt)
        assertEquals(1, m.get("FromID").asInt)
        // The expiry is stored as a plain value, not as JSON null; a missing field also fails this
        // check.
        assertTrue(m.get("IneffectiveTime")?.isJsonPrimitive == true)
        // Collects the Reader of each CmmUserRelateToMessage row for the new message, sorted, so
        // the order the server wrote them in does not matter.
        val readers = synchronized(app.server.store()) {
            (1..99).mapNotNull { app.server.store().find("CmmUserRelateToMessage", it) }
                .filter { it.get("MessageID").asInt == m.get("SysID").asInt }.map { it.get("Reader").asInt }.sorted()
        }
        assertEquals(listOf(1, 2, 4), readers)
    }

    @Test
    fun publisherDeletesDraftAndMakesSentNoticeInvalid() {
        msgTab("13800000001")
        app.click(R.id.imgMenu)
        app.clickText("公告管理")
        app.click(R.id.llSystemNoticesManuscript)
        val draft = row("下月活动预告")
        assertTrue(swipe(draft))
        app.click(draft.findViewById<View>(R.id.btnDelete)!!)
        app.clickText("确定")
        assertFalse(app.texts().contains("下月活动预告"))
        // The draft, row 3, is deleted outright, unlike the sent notice below, whose Status
        // becomes 3.
        assertEquals(null, synchronized(app.server.store()) { app.server.store().find("CmmMessages", 3) })
        app.back()
        app.click(R.id.llSystemNoticesSent)
        val sent = row("社区讲座安排通知")
        assertTrue(swipe(sent))
        app.click(sent.findViewById<View>(R.id.btnDelete)!!)
        app.clickText("确定")
        assertEquals(3, status(2))
        app.back()
        app.click(R.id.llSystemNoticesInvalid)
        app.clickText("社区讲座安排通知")
        // The invalid notice opens in the system notice editor, whose title is the first text on
        // screen.
        assertEquals("编辑系统公告", app.texts().first())
        // The notice's community loads after the screen opens.
        app.waitUntil("the notice to load") { app.texts().contains("示例社区") }
        // An invalid notice keeps its community and is saved as invalid, not as a draft.
        assertFalse(app.view<View>(R.id.tvCommunityName).isClickable)
        // No draft-save button is offered for an invalid notice.
        assertTrue(app.views().none { it.id == R.id.flSaveManuscript })
        app.type(R.id.etSubject, "讲座安排已取消")
        val editor = app.activity
        app.click(R.id.flSaveInvalid)
        app.waitUntil("the editor to close") { app.follow() !== editor }
        // Row 2 is updated in place: new subject, Status still 3.
        val m = synchronized(app.server.store()) { app.server.store().find("CmmMessages", 2)!! }
        assertEquals("讲座安排已取消", m.get("Subject").asString)
        assertEquals(3, m.get("Status").asInt)
    }

    @Test
    fun groupNoticeDetailShowsWhoReadItAndPublisherMakesItInvalid() {
        msgTab("13800000001")
        app.click(R.id.imgMenu)
        app.clickText("公告管理")
        app.click(R.id.llGroupNoticesSent)
        app.clickText("本周完成第一讲。")
        // The receipts split the group: 1 member has read the notice and 2 have not.
        assertTrue(app.texts().containsAll(listOf("公告详情", "置无效", "已读(1)", "未读(2)")))
        app.clickText("未读(2)")
        // Tapping the unread tab only starts the pager's scroll; the names are checked after
        // frames have carried it there.
        scrolled(app.view(R.id.viewPager))
        assertTrue(app.texts().containsAll(listOf("李明", "王芳")))
        app.clickText("王芳")
        assertEquals("UserInfoActivity", app.activity.javaClass.simpleName)
        // The mobile-number row must be present for the publisher; the member test checks that it
        // is absent.
        app.view<View>(R.id.rlMobileNo)
        app.back()
        app.clickText("置无效")
        val detail = app.activity
        app.clickText("确定")
        // After the confirm, the detail closes onto the group notice management list.
        app.waitUntil("the detail to close") { app.follow() !== detail }
        assertEquals(3, status(4))
        assertEquals("GroupNoticeMgrListActivity", app.activity.javaClass.simpleName)
    }

    /**
     * Reaches a study group's notice list from the "学习群" tab; clickOnScreen skips copies of the
     * group name on off-screen pages.
     */
    private fun groupNotices(account: String) {
        app.launch()
        app.login(account)
        app.openTab("学习群")
        app.clickOnScreen("第一小组")
        app.click(R.id.rlGroupNotice)
        assertEquals("GroupNoticeListActivity", app.activity.javaClass.simpleName)
    }

    /**
     * The add button is taken as the only ActionMenuItemView; null when the toolbar shows none.
     */
    private fun addIcon() = app.views().firstOrNull { it is ActionMenuItemView }

    @Test
    fun groupManagerMakesStudyGroupNoticeInvalidAndAddsOne() {
        groupNotices("13800000001")
        val r = row("本周完成第一讲。")
        assertTrue(swipe(r))
        app.click(r.findViewById<View>(R.id.btnDelete)!!)
        app.clickText("确定")
        app.waitUntil("the notice to leave the list") { !app.texts().contains("本周完成第一讲。") }
        assertEquals(3, status(4))
        app.click(addIcon()!!)
        assertEquals("EditGroupNoticeActivity", app.activity.javaClass.simpleName)
        assertTrue(app.texts().contains("第一小组"))
    }

    @Test
    fun groupMemberReadsStudyGroupNoticesButCannotInvalidate() {
        groupNotices("13800000002")
        // A member gets neither the add icon nor the swipe menu.
        assertEquals(null, addIcon())
        assertFalse(swipe(row("本周完成第一讲。")))
        app.clickText("本周完成第一讲。")
        assertEquals("NoticeDetailActivity", app.activity.javaClass.simpleName)
        assertTrue(app.texts().contains("第一小组学习安排"))
        assertFalse(app.texts().contains("置无效"))
        // The member sees one unread reader where the publisher saw two.
        app.clickText("未读(1)")
        scrolled(app.view(R.id.viewPager))
        app.clickText("王芳")
        assertEquals("UserInfoActivity", app.activity.javaClass.simpleName)
        assertTrue(app.views().none { it.id == R.id.rlMobileNo })
    }

    /**
     * Types text, fires the keyboard's search action and returns the screen follow() ends on.
     */
    private fun searchUser(text: String): Activity {
        app.type(R.id.etSearch, text)
        app.view<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return app.follow()
    }

    @Test
    fun plainUserFindsAUserAndOpensTheChat() {
        msgTab("13800000002")
        app.click(R.id.imgMenu)
        app.clickText("查找用户")
        // A single match opens the profile directly.
        assertEquals("UserInfoActivity", searchUser("王").javaClass.simpleName)
        app.waitUntil("the profile") { app.texts().contains("王芳") }
        assertEquals("ChatActivity", app.click(R.id.llBtnViews).javaClass.simpleName)
    }

    @Test
    fun userSearchListsSeveralByPinyinAndSaysWhenNoneMatches() {
        msgTab("13800000002")
        app.click(R.id.imgMenu)
        app.clickText("查找用户")
        // Several matches open a result list instead.
        assertEquals("SearchUserActivity", searchUser("13800").javaClass.simpleName)
        // Both users match "13800", and "王芳" is listed before "张老师".
        assertEquals(listOf("王芳", "张老师"), app.texts().filter { it == "王芳" || it == "张老师" })
        searchUser("赵")
        assertTrue(app.texts().contains("该用户不存在"))
        assertFalse(app.texts().contains("王芳"))
    }
}

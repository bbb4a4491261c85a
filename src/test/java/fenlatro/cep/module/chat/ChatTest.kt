/*
 * Tests one-to-one chat against the stubbed server: text with an emoji, replies arriving by
 * polling, older history loading on pull, voice recording and upload, and sending files and images
 * that open in viewers. Store rows are inserted or read under the store's lock to simulate the
 * other side and to check what was sent. messages() reads the list adapter's data, while chats()
 * copies the server's chat table. record() scripts a touch sequence on the record button and
 * registers the recorded file with the shadow media player, so its duration can be read.
 */
package fenlatro.cep.module.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.drawable.AnimationDrawable
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.google.gson.JsonObject
import fenlatro.cep.R
import fenlatro.cep.adapter.ChatAdapter
import fenlatro.cep.module.chat.chat.ChatActivity
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.testing.AppRule
import fenlatro.cep.util.audioRecord.audioRecord2.AudioRecordManager
import fenlatro.cep.util.fileDisplay.ImgDisplayActivity
import fenlatro.cep.util.fileDisplay.tbsSreader.activity.TBSFileDisplayActivity
import fenlatro.cep.view.IMListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import soapstub.Store
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @get:Rule val app = AppRule()

    private fun openChatWithTeacher() {
        app.launch()
        app.login("13800000002")
        app.clickText("信息")
        openRow("张老师")
        assertTrue(app.activity is ChatActivity)
        // The chat is ready once the existing message 谢谢老师！ is in the adapter.
        app.waitUntil("the chat") { "谢谢老师！" in messages() }
    }

    private fun openRow(name: String) {
        // Finds the conversation row by its name label, then climbs to the first clickable
        // ancestor, because the label itself does not take clicks.
        var row: View = app.views().first { it.id == R.id.tvGroupName && (it as TextView).text.toString() == name }
        while (!row.isClickable) row = row.parent as View
        app.click(row)
    }

    /**
     * Reads the adapter's data, not the drawn views, so a message counts even when it is scrolled
     * out of sight.
     */
    private fun messages() = (app.view<IMListView>(R.id.imListView).recView.adapter as ChatAdapter).data.map { it.content }

    /**
     * Copies the table to a list while holding the lock, so callers can iterate it after the lock
     * is released.
     */
    private fun chats() = synchronized(app.server.store()) { app.server.store().table("CmmChat").toList() }

    /**
     * Inserts a text message (type "1") from user 1 to user 2 with the current time. The open chat
     * only learns of it through its polling.
     */
    private fun teacherSays(text: String) = synchronized(app.server.store()) {
        app.server.store().insert("CmmChat", JsonObject().apply {
            addProperty("ChatRelatedID", 1); addProperty("Sender", 1); addProperty("Receiver", 2)
            addProperty("Content", text); addProperty("CommunityChatContentTypeKeyItem", "1"); addProperty("SendTime", Store.now())
        })
    }

    @Test
    fun textWithAnEmojiFromThePanelIsSentAndAReplyArrivesByPolling() {
        openChatWithTeacher()
        app.type(R.id.bar_edit_text, "收到")
        // Puts the cursor after both typed characters, so the emoji from the panel's first cell is
        // added at the end, giving 收到[微笑].
        app.view<EditText>(R.id.bar_edit_text).setSelection(2)
        app.click(R.id.tvMsgTypeChange)
        val grid = app.views().filterIsInstance<GridView>().first()
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        app.click(R.id.bar_btn_send)
        app.waitUntil("the sent text") { "收到[微笑]" in messages() }
        val shown = app.views().filterIsInstance<TextView>().first { it.text.toString() == "收到[微笑]" }
        // The emoji token must render as exactly one ImageSpan inside the sent text.
        assertEquals(1, (shown.text as Spanned).getSpans(0, shown.text.length, ImageSpan::class.java).size)
        assertEquals(2, chats().last()["Sender"].asInt)

        teacherSays("明天见")
        // The reply is only fetched by polling, so this wait is allowed 15 s.
        app.waitUntil("the polled reply", 15_000) { "明天见" in messages() }
    }

    @Test
    fun aProfileOpensTheChatWhoseOlderMessagesLoadOnPull() {
        (1..10).forEach { teacherSays("第${it}条") }
        app.launch()
        app.login("13800000002")
        app.clickText("信息")
        openRow("第一小组")
        app.waitUntil("the group chat") { app.views().any { it.id == R.id.imgSenderHead } }
        // The first sender avatar in the group chat opens that user's profile, and its button
        // opens a one-to-one ChatActivity.
        app.click(app.views().first { it.id == R.id.imgSenderHead })
        assertTrue(app.activity is UserInfoActivity)
        app.click(R.id.llBtnViews)
        assertTrue(app.activity is ChatActivity)
        app.waitUntil("the chat") { "第10条" in messages() }
        assertTrue("张老师" in app.texts())
        assertFalse("谢谢老师！" in messages())
        app.view<IMListView>(R.id.imListView).autoLoadMore()
        app.waitUntil("older messages") { "谢谢老师！" in messages() }
    }

    private fun record(ms: Long, slide: Float = 0f): File {
        val button = app.view<View>(R.id.btnRecordAudioView)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        app.settle()
        // Reads the singleton recorder's private filePath by reflection, after the press has
        // started recording. Writing 256 bytes there gives the file content, and the registered
        // 3000 ms lets the app read a duration.
        val path = AudioRecordManager::class.java.getDeclaredField("filePath").apply { isAccessible = true }
            .get(AudioRecordManager.getInstance()) as String
        File(path).writeBytes(ByteArray(256))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(3000, 0))
        // A positive slide moves the finger that many pixels right of the press point before
        // release. The release happens at the same offset.
        if (slide > 0) button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f + slide, 10f, 0))
        val end = System.currentTimeMillis() + ms
        // The hold is measured on the wall clock, so ms is real elapsed time between press and
        // release.
        app.waitUntil("$ms ms of recording") { System.currentTimeMillis() > end }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f + slide, 10f, 0))
        app.settle()
        return File(path)
    }

    @Test
    fun voiceIsRecordedUploadedSentAndPlayed() {
        openChatWithTeacher()
        app.click(R.id.tvMsgSendVoice)
        record(2300)
        app.waitUntil("the voice message") { chats().last()["CommunityChatContentTypeKeyItem"].asString == "4" }
        val sent = chats().last()
        // The stored duration is the registered 3000 ms, not the 2300 ms the button was held.
        assertEquals(3000, sent["PlayDuration"].asInt)
        // The upload succeeded if some stored file name is a suffix of the message's
        // AttachmentPath.
        assertTrue(app.server.store().files.keys.any { sent["AttachmentPath"].asString.endsWith(it) })

        app.waitUntil("the voice in the list") { app.views().any { it.id == R.id.llMsgTypeRecord } }
        val voice = (app.view<IMListView>(R.id.imListView).recView.adapter as ChatAdapter).data.first { it.communityChatContentTypeKeyItem == "4" }
        // Registers 1000 ms for the local copy if there is one, otherwise for the server path, so
        // playback ends on its own. When it ends the wave view's animated background is replaced.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.localAttachmentPath ?: voice.attachmentPath), ShadowMediaPlayer.MediaInfo(1000, 0))
        app.click(R.id.llMsgTypeRecord)
        val wave = app.view<View>(R.id.viewMsgTypeRecordAnimation)
        assertTrue((wave.background as AnimationDrawable).isRunning)
        app.waitUntil("the end of the voice") { wave.background !is AnimationDrawable }
    }

    @Test
    fun aShortOrSlidAwayRecordingIsDroppedUnsentAndTheNextIsSent() {
        openChatWithTeacher()
        val before = chats().size
        app.click(R.id.tvMsgSendVoice)
        // A 0 ms hold and a 2300 ms hold slid 320 px away both delete their files. Neither adds a
        // chat row or uploads anything, and a normal 2300 ms recording afterwards is sent.
        assertFalse(record(0).exists())
        assertFalse(record(2300, 320f).exists())
        assertEquals(before, chats().size)
        assertTrue(app.server.store().files.isEmpty())
        record(2300)
        app.waitUntil("the next recording") { chats().size == before + 1 }
    }

    private fun sendFile(name: String, bytes: ByteArray, type: String) {
        // Writes the file into the app cache, then answers the last outside intent the picker
        // fired with RESULT_OK and that file's Uri.
        val file = File(app.app.cacheDir, name).apply { writeBytes(bytes) }
        app.click(R.id.tvMsgSendAttachment)
        shadowOf(app.activity).receiveResult(app.outside.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // follow() is called on every poll until the newest chat row carries the file name. The
        // row's content type must then equal type.
        app.waitUntil("$name sent") { app.follow(); chats().last()["Content"].asString == name }
        assertEquals(type, chats().last()["CommunityChatContentTypeKeyItem"].asString)
        app.settle()
    }

    @Test
    fun sentFileAndImageOpenInTheirViewers() {
        openChatWithTeacher()
        // bindDownloader is called before any viewer opens, so the document viewer can fetch the
        // served file.
        app.bindDownloader()
        sendFile("plan.pdf", "%PDF-1.4".toByteArray(), "5")
        // The name the server stored the file under is the last segment of AttachmentPath. The
        // viewer shows it once the download finishes.
        val served = chats().last()["AttachmentPath"].asString.substringAfterLast('/')
        app.clickText("plan.pdf")
        assertTrue(app.activity is TBSFileDisplayActivity)
        app.waitUntil("the downloaded document") { served in app.texts() }
        app.back()
        sendFile("photo.png", android.util.Base64.decode(PNG, 0), "2")
        app.click(R.id.rlMsgTypeImage)
        assertTrue(app.activity is ImgDisplayActivity)
        assertTrue("photo.png" in app.texts())
        app.back()
        app.click(R.id.tvMsgSendAttachment)
        // A content Uri from another provider cannot be resolved to a file, so the app shows its
        // failure text instead of sending.
        shadowOf(app.activity).receiveResult(app.outside.last(), Activity.RESULT_OK, Intent().setData(Uri.parse("content://other.provider/x")))
        app.waitUntil("the picked file's failure") { app.follow(); "抱歉，获取文件路径失败或文件不存在！" in app.texts() }
    }

    companion object {
        /**
         * Base64 bytes written out as photo.png for the image message.
         */
        private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="
    }
}

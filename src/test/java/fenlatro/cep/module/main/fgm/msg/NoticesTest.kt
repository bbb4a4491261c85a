package fenlatro.cep.module.main.fgm.msg

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import fenlatro.cep.R
import fenlatro.cep.testing.AppRule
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

    private fun msgTab(account: String) {
        app.launch()
        app.login(account)
        app.view<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        app.follow()
    }

    /** The list row (a swipe menu) that shows [text]. */
    private fun row(text: String): EasySwipeMenuLayout {
        var v: View = app.views().first { it is TextView && it.text.toString() == text }
        while (v !is EasySwipeMenuLayout) v = v.parent as View
        return v
    }

    /** Swipes [row] to the left as a finger does; true when its menu opened. */
    private fun swipe(row: EasySwipeMenuLayout): Boolean {
        val t = SystemClock.uptimeMillis()
        val y = row.height / 2f
        fun ev(action: Int, x: Float) = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0)
        row.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, row.width - 20f))
        for (x in listOf(row.width - 60f, row.width - 200f, row.width - 400f)) row.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x))
        row.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, row.width - 400f))
        app.waitUntil("the swipe to settle", 2000) { row.scrollX == 0 || row.scrollX == row.getChildAt(1).width }
        return row.scrollX > 0
    }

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
        assertFalse(app.texts().contains("社区讲座安排通知"))
        assertEquals(3, status(2))
    }

    @Test
    fun communityAssistantPlainUserCannotInvalidate() {
        msgTab("13800000002")
        app.clickText("社区助手")
        assertFalse(swipe(row("社区讲座安排通知")))
        app.savePng("notices-assistant-user")
    }
}

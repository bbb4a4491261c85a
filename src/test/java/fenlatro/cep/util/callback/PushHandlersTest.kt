/*
 * Robolectric tests of the Umeng push handlers the app installs on PushAgent. Each arriving
 * message posts a notification. A message whose extra carries NotifyType also sends a launcher
 * badge-count broadcast, and tapping its notification lowers that count. badge() reads the count
 * from the latest such broadcast, or null when none was sent.
 */
package fenlatro.cep.util.callback

import android.app.NotificationManager
import android.content.Context
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import fenlatro.cep.testing.AppRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushHandlersTest {
    @get:Rule
    val app = AppRule()

    private val agent get() = PushAgent.getInstance(app.app)

    private fun message(id: String, extra: String) = UMessage(JSONObject(
        """{"msg_id":"$id","body":{"title":"新消息","text":"请查看","after_open":"go_custom"},"extra":$extra}"""))

    private fun badge() = shadowOf(app.app).broadcastIntents
        .lastOrNull { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }?.getIntExtra("badge_count", -1)

    /**
     * Counts the notifications currently posted through the shadowed NotificationManager.
     */
    private fun notifications() =
        shadowOf(app.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size

    @Test
    fun typedMessagesRaiseTheLauncherBadgeAndTapsLowerTheirKind() {
        val message = message("m1", """{"NotifyType":"1","NotifyParams":"{}"}""")
        agent.messageHandler.handleMessage(app.app, message)
        agent.messageHandler.handleMessage(app.app, message("m2", """{"NotifyType":"4"}"""))
        // The two typed messages, m1 and m2, give a badge of 2 and two notifications.
        assertEquals(2, badge())
        assertEquals(2, notifications())

        agent.notificationClickHandler.handleMessage(app.app, message)
        // Tapping m1 lowers the badge from 2 to 1. Tapping the same message again leaves it at 1,
        // so one message is taken off only once.
        assertEquals(1, badge())
        agent.notificationClickHandler.handleMessage(app.app, message)
        assertEquals(1, badge())
    }

    @Test
    fun messageWithoutNotifyTypeLeavesTheBadge() {
        agent.messageHandler.handleMessage(app.app, message("m3", """{"Other":"1"}"""))

        // Without NotifyType no badge broadcast is sent at all, yet the notification is still
        // posted.
        assertNull(badge())
        assertEquals(1, notifications())
    }
}

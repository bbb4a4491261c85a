/*
 * Tests the group chat of group 1 with the stubbed server. openGroup() enters the group from the
 * message tab and waits for its history. The tests cover a manager banning one member and then the
 * whole group, members sending and receiving messages by polling, and a banned member being
 * refused. Each outcome is checked in the store's CmmUsersInGroup, CmmGroupsInCampaign and
 * CmmGroupChat tables under the store's lock.
 */
package fenlatro.cep.module.chat

import android.view.View
import com.google.gson.JsonObject
import android.widget.TextView
import fenlatro.cep.R
import fenlatro.cep.adapter.ChatGroupAdapter
import fenlatro.cep.module.chat.groupChat.GroupChatActivity
import fenlatro.cep.module.main.fgm.msg.noticeDetail.NoticeDetailActivity
import fenlatro.cep.testing.AppRule
import fenlatro.cep.view.IMListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import soapstub.Store

@RunWith(RobolectricTestRunner::class)
class GroupChatTest {
    @get:Rule val app = AppRule()

    private fun openGroup(account: String) {
        app.launch()
        app.login(account)
        app.clickText("信息")
        var row: View = app.views().first { it.id == R.id.tvGroupName && (it as TextView).text.toString() == "第一小组" }
        while (!row.isClickable) row = row.parent as View
        app.click(row)
        assertTrue(app.activity is GroupChatActivity)
        // History has loaded once 组长好！ is on screen.
        app.waitUntil("the group's messages") { "组长好！" in app.texts() }
    }

    private fun store() = app.server.store()

    private fun messages() = (app.view<IMListView>(R.id.imListView).recView.adapter as ChatGroupAdapter).data.map { it.content }

    private fun member(user: Int) = synchronized(store()) {
        // Returns the membership row of user in group 1, and fails if that user is not a member.
        // Callers that already hold the lock can still call it because synchronized is reentrant.
        store().table("CmmUsersInGroup").first { it["CamGroupingID"].asInt == 1 && it["ObjectID"].asInt == user }
    }

    @Test
    fun managerSeesTheNoticeAndBansAMember() {
        openGroup("13800000001")
        assertTrue(app.texts().any { it.startsWith("第一小组(") })
        assertTrue(app.texts().any { it.startsWith("群公告：") })

        var row: View = app.views().filterIsInstance<TextView>().first { it.text.toString() == "组长好！" }
        // Climbs from the message text to its content container, which carries the long-click
        // handler. performLongClick returns true only if a listener handled it.
        while (row.id != R.id.rlMsgTypeContent) row = row.parent as View
        assertTrue(row.performLongClick())
        app.waitUntil("the ban menu") { "禁言" in app.texts() }
        app.clickText("禁言")
        // Waits on the store rather than the UI: the ban is sent asynchronously, and user 2's
        // IsBannedChat must become true.
        app.waitUntil("the ban") { member(2)["IsBannedChat"].asBoolean }
        assertEquals("禁言成功!", ShadowToast.getTextOfLatestToast())

        // Toggles the ban for the whole group, which sets IsBannedChat on group 1's row.
        app.click(R.id.tvMsgSendEnableChange)
        app.waitUntil("the group ban") { "全员禁言成功" in app.texts() }
        assertTrue(synchronized(store()) { store().find("CmmGroupsInCampaign", 1)["IsBannedChat"].asBoolean })
        app.view<View>(R.id.tvAllowChatEnableHint)

        app.clickText("第一小组学习安排")
        assertTrue(app.activity is NoticeDetailActivity)
    }

    @Test
    fun aMemberSendsAndAnotherMembersMessageArrivesByPolling() {
        openGroup("13800000002")
        app.type(R.id.bar_edit_text, "明天见")
        app.click(R.id.bar_btn_send)
        app.waitUntil("the sent text") { "明天见" in messages() }
        synchronized(store()) {
            store().insert("CmmGroupChat", JsonObject().apply {
                // A message from user 4, a member other than the logged-in account. It shows only
                // after a poll, hence the 15 s wait.
                addProperty("GroupsInCampaignID", 1); addProperty("Sender", 4); addProperty("Content", "我也来了")
                addProperty("CommunityChatContentTypeKeyItem", "1"); addProperty("SendTime", Store.now())
            })
        }
        app.waitUntil("the polled message", 15_000) { "我也来了" in messages() }
    }

    @Test
    fun aBannedMemberCannotSend() {
        // The ban is set in the store before the group opens, so the app reads it when it loads
        // and refuses to send. The table size stays unchanged.
        synchronized(store()) { member(2).addProperty("IsBannedChat", true) }
        openGroup("13800000002")
        val before = synchronized(store()) { store().table("CmmGroupChat").size }
        app.type(R.id.bar_edit_text, "我想发言")
        app.click(R.id.bar_btn_send)
        app.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "您已被禁言" }
        assertEquals(before, synchronized(store()) { store().table("CmmGroupChat").size })
    }
}

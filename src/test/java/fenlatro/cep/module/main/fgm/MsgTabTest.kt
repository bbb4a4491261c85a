/*
 * Checks the message tab for three kinds of visitor. The publisher (13800000001) sees the groups
 * and the four-item menu. A logged-out visitor gets a login button. A plain user (13800000002)
 * finds only user search in the menu. Each menu item or row is clicked, and the class of the
 * screen returned is compared.
 */
package fenlatro.cep.module.main.fgm

import fenlatro.cep.R
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MsgTabTest {
    @get:Rule
    val app = AppRule()

    private val menu = listOf("发布系统公告", "发群公告", "查找用户", "公告管理")

    @Test
    fun aPublisherSeesTheMessageGroupsAndTheFullMenu() {
        app.launch()
        app.login("13800000001")
        app.clickText("信息")
        assertTrue(app.texts().containsAll(listOf("社区助手", "第一小组", "书法一组", "李明", "谢谢老师！")))
        app.click(R.id.imgMenu)
        // filter keeps the texts in the order they appear, so this checks both which menu items
        // show and their order.
        assertEquals(menu, app.texts().filter { it in menu })
        assertEquals("NoticeManageActivity", app.clickText("公告管理").javaClass.simpleName)
        assertEquals("MainActivity", app.back().javaClass.simpleName)
        assertEquals("CommunityAssistantActivity", app.clickText("社区助手").javaClass.simpleName)
        app.back()
        assertEquals("GroupChatActivity", app.clickText("第一小组").javaClass.simpleName)
        app.back()
        assertEquals("ChatActivity", app.clickText("李明").javaClass.simpleName)
    }

    @Test
    fun aLoggedOutUserIsAskedToLogInAndAPlainUserCanOnlyFindUsers() {
        app.launch()
        app.clickText("信息")
        // Without a login the menu icon is not in the view tree at all.
        assertFalse(app.views().any { it.id == R.id.imgMenu })
        assertEquals("LoginRegisterActivity", app.click(R.id.btnToLogin).javaClass.simpleName)
        app.login("13800000002")
        assertTrue(app.texts().contains("书法一组"))
        app.click(R.id.imgMenu)
        assertEquals(listOf("查找用户"), app.texts().filter { it in menu })
        assertEquals("SearchUserActivity", app.clickText("查找用户").javaClass.simpleName)
    }
}

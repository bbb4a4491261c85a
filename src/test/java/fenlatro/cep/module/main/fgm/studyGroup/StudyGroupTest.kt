/*
 * Checks the study-group tab: its list of groups, filtering that list by name, and the member
 * screen one group opens. The member screen lists a section for the manager and then letter
 * headers, each followed by its members. Both the group list and the member list are filtered
 * through the etSearch field, and clearing the field must bring back the full list. The second
 * test logs in from the tab itself and counts the "管理员" tags the signed-in user then sees.
 */
package fenlatro.cep.module.main.fgm.studyGroup

import fenlatro.cep.R
import fenlatro.cep.module.main.clickOnScreen
import fenlatro.cep.module.main.openTab
import fenlatro.cep.module.main.typeOnScreen
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StudyGroupTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun studyGroupsFilterByNameAndListMembersWithTheManagerFirst() {
        app.launch()
        app.login("13800000002")
        app.openTab("学习群")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("第一小组", "书法一组")))
        // The first account manages no group, so no manager tag appears.
        assertFalse(app.texts().contains("管理员"))

        app.typeOnScreen(R.id.etSearch, "书法")
        // Group names are the texts ending in "组", so this leaves only the groups still shown
        // after filtering.
        assertEquals(listOf("书法一组"), app.texts().filter { it.endsWith("组") })
        app.typeOnScreen(R.id.etSearch, "")

        app.clickOnScreen("第一小组")
        assertEquals("GroupMemberActivity", app.activity.javaClass.simpleName)
        // The expected order: the manager section first, then each letter header followed by its
        // members.
        val rows = listOf("班主任", "张老师", "L", "李明", "W", "王芳")
        assertEquals(rows, app.texts().filter { it in rows })
        app.typeOnScreen(R.id.etSearch, "王")
        // A filtered member keeps its letter header.
        assertEquals(listOf("W", "王芳"), app.texts().filter { it in rows })
        app.typeOnScreen(R.id.etSearch, "")
        assertEquals(rows, app.texts().filter { it in rows })
    }

    @Test
    fun managerTagShowsForTheUserWhoLogsInFromTheTab() {
        app.launch()
        app.openTab("学习群")
        app.clickOnScreen("立即登录")
        app.login("13800000001")
        // The second account is manager of two of the listed groups.
        assertEquals(2, app.texts().count { it == "管理员" })
    }
}

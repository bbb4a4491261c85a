/*
 * Drives the study tab's course calendar and its "我的活动" list through the running app. Each test
 * opens the tab through openStudyTab, optionally after changing the stub server's store under its
 * lock. Calendar tests find a class day with showClassDay, which pages months until the day's dot
 * is drawn. They then tap that day with tapCell and read the rendered list or the started screen.
 * tapCell and dotColour turn a cell index into pixels of the month grid, so both depend on the
 * grid being 7 columns with as many rows as the cells need.
 */
package fenlatro.cep.module.main.fgm.study

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import fenlatro.cep.R
import fenlatro.cep.module.main.clickOnScreen
import fenlatro.cep.module.main.openTab
import fenlatro.cep.testing.AppRule
import fenlatro.cep.view.calendarView.MyCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import soapstub.Store
import java.util.Calendar

/**
 * The qualifier fixes the emulated screen size, so the calendar is measured the same way on every
 * run and the pixel positions worked out from its size stay the same.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class StudyTabTest {

    @get:Rule
    val app = AppRule()

    /**
     * A getter rather than a stored value, so each use looks the view up in whatever activity is
     * current.
     */
    private val calendar get() = app.view<MyCalendarView>(R.id.calendarView)

    /**
     * Five days after today, which can fall in the next month; showClassDay pages there when it
     * does.
     */
    private val classDay = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 5) }

    /**
     * A null account leaves the app logged out, so the tab shows its login offer.
     */
    private fun openStudyTab(account: String?) {
        app.launch()
        if (account != null) app.login(account)
        app.openTab("学习")
    }

    /** Pages with the month arrows to the month of [day] and waits for its class dot. Returns its cell. */
    private fun showClassDay(day: Calendar): Int {
        // Loops until the shown month matches; each pass clicks one arrow, so a day two months
        // away takes two passes.
        while (true) {
            val cells = calendar.currentMonthCalendars
            // The middle cell always belongs to the displayed month, because cells from
            // neighbouring months only pad the grid's start and end. year*12+month gives months a
            // single order across years: December 2024 is 24300 and January 2025 is 24301.
            val shown = cells[cells.size / 2].let { it.year * 12 + it.month }
            // Calendar.MONTH counts from 0 and the cells count from 1, hence the +1.
            val wanted = day[Calendar.YEAR] * 12 + day[Calendar.MONTH] + 1
            if (shown == wanted) {
                // Matching the month as well as the day skips a same-numbered padding day from a
                // neighbouring month.
                val cell = cells.indexOfFirst { it.year * 12 + it.month == wanted && it.day == day[Calendar.DAY_OF_MONTH] }
                // The marks arrive after the month is shown, so the test waits for the dot to be
                // drawn before using the cell.
                app.waitUntil("a dot on the class day") { dotColour(cell) == ContextCompat.getColor(app.app, R.color.colorPrimary) }
                return cell
            }
            app.click(if (wanted > shown) R.id.imgMonthNext else R.id.imgMonthLast)
        }
    }

    /**
     * Taps the centre of a cell. With 35 cells the grid has (35+6)/7 = 5 rows, and index 9 sits in
     * column 2 of row 1, so x = 2.5 × width / 7.
     */
    private fun tapCell(index: Int) {
        val month = calendar.getChildAt(1)
        val x = (index % 7 + 0.5f) * month.width / 7
        val y = (index / 7 + 0.5f) * month.height / ((calendar.currentMonthCalendars.size + 6) / 7)
        // Down and up share one time and one point, so the grid sees a tap with no movement.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            month.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        app.follow()
    }

    /** The colour drawn where a cell's class dot goes. */
    private fun dotColour(index: Int): Int {
        // Draws the month grid into a bitmap and samples the pixel at a cell's horizontal centre,
        // 3dp above its bottom edge. At density 2 that is 6px up.
        val month = calendar.getChildAt(1)
        val w = month.width / 7
        val h = month.height / ((calendar.currentMonthCalendars.size + 6) / 7)
        val bitmap = Bitmap.createBitmap(month.width, month.height, Bitmap.Config.ARGB_8888)
        month.draw(Canvas(bitmap))
        return bitmap.getPixel(index % 7 * w + w / 2, index / 7 * h + h - (3 * month.resources.displayMetrics.density).toInt())
    }

    /** Clicks [text], drawing frames as the screen does (page changes scroll), until [shown] is on screen. */
    private fun clickUntilShown(text: String, shown: String) {
        // Drawing the whole window on each poll lets the page scroll move forward, because that
        // scroll only advances while it is drawn.
        app.clickOnScreen(text)
        app.waitUntil("\"$shown\" on screen") {
            app.activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            shown in app.texts()
        }
    }

    @Test
    fun courseCalendarMarksClassDaysAndOpensTheCampaign() {
        openStudyTab("13800000002")
        // 书法学习班 (campaign 2) holds its class 楷书基础 five days from now
        tapCell(showClassDay(classDay))
        // The message argument prints every text on screen when the class is missing.
        assertTrue(app.texts().toString(), "楷书基础" in app.texts())
        app.click(R.id.llJumpToCamDetail)
        assertEquals("CampaignDetailActivity", app.activity.javaClass.simpleName)
        // The detail screen must be opened for campaign 2, the one holding the class.
        assertEquals(2, app.activity.intent.extras!!.getInt("CampaignID"))
    }

    @Test
    fun aDayLoadedOnItsOwnKeepsTheMonthsMarks() {
        openStudyTab("13800000002")
        // Shows the month and waits for its marks before the new class exists, so the later tap
        // loads that day on its own.
        val cell = showClassDay(classDay)
        // a class added after the month was loaded: selecting its day asks the server for that day
        val newDay = (classDay.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, if (get(Calendar.DAY_OF_MONTH) > 2) -2 else 2) }
        // Changes to the store hold its lock, as the helpers that read it do.
        synchronized(app.server.store()) {
            app.server.store().insert("CmmContentScheduleSettingsInCampaign", JsonObject().apply {
                addProperty("CampaignID", 2)
                addProperty("ContentInCampaignID", 3)
                addProperty("StartTime", Store.format(newDay.time))
            })
        }
        // Both days are in the same grid, so the cell index shifts by the day difference. If day
        // 10 sits at cell 12, day 8 is at cell 10.
        tapCell(cell - classDay[Calendar.DAY_OF_MONTH] + newDay[Calendar.DAY_OF_MONTH])
        app.waitUntil("the added class listed") { "楷书基础" in app.texts() }
        // Loading the single day must not erase the class day's dot that the month load drew.
        assertEquals(ContextCompat.getColor(app.app, R.color.colorPrimary), dotColour(cell))
    }

    @Test
    fun collapsedCalendarArrowsTurnWholeMonths() {
        openStudyTab("13800000002")
        app.click(R.id.imgExpand)
        // Set to the 1st before adding a month, so the expected header is computed from the first
        // of the month.
        val next = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1) }
        app.click(R.id.imgMonthNext)
        assertEquals("${next[Calendar.YEAR]}年${next[Calendar.MONTH] + 1}月", app.view<TextView>(R.id.tvCurMonthDate).text.toString())
        // Turning the month selects its 1st.
        assertEquals(1, calendar.selectedCalendar.day)
        app.click(R.id.imgMonthLast)
        val now = Calendar.getInstance()
        assertEquals("${now[Calendar.YEAR]}年${now[Calendar.MONTH] + 1}月", app.view<TextView>(R.id.tvCurMonthDate).text.toString())
    }

    @Test
    fun unconfirmedEnrolmentCannotEnterTheLiveClass() {
        // Marks enrolment row 1 with status 1 before launch, which is the unconfirmed enrolment
        // this test needs.
        synchronized(app.server.store()) {
            app.server.store().find("CmmEnrollUsersInCampaign", 1).add("Status", JsonPrimitive(1))
        }
        openStudyTab("13800000002")
        tapCell(showClassDay(classDay))
        app.click(R.id.llJumpToLive)
        assertTrue(app.texts().toString(), "您的报名未确认，不能进入" in app.texts())
        // The refusal keeps the user on the home screen.
        assertEquals("MainActivity", app.activity.javaClass.simpleName)
    }

    @Test
    fun loggedOutStudyTabOffersLoginThenShowsCalendarAndMyCampaigns() {
        // Starts logged out, so the tab shows "立即登录"; after logging in, the calendar marks and the
        // campaign list must load without reopening the tab.
        openStudyTab(null)
        app.clickOnScreen("立即登录")
        app.login("13800000002")
        showClassDay(classDay)
        clickUntilShown("我的活动", "家庭理财入门讲座")
    }

    @Test
    fun myCampaignsAreListedByProgress() {
        openStudyTab("13800000002")
        clickUntilShown("我的活动", "家庭理财入门讲座")
        clickUntilShown("未开始", "书法学习班")
        assertTrue(app.texts().toString(), "摄影提高课" in app.texts())
        // "书法学习班" is listed under "未开始" and must be gone from the "已结束" page.
        clickUntilShown("已结束", "往期健康讲座")
        assertFalse(app.texts().contains("书法学习班"))
    }
}

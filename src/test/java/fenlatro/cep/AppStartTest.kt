/*
 * Launches the app under Robolectric and checks that it ends on MainActivity with a five-tab
 * TabLayout. Through AppRule's onScreen hook it prints each screen's texts and saves a screenshot.
 */
package fenlatro.cep

import android.app.Activity
import com.google.android.material.tabs.TabLayout
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start: `mvn -q test -Dtest=AppStartTest` prints each screen's texts and saves target/screens/<n>-<Activity>.png. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val app = AppRule()

    private var shown = 0

    private fun show(activity: Activity) {
        // Numbers screens in the order they appear; e.g. the second screen of a class X is named
        // 2-X.
        val name = "${++shown}-${activity.javaClass.simpleName}"
        println("== $name: ${app.texts()}  -> ${app.savePng(name)}")
    }

    @Test
    fun startsFromLauncherToMainWithFiveTabs() {
        app.onScreen = ::show
        val main = app.launch()

        assertEquals(MainActivity::class.java, main.javaClass)
        assertEquals(5, app.view<TabLayout>(R.id.tabLayout).tabCount)
    }
}

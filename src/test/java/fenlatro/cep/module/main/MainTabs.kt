package fenlatro.cep.module.main

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import fenlatro.cep.testing.AppRule

/*
 * The main screen keeps every tab's page (and the pages inside them) alive, so a text or an id is
 * often found on a page that is off screen: these look only at what is on screen.
 */

private fun AppRule.onScreen() = views().filter { it.getGlobalVisibleRect(Rect()) }

/** Clicks the on-screen tab titled [title]. */
fun AppRule.openTab(title: String) {
    val tabs = onScreen().filterIsInstance<TabLayout>().flatMap { t -> (0 until t.tabCount).map { t.getTabAt(it)!! } }
    click(tabs.first { it.text?.toString() == title }.view)
}

/** Clicks the on-screen text [text] (or its nearest clickable parent). */
fun AppRule.clickOnScreen(text: String) {
    var v: View = onScreen().first { it is TextView && it.text?.toString()?.trim() == text }
    while (!v.isClickable && v.parent is View) v = v.parent as View
    click(v)
}

/** Types [text] into the on-screen field with [id]. */
fun AppRule.typeOnScreen(id: Int, text: String) {
    (onScreen().first { it.id == id } as EditText).setText(text)
    settle()
}

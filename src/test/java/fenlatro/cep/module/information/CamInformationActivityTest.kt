/*
 * Walks from the home screen's 活动资讯 section to the campaign information list, one entry's detail
 * and its PDF attachment. The publish time shown is compared with the store row formatted the same
 * way. The attachment is downloaded through the bound downloader and shown in the document viewer.
 */
package fenlatro.cep.module.information

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fenlatro.cep.R
import fenlatro.cep.module.information.informationDetail.CamInformationDetailActivity
import fenlatro.cep.testing.AppRule
import fenlatro.cep.util.fileDisplay.tbsSreader.activity.TBSFileDisplayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import soapstub.Store
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class CamInformationActivityTest {
    @get:Rule val app = AppRule()

    @Test
    fun informationListDetailAndAttachment() {
        app.launch()
        var header: View = app.views().first { it.id == R.id.tvTitle && (it as TextView).text == "活动资讯" }
        // Several sections share the title id, so the search starts at the 活动资讯 title and climbs
        // to the first ancestor group that contains a tvAll link.
        while ((header as? ViewGroup)?.findViewById<View>(R.id.tvAll) == null) header = header.parent as View
        app.click(header.findViewById<View>(R.id.tvAll)!!)
        assertEquals(CamInformationActivity::class.java, app.activity.javaClass)
        app.waitUntil("information list") { app.texts().any { it.contains("讲座须知") } }
        assertTrue(app.texts().any { it.contains("书法学习班开班通知") })

        app.clickText(app.texts().first { it.contains("讲座须知") })
        assertEquals(CamInformationDetailActivity::class.java, app.activity.javaClass)
        assertTrue(app.texts().containsAll(listOf("讲座须知", "讲座须知.pdf")))
        // Formats information row 1's UpdatedTime with the detail screen's yyyy.MM.dd HH:mm
        // pattern, so the two strings match exactly.
        val published = SimpleDateFormat("yyyy.MM.dd HH:mm").format(Store.d(app.server.store().find("CmmInformationInCampaign", 1), "UpdatedTime"))
        assertTrue(app.texts().contains("发布时间　$published"))

        // Bound before the attachment is clicked, so the viewer's download is served.
        app.bindDownloader()
        var row: View = app.views().first { it is TextView && it.text.toString() == "讲座须知.pdf" }
        while (!row.isClickable) row = row.parent as View
        app.click(row)
        assertEquals(TBSFileDisplayActivity::class.java, app.activity.javaClass)
        // Both the served file name and the end of every 正在加载 text are needed. A name shown while
        // loading is still in progress would not count.
        app.waitUntil("the downloaded document") { "info-1.pdf" in app.texts() && app.texts().none { it.startsWith("正在加载") } }
    }
}

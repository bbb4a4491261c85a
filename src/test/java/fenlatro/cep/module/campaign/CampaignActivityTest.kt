/*
 * Drives the campaign list from app launch. Tapping the 学习班 category opens CampaignActivity with
 * only its campaigns listed. Switching to 讲座 swaps the listed campaigns, and tapping a campaign
 * opens CampaignDetailActivity.
 */
package fenlatro.cep.module.campaign

import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class CampaignActivityTest {
    @get:Rule val app = AppRule()

    @Test
    fun browseFilterAndOpenCampaign() {
        app.launch()
        app.clickText("学习班")
        assertEquals(CampaignActivity::class.java, app.activity.javaClass)
        assertTrue(app.texts().containsAll(listOf("书法学习班", "摄影提高课")))
        assertFalse(app.texts().contains("家庭理财入门讲座"))

        // 学习班 is tapped a second time before 讲座 is chosen. The checks that follow only need the
        // lecture campaign listed and the class campaign gone.
        app.clickText("学习班")
        app.clickText("讲座")
        assertTrue(app.texts().contains("家庭理财入门讲座"))
        assertFalse(app.texts().contains("书法学习班"))

        app.clickText("家庭理财入门讲座")
        assertEquals(CampaignDetailActivity::class.java, app.activity.javaClass)
    }
}

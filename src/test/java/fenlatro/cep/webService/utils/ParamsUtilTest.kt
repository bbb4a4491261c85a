/*
 * Robolectric tests of ParamsUtil, the builder of request parameter maps. They decode what it
 * produces and compare with the input: search conditions are joined into one encoded string, and
 * entities become an encoded JSON array.
 */
package fenlatro.cep.webService.utils

import android.app.Application
import fenlatro.cep.entity.CmmUserRelateToMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParamsUtilTest {

    @Test
    fun searchParamsDecodeBackToKeysAndValues() {
        val params = ParamsUtil.createSearcherParams(linkedMapOf("CommunityID" to 3, "Search" to "社区 <讲座>"), 2, 20)

        // The whole SearchParams string is decoded first. Pairs are then split on one separator
        // and key from value on another, and each value is decoded again, so values are encoded
        // twice.
        val pairs = ParamsUtil.decode(params["SearchParams"] as String)!!.split('\u224C').map {
            val (key, value) = it.split('\u263B')
            key to ParamsUtil.decode(value)
        }
        // The Int 3 comes back as the string "3", and linkedMapOf keeps the pairs in insertion
        // order, so the list comparison is exact.
        assertEquals(listOf("CommunityID" to "3", "Search" to "社区 <讲座>"), pairs)
        assertEquals(2, params["PageIndex"])
        assertEquals(20, params["PageSize"])
    }

    @Test
    fun entitiesGoAsArrayWithPascalCaseKeysAndPlainDates() {
        val entity = CmmUserRelateToMessage()
        entity.sysID = 7
        entity.isRead = true
        entity.readTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 08:09:10")

        val json = ParamsUtil.decode(ParamsUtil.createSettingParams(entity)["SettingEntities"] as String)

        // A single entity still goes as a one-element array. Field names start upper-case (sysID
        // becomes SysID, isRead becomes IsRead), and the Date is written as yyyy-MM-dd HH:mm:ss.
        assertEquals("""[{"SysID":7,"IsRead":true,"ReadTime":"2024-03-05 08:09:10"}]""", json)
    }
}

/*
 * Holds one calendar day as mutable year, month and day fields plus display flags. Equality and
 * hashing use only the date, so the flags never affect comparisons or map lookups.
 */
package fenlatro.mvp.applibrary.view.calendarview

import java.io.Serializable

/**
 * 日历中的一天：year、month(1~12)、day；schemeColor为标记颜色（由使用方解释，如颜色资源id）。
 * toString为 "yyyyMMdd"，如 20240305，setSchemeDate的Map以它为键。
 */
class Calendar : Serializable {
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var schemeColor: Int = 0

    /**
     * 是否今天
     */
    var isCurrentDay: Boolean = false

    /**
     * 是否有标记（setSchemeDate中有这一天）
     */
    internal var hasScheme: Boolean = false

    override fun equals(other: Any?): Boolean =
        other is Calendar && other.year == year && other.month == month && other.day == day

    /**
     * Packs the date into a yyyyMMdd-shaped integer, e.g. 2024-03-05 gives (2024*100+3)*100+5 =
     * 20240305, which stays consistent with equals.
     */
    override fun hashCode(): Int = (year * 100 + month) * 100 + day

    override fun toString(): String = String.format("%04d%02d%02d", year, month, day)
}

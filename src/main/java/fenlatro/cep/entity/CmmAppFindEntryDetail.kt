/*
 * Groups app entries under a function page, with a column count and a container flag, all
 * nullable.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmAppFindEntryDetail: EntityBase() {
    var columnCount: Int? = null //列数
    var function: String? = null //功能页
    var functionList: List<CmmAppEntry>? = null //功能页列表
    var isContainer: Boolean? = null
}

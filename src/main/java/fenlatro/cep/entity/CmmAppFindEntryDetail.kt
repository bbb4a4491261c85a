package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmAppFindEntryDetail: EntityBase() {
    /**
     * ColumnCount is nullable, so a caller choosing a grid width must handle null.
     */
    var ColumnCount: Int? = null //列数
    var Function: String? = null //功能页
    var FunctionList: List<CmmAppEntry>? = null //功能页列表
    var IsContainer: Boolean? = null
}

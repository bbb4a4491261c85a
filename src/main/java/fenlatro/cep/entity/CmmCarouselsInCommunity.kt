package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so CmmCarouselsInCommunityVirtual can add lookup fields. Every column starts null until
 * filled.
 */
open class CmmCarouselsInCommunity
    :EntityBase(){
    var sysID: Int? = null
    var CommunityID: Int? = null
    var Type: Int? = null
    var SourceID: Int? = null
    var active: Boolean? = null
    var ImageFile: String? =null
    var SortOrder: Int? = null
    var Url: String? =null
    var Title: String? =null
    var Size: Int? = null
    var CreatedBy: Int? = null
    var CreatedTime: Date? =null
    var UpdatedBy: Int? = null
    var UpdatedTime: Date? =null
}

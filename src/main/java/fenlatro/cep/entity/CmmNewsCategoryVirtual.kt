package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

class CmmNewsCategoryVirtual : EntityBase() {
    var sysID: Int? =null
    var CategoryName: String? =null
    var CommunityID: Int? =null
    var SortOrder: Int? = null
    var CreatedBy: Int? =null
    var CreatedTime: Date? =null
    var UpdatedBy: Int? =null
    var UpdatedTime: Date? =null

    /**
     * Unlike the other fields, non-null and defaults to false rather than null.
     */
    var isChecked: Boolean =false
}
